/*
 * Shows a list of the engineer's orders, fetched from a server, in a list whose sticky headers
 * group rows by service code. initDate runs the HTTP request on a new thread and posts the parsed
 * result to mHandler, which puts the offorder list into a new OrderAdapter. Loading starts in
 * onViewCreated, from a pull-to-refresh, or from an OrderRefreshEvent; the integer flag passed to
 * initDate comes back as the message's what and picks the handler case. Views must be looked up
 * before the first load, because the handler writes to lv. Tapping a row opens OrderDetail with
 * that order's fields as extras.
 */
package com.norlelix.worker.fragment.order;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norlelix.worker.R;
import com.norlelix.worker.activity.OrderDetail;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.bean.MyOrderInfos;
import com.norlelix.worker.bean.MyOrderInfos.Engineer.MyReceiveOrder;
import com.norlelix.worker.event.OrderRefreshEvent;
import com.norlelix.worker.fragment.BaseFragment;
import com.norlelix.worker.service.GetQequest;
import com.norlelix.worker.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CompleteFragment extends BaseFragment implements
		OnRefreshListener, OnItemClickListener {
	/**
	 * A Handler built with no Looper binds to the thread that constructs the fragment, so both
	 * cases run there. Each case replaces infos with the response's offorder list and builds a new
	 * adapter; only REFLASH also stops the refresh spinner.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_DATE_SUCCESS: {
				MyOrderInfos myOrderInfos = (MyOrderInfos) msg.obj;
				infos = myOrderInfos.engineer.offorder;
				initListView(infos);
				break;
			}
			case REFLASH: {
				MyOrderInfos myOrderInfos = (MyOrderInfos) msg.obj;
				infos = myOrderInfos.engineer.offorder;
				initListView(infos);
				mSwipeRefresh.setRefreshing(false);
				break;
			}
			default:
				break;
			}
		}
	};
	/**
	 * Root layout inflated in onCreateView; initFindViewById finds the child views in it.
	 */
	private View view;
	public StickyListHeadersListView lv;
	private SwipeRefreshLayout mSwipeRefresh;
	private OrderAdapter adapter;
	/**
	 * The adapter holds this same list object, not a copy, so changes made here also change the
	 * adapter's data.
	 */
	private ArrayList<MyOrderInfos.Engineer.MyReceiveOrder> infos;
	/**
	 * Reassigned to the shared ImageLoader on every getView call.
	 */
	private ImageLoader instance;
	/**
	 * Passed to initDate and returned as the message's what; the handler branches on these two
	 * values.
	 */
	protected static final int GET_DATE_SUCCESS = 10;
	private static final int REFLASH = 20;
	/**
	 * Holds the most recently created fragment. Each onCreateView overwrites it, and that
	 * fragment's onDestroyView clears it.
	 */
	public static CompleteFragment instans;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.order_receive_fragment, null);
		// EventBus throws if the same subscriber registers twice, so each registration here is
		// paired with the unregister in onDestroyView.
		EventBus.getDefault().register(this);
		instans = this;
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 解除注册
		EventBus.getDefault().unregister(this);
		// Only the fragment that is still referenced clears the field, so a newer fragment's
		// reference survives an older fragment's teardown.
		if (instans == this) {
			instans = null;
		}
	}

	/**
	 * With the default thread mode this runs on the thread that posted the event. initDate creates
	 * and shows a dialog there, so the event is expected to come from the main thread.
	 */
	@Subscribe
	public void onEvent(OrderRefreshEvent event) {
		initDate(GET_DATE_SUCCESS);
	}

	/**
	 * The view lookup must come first, because the load's result is handled by writing to lv.
	 */
	private void init() {
		initFindViewById();
		initDate(GET_DATE_SUCCESS);
	}

	/**
	 * A fresh adapter is built around the list passed in, so the list in use is always whichever
	 * one the handler received last.
	 */
	private void initListView(ArrayList<MyReceiveOrder> infos) {
		adapter = new OrderAdapter(infos);
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The loading dialog is shown on the calling thread, and the request runs on a new thread with
	 * the session token sent as cookie_token. A fixed sentinel reply, a failed check, or an
	 * exception each show a toast. Return codes 305 and 301 get their own messages, and every
	 * other failure gets a generic one. On success the flag is posted back as the message's what;
	 * for example REFLASH (20) reaches the handler's REFLASH case.
	 */
	public void initDate(final int flag) {
		final Dialog dialog = Util.createLoadingDialog(getActivity(), "请稍等...");
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("cookie_token", MyApplication.token);
				try {
					String result = GetQequest
							.loginUseHttpClientByGet(
									"https://www.repair-service.example/engineer/app_myOrderList/",
									map);
					// The dialog is cancelled on every path before any message is shown.
					if ("没有找到合适项".equals(result)) {
						cancelDialog(dialog);
						alertUser("请求异常，请重试...");
					} else {
						cancelDialog(dialog);
						JSONObject jsonObject = new JSONObject(result);
						// The reply is parsed twice: once with org.json for the status check, then
						// with fastjson into the bean the handler reads.
						if (Util.checkJSON(jsonObject)) {
							MyOrderInfos myOrderInfos = JSON.parseObject(
									result, MyOrderInfos.class);
							mHandler.obtainMessage(flag, myOrderInfos)
									.sendToTarget();
						} else if ("305".equals(jsonObject
								.getString("return_code"))) {
							alertUser("token超时");
						} else if ("301".equals(jsonObject
								.getString("return_code"))) {
							alertUser("session超时");
						} else {
							alertUser("请求失败");
						}
					}
				} catch (Exception e) {
					cancelDialog(dialog);
					// 给用户提示
					alertUser("网络异常...");
					e.printStackTrace();
				}
				// A failed refresh stops the spinner as well; after a success the REFLASH case has
				// already stopped it.
				if (flag == REFLASH) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mSwipeRefresh.setRefreshing(false);
						}
					});
				}
			}
		}).start();
	}

	private void initFindViewById() {
		lv = (StickyListHeadersListView) view.findViewById(R.id.lv);
		lv.setOnItemClickListener(this);
		mSwipeRefresh = (SwipeRefreshLayout) view
				.findViewById(R.id.id_swipe_ly);
		mSwipeRefresh = (SwipeRefreshLayout) view
				.findViewById(R.id.id_swipe_ly);
		mSwipeRefresh.setOnRefreshListener(this);
		mSwipeRefresh.setColorScheme(R.color.color_blue_deep,
				android.R.color.holo_green_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light);
	}

	/**
	 * The cancel is posted to the UI thread. Nothing is done if the dialog is no longer showing or
	 * the fragment has lost its activity.
	 */
	private void cancelDialog(final Dialog dialog) {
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
	 * The toast is posted to the UI thread, and it is dropped when the fragment is no longer
	 * attached to an activity.
	 */
	private void alertUser(final String text) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT)
							.show();
				}
			});
		}
	}

	private class OrderAdapter extends BaseAdapter implements
			StickyListHeadersAdapter {
		ArrayList<MyReceiveOrder> infos;

		public OrderAdapter(ArrayList<MyReceiveOrder> infos) {
			this.infos = infos;
		}

		/**
		 * Returns an empty list rather than null, so callers can index the result without a null
		 * check.
		 */
		public ArrayList<MyReceiveOrder> getList() {
			return infos == null ? new ArrayList<MyReceiveOrder>() : infos;
		}

		@Override
		public int getCount() {
			// Expects a non-null list; the handler passes the offorder list straight through.
			return infos.size();
		}

		@Override
		public Object getItem(int position) {
			return infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the click handler finds the order by position.
			return 0;
		}

		/**
		 * Rows are recycled through a ViewHolder kept in the view's tag, so every field below is
		 * set again, and its visibility too, for each position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(getActivity(),
						R.layout.order_complete_lv_item, null);
				holder = new ViewHolder();
				holder.tv_brand = (TextView) convertView
						.findViewById(R.id.tv_brand);
				holder.tv_maintenance_type = (TextView) convertView
						.findViewById(R.id.tv_maintenance_type);
				holder.iv_icon = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				holder.tv_adress = (TextView) convertView
						.findViewById(R.id.tv_adress);
				holder.tv_adress_flag = (TextView) convertView
						.findViewById(R.id.tv_adress_flag);
				holder.tv_maintenance = (TextView) convertView
						.findViewById(R.id.tv_maintenance);
				holder.tv_maintenance_flag = (TextView) convertView
						.findViewById(R.id.tv_maintenance_flag);
				holder.tv_install = (TextView) convertView
						.findViewById(R.id.tv_install);
				holder.tv_install_flag = (TextView) convertView
						.findViewById(R.id.tv_install_flag);
				holder.tv_paper = (TextView) convertView
						.findViewById(R.id.tv_paper);
				holder.tv_paper_flag = (TextView) convertView
						.findViewById(R.id.tv_paper_flag);
				holder.tv_evaluate = (TextView) convertView
						.findViewById(R.id.tv_evaluate);
				holder.tv_evaluate_flag = (TextView) convertView
						.findViewById(R.id.tv_evaluate_flag);
				holder.tv_type_flag = (TextView) convertView
						.findViewById(R.id.tv_type_flag);
				holder.tv_type = (TextView) convertView
						.findViewById(R.id.tv_type);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_phone = (TextView) convertView
						.findViewById(R.id.tv_phone);
				holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
				holder.tv_price = (TextView) convertView
						.findViewById(R.id.tv_com_price);
				holder.tv_appointmentTime = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tv_com_serviceType = (TextView) convertView
						.findViewById(R.id.tv_com_serviceType);
				convertView.setTag(holder);
			}
			final MyReceiveOrder order = infos.get(position);
			// The image loads asynchronously with options built again on each call;
			// resetViewBeforeLoading keeps a recycled row from showing its previous picture.
			instance = ImageLoader.getInstance();
			instance.displayImage(order.tImgPath, holder.iv_icon,
					getDisplayImageOptions());
			holder.tv_price.setText("价        格: ¥" + order.price);
			holder.tv_id.setText(order.ordercode);
			holder.tv_appointmentTime.setText(order.appointment);
			holder.tv_name.setText(order.receiver);
			holder.tv_phone.setText(order.shipTel);
			if (TextUtils.isEmpty(order.appName)) {
				holder.tv_brand.setVisibility(View.GONE);
			} else {
				holder.tv_brand.setVisibility(View.VISIBLE);
				// The brand line prefers installHappen2 and falls back to repairHappen2, and a
				// null prefix becomes empty. For example, installHappen2 null, repairHappen2 "A"
				// and appName "B" give "AB".
				String brandPrefix = order.installHappen2 == null ? order.repairHappen2
						: order.installHappen2;
				holder.tv_brand.setText((brandPrefix == null ? "" : brandPrefix)
						+ order.appName);
			}
			if (TextUtils.isEmpty(order.servName)) {
				holder.tv_maintenance_type.setVisibility(View.GONE);
			} else {
				holder.tv_maintenance_type.setText(order.servName);
				holder.tv_maintenance_type.setVisibility(View.VISIBLE);
			}
			// Each optional field below follows one rule: null or empty hides both the value and
			// its label, and otherwise the text is set and both are shown. This is needed because
			// a recycled row keeps its old visibility.
			if (TextUtils.isEmpty(order.installHappen3)) {
				holder.tv_install.setVisibility(View.GONE);
				holder.tv_install_flag.setVisibility(View.GONE);
			} else {
				holder.tv_install.setText(order.installHappen3);
				holder.tv_install_flag.setVisibility(View.VISIBLE);
				holder.tv_install.setVisibility(View.VISIBLE);
			}
			if (TextUtils.isEmpty(order.address)) {
				holder.tv_adress.setVisibility(View.GONE);
				holder.tv_adress_flag.setVisibility(View.GONE);
			} else {
				holder.tv_adress.setText(order.address);
				holder.tv_adress_flag.setVisibility(View.VISIBLE);
				holder.tv_adress.setVisibility(View.VISIBLE);
			}
			if (TextUtils.isEmpty(order.repairHappen4)) {
				holder.tv_maintenance.setVisibility(View.GONE);
				holder.tv_maintenance_flag.setVisibility(View.GONE);
			} else {
				holder.tv_maintenance.setText(order.repairHappen4);
				holder.tv_maintenance_flag.setVisibility(View.VISIBLE);
				holder.tv_maintenance.setVisibility(View.VISIBLE);
			}
			if (TextUtils.isEmpty(order.message)) {
				holder.tv_paper.setVisibility(View.GONE);
				holder.tv_paper_flag.setVisibility(View.GONE);
			} else {
				holder.tv_paper.setText(order.message);
				holder.tv_paper_flag.setVisibility(View.VISIBLE);
				holder.tv_paper.setVisibility(View.VISIBLE);
			}
			if (TextUtils.isEmpty(order.washHappen)) {
				holder.tv_evaluate.setVisibility(View.GONE);
				holder.tv_evaluate_flag.setVisibility(View.GONE);
			} else {
				holder.tv_evaluate.setText(order.washHappen);
				holder.tv_evaluate_flag.setVisibility(View.VISIBLE);
				holder.tv_evaluate.setVisibility(View.VISIBLE);
			}
			// For service code "0003", installHappen1 values "0", "1" and "2" each pick one of
			// three service-type labels.
			if ("0003".equals(order.servcode)) {
				holder.tv_com_serviceType.setVisibility(View.VISIBLE);
				if ("0".equals(order.installHappen1)) {
					holder.tv_com_serviceType.setText("服务类型:仅安装");
				} else if ("1".equals(order.installHappen1)) {
					holder.tv_com_serviceType.setText("服务类型:仅拆机");
				} else if ("2".equals(order.installHappen1)) {
					holder.tv_com_serviceType.setText("服务类型:安装&拆机");
				}
			} else {
				holder.tv_com_serviceType.setVisibility(View.GONE);
			}
			// For service code "0006", the raw installHappen1 value is shown in the type field.
			if ("0006".equals(order.servcode)) {
				holder.tv_type_flag.setVisibility(View.VISIBLE);
				holder.tv_type.setVisibility(View.VISIBLE);
				holder.tv_type.setText(order.installHappen1);
			} else {
				holder.tv_type_flag.setVisibility(View.GONE);
				holder.tv_type.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * Header views are recycled in the same way as rows, and the label is chosen from the
		 * service code of the order at this position.
		 */
		@Override
		public View getHeaderView(int position, View convertView,
				ViewGroup parent) {
			ViewHeaderHolder holder;
			if (convertView != null) {
				holder = (ViewHeaderHolder) convertView.getTag();
			} else {
				convertView = View.inflate(getActivity(),
						R.layout.fragment_app_header_item, null);
				holder = new ViewHeaderHolder();
				holder.text = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			}
			final MyReceiveOrder myReceiveOrder = infos.get(position);
			String code = myReceiveOrder.servcode;
			if ("0001".equals(code)) {
				holder.text.setText("清洗服务");
			} else if ("0002".equals(code)) {
				holder.text.setText("维修服务");
			} else if ("0003".equals(code)) {
				holder.text.setText("移机服务");
			} else if ("0006".equals(code)) {
				holder.text.setText("收货安装");
			} else if ("0005".equals(code)) {
				holder.text.setText("其他");
			} else if ("0004".equals(code)) {
				holder.text.setText("其他");
			}
			return convertView;
		}

		@Override
		public long getHeaderId(int position) {
			// The header id is the numeric value of servcode, so "0002" gives 2, while "0004" is
			// mapped to 5 to join "0005". The list starts a new header wherever adjacent rows have
			// different ids, so rows with the same code must be next to each other. servcode must
			// parse as an integer.
			return "0004".equals(infos.get(position).servcode) ? 5 : Integer
					.parseInt(infos.get(position).servcode);
		}
	}

	private class ViewHeaderHolder {
		TextView text;
	}

	private class ViewHolder {
		ImageView iv_icon;
		LinearLayout ll_install, ll_maintenance;
		TextView tv_brand, tv_maintenance_type, tv_name, tv_phone, tv_id,
				tv_adress, tv_maintenance, tv_install, tv_paper,
				tv_evaluate_flag, tv_install_flag, tv_maintenance_flag,
				tv_paper_flag, tv_evaluate, tv_adress_flag, tv_type_flag,
				tv_type, tv_price, tv_appointmentTime, tv_com_serviceType;
	}

	/**
	 * The placeholder shows while loading, images are decoded as RGB_565, they are cached on disk
	 * but not in memory, they fade in over 500 ms, and they are not scaled.
	 */
	public DisplayImageOptions getDisplayImageOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.show_blue_bg)
				.resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(500))
				.imageScaleType(ImageScaleType.NONE)
				.build();
	}

	/**
	 * Clearing empties the adapter at once, because it holds the same list; the REFLASH path then
	 * installs the new list and stops the spinner.
	 */
	@Override
	public void onRefresh() {
		mSwipeRefresh.setRefreshing(true);
		// Clearing empties the adapter's data as well, because the adapter holds the same list,
		// so the adapter is told at once. The REFLASH result then installs a new list and stops
		// the spinner.
		if (infos != null) {
			infos.clear();
			adapter.notifyDataSetChanged();
		}
		initDate(REFLASH);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View mView, int position,
			long id) {
		// The order is read from the list of the adapter currently set, so clicks always match the
		// data on screen.
		OrderAdapter sla = (OrderAdapter) lv.getAdapter();
		ArrayList<MyReceiveOrder> infos = sla.getList();
		MyReceiveOrder order = infos.get(position);
		String orderId = order.ordercode;
		String tImagPath = order.tImgPath;
		String appName = order.appName;
		String addressv = order.address;
		String message = order.message;
		String servcode = order.servcode;
		String shipTel = order.shipTel;
		String servName = order.servName;
		String repairHappen4 = order.repairHappen4;
		String washHappen = order.washHappen;

		// These extra keys are the names OrderDetail gets the values by; shipTel is sent under
		// both "shipTel" and "phone".
		Intent intent = new Intent(getActivity(), OrderDetail.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("appName", appName);
		intent.putExtra("tImagPath", tImagPath);
		intent.putExtra("addressv", addressv);
		intent.putExtra("message", message);
		intent.putExtra("servcode", servcode);
		intent.putExtra("shipTel", shipTel);
		intent.putExtra("servName", servName);
		intent.putExtra("repairHappen4", repairHappen4);
		intent.putExtra("washHappen", washHappen);

		intent.putExtra("name", order.receiver);
		intent.putExtra("phone", order.shipTel);
		intent.putExtra("type", order.installHappen1);
		intent.putExtra("shopping_time", order.installHappen3);
		intent.putExtra("installHappen2", order.installHappen2);
		intent.putExtra("repairHappen2", order.repairHappen2);
		startActivity(intent);
	}

	/**
	 * Sorts by servcode ascending, which keeps equal header ids together. Within a code, orders go
	 * by appointment descending; if appointments are equal, by orderId, then by address, then by
	 * happenId, or by mallId when either happenId is null. For example, appointments "b" and "a"
	 * under the same code put "b" first.
	 */
	class EmpCom implements Comparator<MyReceiveOrder> {
		@Override
		public int compare(MyReceiveOrder lhs, MyReceiveOrder rhs) {
			int result = 0;
			result = lhs.servcode.compareTo(rhs.servcode);
			if (result == 0) {
				result = lhs.appointment.compareTo(rhs.appointment);
				result = (result != 0) ? -result : lhs.orderId.compareTo(rhs.orderId);
				if (result == 0) {
					result = lhs.address.compareTo(rhs.address);
					if (result == 0) {
						result = (lhs.happenId == null || rhs.happenId == null) ? lhs.mallId
								.compareTo(rhs.mallId) : lhs.happenId
								.compareTo(rhs.happenId);
					}
				}
			}
			return result;
		}
	}
}
