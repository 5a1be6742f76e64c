/*
 * Shows the worker's received orders in a sticky-header list grouped by service code, and lets
 * each order be settled or marked unfinished. getData fetches the list into infos, which
 * OrderAdapter renders; it runs on view creation, on resume, on swipe refresh and whenever an
 * EventBean2 arrives on EventBus. Each row's two buttons depend on the service code: for "0006"
 * they lead to a reason wheel (showPopupWindow then initDate) or a payment chooser, and otherwise
 * they call goPayOrder directly with pay way "0" or "1". initDate and goPayOrder make their
 * requests on plain threads and return to the UI thread through runOnUiThread helpers, with a
 * loading dialog closed by cancelDialog.
 */
package com.norlelix.worker.fragment.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norlelix.worker.R;
import com.norlelix.worker.activity.OrderDetail;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.bean.MyOrderInfos;
import com.norlelix.worker.bean.OrderBean.EventBean2;
import com.norlelix.worker.bean.OrderBean.Orders;
import com.norlelix.worker.bean.OrderBean.RecepOrderList;
import com.norlelix.worker.event.JumpFinishOrderEvent;
import com.norlelix.worker.event.OrderRefreshEvent;
import com.norlelix.worker.fragment.BaseFragment;
import com.norlelix.worker.http.CallBack;
import com.norlelix.worker.http.HttpClient;
import com.norlelix.worker.service.GetQequest;
import com.norlelix.worker.service.GetQequest_Uri;
import com.norlelix.worker.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import me.xiaopan.android.widget.NestedListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class AppointmentFragment2 extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
	private View view;
	private StickyListHeadersListView lv;
	private OrderAdapter adapter;
	/**
	 * The same list instance is handed to OrderAdapter, so getData only has to clear or append
	 * here and call notifyDataSetChanged for the rows to change.
	 */
	private List<RecepOrderList> infos = new ArrayList<RecepOrderList>();
	private PopupWindow popupWindow;
	/**
	 * Flag that makes initDate call GetQequest_Uri with a reason index and order id instead of
	 * GetQequest with a token map.
	 */
	private static final int INCOMPLETEORDERS = 0x1e;
	private SwipeRefreshLayout mSwipeRefresh;
	/**
	 * False until the first successful fetch; that first response is appended as is, and every
	 * later one clears infos before appending so the list is replaced rather than duplicated.
	 */
	private boolean isRefesh = false;
	/**
	 * The wheel's position in this array, not the text, is what initDate sends as the reason:
	 * "个人原因" is sent as "2".
	 */
	private String[] items = new String[] { "天气原因", "用户原因", "个人原因", "拆机原因" };
	/**
	 * Written by the wheel listener and read when the submit button is pressed; reset to 0 on
	 * every dismiss so a reopened wheel starts at the first reason.
	 */
	private int currentItem = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.order_receive_fragment, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		System.out.println("isStart  ");
		// Must be balanced by the unregister in onDestroyView, since EventBus rejects a second
		// registration of the same subscriber when the view is created again.
		EventBus.getDefault().register(this);
		initFindViewById();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches on every return to the screen, so orders changed on another screen show up
		// without a manual pull.
		getData();
	}

	@Subscribe
	public void onReflesh(EventBean2 bean2) {
		getData();
	}

	/**
	 * Binds the list, the swipe layout and the adapter to the inflated view; it relies on
	 * onCreateView having set the view field.
	 */
	private void initFindViewById() {
		lv = (StickyListHeadersListView) view.findViewById(R.id.lv);

		lv.setOnItemClickListener(this);

		mSwipeRefresh = (SwipeRefreshLayout) view
				.findViewById(R.id.id_swipe_ly);
		mSwipeRefresh = (SwipeRefreshLayout) view
				.findViewById(R.id.id_swipe_ly);
		// Swipe gestures call onRefresh below, which reloads through getData.
		mSwipeRefresh.setOnRefreshListener(this);
		mSwipeRefresh.setColorScheme(R.color.color_blue_deep,
				android.R.color.holo_green_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light);

		adapter = new OrderAdapter(infos);
		lv.setAdapter(adapter);

		// This first load runs from onViewCreated, before onResume issues another one.
		getData();
	}

	public void popupWindow(final String info) {

		// Returns quietly when the fragment is detached, because the popup needs the activity
		// window to dim and to anchor on.
		if (getActivity() == null) {
			return;
		}
		// Posted to the UI thread so initDate can call this from its worker thread.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Only one message popup at a time: if one is already showing, a new message is
				// dropped, not queued.
				if (popupWindow == null || !popupWindow.isShowing()) {
					View v = LayoutInflater
							.from(getActivity())
							.inflate(R.layout.view_popupwindow,
									null);
					TextView tv_message = (TextView) v
							.findViewById(R.id.tv_message);
					Button btn = (Button) v.findViewById(R.id.btn);
					tv_message.setText(info);
					popupWindow = new PopupWindow(v,
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setFocusable(true);
					popupWindow
							.setOnDismissListener(new PopupWindow.OnDismissListener() {
								@Override
								public void onDismiss() {

									// Restores full window brightness whatever way the popup
									// closes, undoing the 0.7 dim applied before showing.
									WindowManager.LayoutParams params = getActivity()
											.getWindow().getAttributes();
									params.alpha = 1f;
									getActivity().getWindow().setAttributes(
											params);
									popupWindow.dismiss();

								}

							});
					WindowManager.LayoutParams params = getActivity()
							.getWindow().getAttributes();
					params.alpha = 0.7f;
					getActivity().getWindow().setAttributes(params);
					// Anchored to the activity's fl_container view, so the hosting activity must
					// contain that id.
					popupWindow.showAtLocation((View) getActivity().findViewById(
							R.id.fl_container), Gravity.CENTER, 0, 0);

					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							WindowManager.LayoutParams params = getActivity()
									.getWindow().getAttributes();
							params.alpha = 1f;
							getActivity().getWindow().setAttributes(params);
							popupWindow.dismiss();

						}
					});
				}

			}
		});
	}

	private void getData() {
		// The session token is appended to the path; the server answers with an Orders object
		// whose getRecepOrderList feeds the adapter.
		String url = "https://www.repair-service.example/engineer/app_myOrderList/" + MyApplication.token;
		HttpClient.get(this, url, null, new CallBack<Orders>() {

			@Override
			public void onSuccess(Orders result) {

				// First success just sets the flag; later ones drop the old rows first, see
				// isRefesh.
				if (isRefesh) {
					infos.clear();
				} else {
					isRefesh = true;
				}

				infos.addAll(result.getRecepOrderList());
				adapter.notifyDataSetChanged();
				// Stops the spinner on both success and failure, ending the state onRefresh
				// switches on.
				mSwipeRefresh.setRefreshing(false);
			}

			@Override
			public void onFailure(int errorType, String message) {
				super.onFailure(errorType, message);
				mSwipeRefresh.setRefreshing(false);
			}

		});
	}

	// 选择未完成原因
	private void showPopupWindow(final String orderId) {
		// Builds a bottom popup with a wheel of the four reasons in items; pressing the confirm
		// button sends the chosen index and orderId to initDate.
		View view = ((LayoutInflater) (getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
				.inflate(R.layout.view_appointment_yuanyin, null);

		WheelView wv = (WheelView) view.findViewById(R.id.wv);
		wv.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), items));
		wv.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Tracks the wheel's index as it scrolls; nothing is sent until the confirm
				// button.
				currentItem = newValue;
			}
		});
		final PopupWindow window = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getActivity().getWindow()
						.getAttributes();
				params.alpha = 1f;
				getActivity().getWindow().setAttributes(params);
				// Resetting here covers dismissal by the cancel button, by the confirm button and
				// by touches that close the popup.
				currentItem = 0;
			}

		});
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setFocusable(true);
		window.setAnimationStyle(R.style.AnimBottom);
		view.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						window.dismiss();
						currentItem = 0;
					}
				});
		view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// initDate is called before dismiss because the dismiss listener resets
				// currentItem to 0; with the order reversed every request would carry reason "0".
				initDate("https://www.repair-service.example/personal/app_incompleteOrders", INCOMPLETEORDERS,
						currentItem + "", orderId);
				window.dismiss();
			}
		});
		WindowManager.LayoutParams params = getActivity().getWindow()
				.getAttributes();
		params.alpha = 0.7f;
		getActivity().getWindow().setAttributes(params);
		// Anchored to this fragment's root view, so it can only be shown while the view exists.
		window.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	// 未完成订单
	public void initDate(final String url, final int flag, final String... params) {
		// Runs the request on a new thread while a loading dialog is shown; for INCOMPLETEORDERS
		// params must hold the reason index then the order id, so a call with fewer than two
		// throws, lands in the catch and shows the network error popup.
		final Dialog dialog = Util.createLoadingDialog(getActivity(), "请稍等...");
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("cookie_token", MyApplication.token);
				try {
					String result = "";
					if (flag == INCOMPLETEORDERS) {
						result = GetQequest_Uri.loginUseHttpClientByGet(url,
								MyApplication.token, params[0], params[1]);
					} else {
						result = GetQequest.loginUseHttpClientByGet(url, map);
					}
					Log.e("aa", result);
					// The request helper's not-found text is treated as a failed request, not
					// parsed as JSON.
					if ("没有找到合适项".equals(result)) {
						cancelDialog(dialog);
						popupWindow("请求异常，请重试...");
					} else {
						cancelDialog(dialog);
						final JSONObject jsonObject = new JSONObject(result);
						// On success the list is reloaded so the order's new state shows; the
						// parsed MyOrderInfos is not used further.
						if (Util.checkJSON(jsonObject)) {
							MyOrderInfos infos = JSON.parseObject(result,
									MyOrderInfos.class);
							getData();
						} else {
							// Return code "305" maps to a token timeout message and "301" to a
							// session timeout, any other failure to a generic one.
							if ("305"
									.equals(jsonObject
											.getString("return_code"))) {
								popupWindow("token超时");
							} else if ("301"
									.equals(jsonObject
											.getString("return_code"))) {
								popupWindow("session超时");
							} else {
								popupWindow("请求失败");
							}
						}
					}

				} catch (Exception e) {
					// Any exception, including malformed JSON, closes the dialog and shows the
					// network error popup; the adapter refresh is only posted while the fragment
					// is attached.
					cancelDialog(dialog);
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								adapter.notifyDataSetChanged();
							}
						});
					}
					popupWindow("网络异常");
					e.printStackTrace();
				}
			}
		}).start();

	}

	// 结算
	private void goPayOrder(final String orderId, final String path,
			final String... strings) {
		// strings[0] is the token and strings[1] the pay way, "1" for cash and "0" for online as
		// the row buttons and selectorPay2 use them; errors go to toasts through alertUser rather
		// than the popup.
		final Dialog dialog = Util.createLoadingDialog(getActivity(), "请稍等...");
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					String result = GetQequest_Uri.loginUseHttpClientByGet(
							path, strings[0], orderId, strings[1]);
					if ("没有找到合适项".equals(result)) {
						cancelDialog(dialog);
						alertUser("请求异常，请重试...");
					} else {
						cancelDialog(dialog);
						JSONObject jsonObject = new JSONObject(result);
						if (Util.checkJSON(jsonObject)) {
							// The result arrives on a worker thread, so a fragment detached in the
							// meantime gets no dialog.
							if (getActivity() == null) {
								return;
							}
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									AlertDialog.Builder aDialog = new AlertDialog.Builder(
											getActivity(),
											AlertDialog.THEME_HOLO_LIGHT);
									aDialog.create();
									aDialog.setMessage("已设置用户支付方式，等待用户支付...");
									aDialog.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Confirming posts OrderRefreshEvent and then
													// JumpFinishOrderEvent for other subscribers to
													// reload and move on.
													EventBus.getDefault().post(
															new OrderRefreshEvent());
													EventBus.getDefault()
															.post(new JumpFinishOrderEvent());
												}
											});
									aDialog.show();
								}
							});
						} else if ("305"
								.equals(jsonObject.getString("return_code"))) {
							alertUser("token超时");
						} else if ("301"
								.equals(jsonObject.getString("return_code"))) {
							alertUser("session超时");
						} else {
							alertUser("设置支付方式失败");
						}
					}

				} catch (Exception e) {
					// Any thrown exception, from the request or the JSON parsing, ends here with
					// the dialog closed and a retry toast.
					cancelDialog(dialog);
					alertUser("请求异常，请重试...");
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void cancelDialog(final Dialog dialog) {
		// Cancels only a dialog still showing and only while attached; the cancel is posted
		// because callers run on worker threads.
		if (dialog != null && dialog.isShowing() && getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialog.cancel();
				}
			});
		}
	}

	/**
	 * Adapter over the fragment's infos list; every row's nested list and button handlers are
	 * rebuilt in getView for whichever order the recycled view now shows.
	 */
	private class OrderAdapter extends BaseAdapter implements
			StickyListHeadersAdapter {
		List<RecepOrderList> infos;

		public OrderAdapter(List<RecepOrderList> infos) {
			this.infos = infos;
		}

		public List<RecepOrderList> getList() {
			// Never returns null: an empty list stands in when no list was given.
			return infos == null ? new ArrayList<RecepOrderList>() : infos;
		}

		@Override
		public int getCount() {
			return infos.size();
		}

		@Override
		public Object getItem(int position) {
			return infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Standard holder reuse: views are looked up only when a row is first inflated, later
			// calls read them from the tag.
			ViewHolder holder = null;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(getActivity(),
						R.layout.order_lv_item2, null);
				holder = new ViewHolder();
				holder.tv_phone = (TextView) convertView
						.findViewById(R.id.tv_phone);
				holder.btn_appointment = (Button) convertView
						.findViewById(R.id.btn_appointment);
				holder.btn_gai_pai = (Button) convertView
						.findViewById(R.id.btn_gai_pai);
				holder.lv_second = (NestedListView) convertView
						.findViewById(R.id.lv_second);
				holder.Line = (TextView) convertView.findViewById(R.id.Line);
				convertView.setTag(holder);
			}

			final RecepOrderList order = infos.get(position);
			// A new detail adapter is made per bind so the nested list always matches this
			// position's order.
			final OrderDetail2Adapter adapter = new OrderDetail2Adapter(
					getActivity(), order, order.getServcode());
			holder.lv_second.setAdapter(adapter);
			holder.lv_second.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position2, long id) {
					// Order-level fields come from the outer order, while image path, app name and
					// fault come from the tapped detail row.
					String orderId = order.getOrdercode();
					String tImagPath = adapter.getItem(position2)
							.gettImgPath();
					String appName = adapter.getItem(position2).getAppName();
					String addressv = order.getAddress();
					String servcode = order.getServcode();
					String shipTel = order.getCustomerTel();
					String brand = order.getBrandName();
					String fileNo = order.getFileNo();
					String servName = order.getServName();
					String repairHappen4 = adapter.getItem(position2)
							.getFault();

					Intent intent = new Intent(getActivity(),
							OrderDetail.class);
					intent.putExtra("orderId", orderId);
					intent.putExtra("appName", appName);
					intent.putExtra("tImagPath", tImagPath);
					intent.putExtra("addressv", addressv);
					intent.putExtra("servcode", servcode);
					intent.putExtra("shipTel", shipTel);
					intent.putExtra("fileNo", fileNo);
					intent.putExtra("servName", servName);
					intent.putExtra("repairHappen4", repairHappen4);
					intent.putExtra("brand", brand);
					intent.putExtra("name", order.getReceiver());
					intent.putExtra("phone", order.getCustomerTel());
					intent.putExtra("shopping_time", order.getCreatetimeStr());
					intent.putExtra("appointment",
							order.getAppointmentStr());
					startActivity(intent);
				}
			});

			holder.tv_phone.setVisibility(View.GONE);
			holder.Line.setVisibility(View.GONE);
			holder.btn_gai_pai.setVisibility(View.VISIBLE);

			// Code "0006" turns the two buttons into finished and unfinished actions; every other
			// code shows cash and online payment.
			if ("0006".equals(order.getServcode())) {
				holder.btn_gai_pai.setText("已完成");
				holder.btn_appointment.setText("未完成");
			} else {
				holder.btn_gai_pai.setText("现金支付");
				holder.btn_appointment.setText("在线支付");
			}
			holder.btn_appointment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// For "0002" and "0003" every detail must have its accessory or
							// material flag set; the first detail with "0" shows a toast and stops
							// before any request.
							switch (order.getServcode()) {
							case "0001":// 清洗服务
							case "0004":
							case "0005":
								goPayOrder(
										order.getOrderId(),
										"https://www.repair-service.example/personal/app_setPayWay",
										MyApplication.token,
										"0");
								break;
							case "0002":// 维修服务
								for (int i = 0; i < order.getOrderDetailList()
										.size(); i++) {
									if ("0".equals(order
											.getOrderDetailList().get(i)
											.getIsAssess())) {
										alertUser("请选择配件");
										return;
									}
								}
								goPayOrder(
										order.getOrderId(),
										"https://www.repair-service.example/personal/app_setPayWay",
										MyApplication.token,
										"0");
								break;
							case "0003":// 移机服务
								for (int i = 0; i < order.getOrderDetailList()
										.size(); i++) {
									if ("0".equals(order
											.getOrderDetailList().get(i)
											.getIsMaterial())) {
										alertUser("请选择辅材");
										return;
									}
								}
								goPayOrder(
										order.getOrderId(),
										"https://www.repair-service.example/personal/app_setPayWay",
										MyApplication.token,
										"0");
								break;

							case "0006":// 收货安装

								for (int i = 0; i < order.getOrderDetailList()
										.size(); i++) {
									if ("0".equals(order
											.getOrderDetailList().get(i)
											.getIsMaterial())) {
										alertUser("请选择辅材");
										return;
									}
								}

								// An unfinished "0006" order asks for a reason via the wheel popup
								// instead of setting a pay way.
								showPopupWindow(order.getOrderId());
								break;
							}
						}
					});
				}
			});

			holder.btn_gai_pai.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Same checks as the other button, but with pay way "1"; codes outside the
					// listed cases do nothing.
					switch (order.getServcode()) {
					case "0001":// 清洗服务
					case "0004":
					case "0005":
						goPayOrder(order.getOrderId(),
								"https://www.repair-service.example/personal/app_setPayWay", MyApplication.token,
								"1");
						break;
					case "0002":
						for (int i = 0; i < order.getOrderDetailList().size(); i++) {
							if ("0".equals(order.getOrderDetailList().get(i)
									.getIsAssess())) {
								alertUser("请选择配件");
								return;
							}
						}
						goPayOrder(order.getOrderId(),
								"https://www.repair-service.example/personal/app_setPayWay", MyApplication.token,
								"1");
						break;
					case "0003":// 移机服务
						for (int i = 0; i < order.getOrderDetailList().size(); i++) {
							if ("0".equals(order.getOrderDetailList().get(i)
									.getIsMaterial())) {
								alertUser("请选择辅材");
								return;
							}
						}
						goPayOrder(order.getOrderId(),
								"https://www.repair-service.example/personal/app_setPayWay", MyApplication.token,
								"1");
						break;
					case "0006":// 收货安装
						int po = 0;
						for (int i = 0; i < order.getOrderDetailList().size(); i++) {
							if ("0".equals(order.getOrderDetailList().get(i)
									.getIsMaterial())) {
								alertUser("请选择辅材");
								return;
							}
						}
						// The loop has already returned on any "0" flag, so the first detail's
						// value passed here is never "0" and selectorPay goes straight to the
						// pay-way chooser; reading index 0 needs at least one detail.
						selectorPay(order.getOrderId(), order
								.getOrderDetailList().get(po).getIsMaterial());
						break;
					}
				}
			});

			return convertView;
		}

		@Override
		public View getHeaderView(int position, View convertView,
				ViewGroup parent) {
			ViewHeaderHolder holder = null;
			if (convertView != null) {
				holder = (ViewHeaderHolder) convertView.getTag();
			} else {
				convertView = View.inflate(getActivity(),
						R.layout.fragment_app_header_item, null);
				holder = new ViewHeaderHolder();
				holder.text = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			}
			// Each row's header text is chosen from its order's service code; "0004", "0005" and
			// unknown codes share the fallback label.
			RecepOrderList myReceiveOrder = infos.get(position);
			String code = myReceiveOrder.getServcode();
			if ("0001".equals(code)) {
				holder.text.setText("清洗服务");
			} else if ("0002".equals(code)) {
				holder.text.setText("维修服务");
			} else if ("0003".equals(code)) {
				holder.text.setText("移机服务");
			} else if ("0006".equals(code)) {
				holder.text.setText("收货安装");
			} else {
				holder.text.setText("其它");
			}

			return convertView;
		}

		@Override
		public long getHeaderId(int position) {
			// The numeric value of the code groups rows: "0002" becomes 2, and adjacent orders
			// with the same code share one header; a non-numeric code throws
			// NumberFormatException.
			return Integer.parseInt(infos.get(position).getServcode());
		}
	}

	private class ViewHolder {
		TextView Line, tv_phone;
		Button btn_appointment, btn_gai_pai;
		NestedListView lv_second;
	}

	private class ViewHeaderHolder {
		TextView text;
	}

	private void selectorPay(final String orderId, String appState) {
		// Any value other than "0" skips the question; with "0" only the negative answer continues
		// to the payment chooser, and the positive one just closes the dialog.
		if (!"0".equals(appState)) {
			selectorPay2(orderId);
		} else {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(
					getActivity(), AlertDialog.THEME_HOLO_LIGHT);
			builder1.setMessage("你是否有其他增项费用？请点击选择辅材");
			builder1.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder1.setNegativeButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					selectorPay2(orderId);
				}
			});
			builder1.show();
		}
	}

	private void selectorPay2(final String orderId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("请选择支付方式");
		final String[] payWays = { "现金支付", "网上支付" };
		// The first choice, cash, sends pay way "1" and the second, online, sends "0", matching
		// the row buttons.
		builder.setItems(payWays, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					goPayOrder(orderId, "https://www.repair-service.example/personal/app_setPayWay",
							MyApplication.token, "1");
				} else {
					goPayOrder(orderId, "https://www.repair-service.example/personal/app_setPayWay",
							MyApplication.token, "0");
				}
			}
		});
		builder.show();
	}

	private void alertUser(final String text) {
		// Does nothing once detached; otherwise the toast is posted so worker threads may call it.
		if (getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onRefresh() {
		// Shows the spinner until getData's callback turns it off.
		mSwipeRefresh.setRefreshing(true);
		getData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Paired with the register in onViewCreated so no EventBean2 reaches a fragment without a
		// view.
		EventBus.getDefault().unregister(this);
	}
}
