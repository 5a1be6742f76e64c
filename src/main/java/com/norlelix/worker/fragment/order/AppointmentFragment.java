/*
 * Shows the engineer's appointment orders in a list with sticky section headers, and lets the
 * engineer set how an order is paid or mark an install order as not completed. Each request runs
 * on a worker thread and hands its result to mHandler, which replaces or edits the shared infos
 * list on the main thread. OrderAdapter reads infos directly and keeps no copy, so every change to
 * that field shows after notifyDataSetChanged. Row buttons route by servcode to goPayOrder,
 * selectorPay or showPopupWindow. A successful payment posts OrderRefreshEvent, which this
 * fragment also receives, so the list reloads.
 */
package com.norlelix.worker.fragment.order;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norlelix.worker.R;
import com.norlelix.worker.activity.CostListActivity;
import com.norlelix.worker.activity.InstallCaseActivity;
import com.norlelix.worker.activity.OrderDetail;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.bean.MyOrderInfos;
import com.norlelix.worker.bean.MyOrderInfos.Engineer.MyReceiveOrder;
import com.norlelix.worker.event.JumpFinishOrderEvent;
import com.norlelix.worker.event.OrderRefreshEvent;
import com.norlelix.worker.fragment.BaseFragment;
import com.norlelix.worker.service.GetQequest;
import com.norlelix.worker.service.GetQequest_Uri;
import com.norlelix.worker.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 预约订单
 */
public class AppointmentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener{
	
	/** 获取数据成功的msgid*/
	protected static final int GET_DATE_SUCCESS = 10;
	/**
	 * Message id for a pull-to-refresh result; unlike GET_DATE_SUCCESS, it keeps the existing
	 * adapter and stops the refresh spinner.
	 */
	private static final int REFLASH = 20;
	/**
	 * Message id for the incomplete-order request; its payload is the order id to remove from the
	 * list, not a parsed response.
	 */
	private static final int INCOMPLETEORDERS = 30;
	/**
	 * Shared by mHandler, OrderAdapter, clearItem and onRefresh; stays null until the first load
	 * succeeds, and OrderAdapter.getCount reads it directly.
	 */
	private ArrayList<MyOrderInfos.Engineer.MyReceiveOrder> infos;
	private SwipeRefreshLayout swipe_ly;
	public OrderAdapter adapter;
	private View view;
	/**
	 * Static handle to the most recently created instance, set in onCreateView.
	 */
	public static AppointmentFragment intsnet;
	private StickyListHeadersListView lv;
	private SwipeRefreshLayout mSwipeRefresh;
	private PopupWindow popupWindow;
	/**
	 * Reassigned to the ImageLoader singleton on every row bind in getView.
	 */
	private ImageLoader instance;
	/**
	 * Stored by setCallbackAppointmentListener; no method shown here calls it.
	 */
	private CallbackAppointmentListener callbackAppointmentListener;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, so these
	 * branches run there and not on the request threads.
	 */
	Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			// The first load, and every load from onResume, builds a new adapter over the freshly
			// sorted list.
			case GET_DATE_SUCCESS:
				MyOrderInfos myOrderInfos = (MyOrderInfos)msg.obj;
				infos = myOrderInfos.engineer.appOrder;
				// Sorting by EmpCom puts orders with equal servcode next to each other, so each
				// sticky header groups one service type.
				Collections.sort(infos,new EmpCom());
				initListView(infos);
				break;
			case REFLASH:
				MyOrderInfos myOrderInfos2 = (MyOrderInfos)msg.obj;
				infos = myOrderInfos2.engineer.appOrder;
				Collections.sort(infos,new EmpCom());
				// The adapter reads infos on each call, so notifying it after reassigning infos is
				// enough to show the new list.
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}else{
					initListView(infos);
				}
				// Both this and cancelDialog stop the spinner, so a refresh ends even when the
				// loading dialog was already gone.
				mSwipeRefresh.setRefreshing(false);
				break;
			// Sent by initDate only after the server accepts an incomplete-order report; the order
			// then leaves this list.
			case INCOMPLETEORDERS:
				String orderId = (String)msg.obj;
				clearItem(orderId);
				break;
				
			}
		};
	};
	
	
	/**
	 * 移除指定订单的item
	 * @param orderId 
	 */
	private void clearItem(String orderId) {
		// Walks with an Iterator so remove can be called during the loop; every entry whose
		// orderId matches is dropped, not just the first.
		Iterator<MyReceiveOrder> ite = infos.iterator();
		while(ite.hasNext()) {
			MyReceiveOrder r = ite.next();
			if (orderId.equals(r.orderId)) {
				ite.remove();
			}
		}
		// Assumes adapter is set, which holds once a list load has reached initListView.
		adapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with no parent, so any layout params on its root are not applied.
		view= inflater.inflate(R.layout.order_receive_fragment, null);
		//注册事件
		EventBus.getDefault().register(this);
		// Registration here is paired with the unregister in onDestroyView, so events arrive only
		// while the view exists.
		intsnet=this;
		return view;
		
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}
	private void init() {
		initFindViewById();
	}
	
	/**
	 * 订单刷新
	 * @param event
	 */
	@Subscribe 
	public void onEvent(OrderRefreshEvent event){
		// Calls onResume directly to rerun the list load with GET_DATE_SUCCESS, which rebuilds the
		// adapter.
		onResume();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		//调用取消注册方法
		EventBus.getDefault().unregister(this);
	};
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads the list on every resume, including the return from the detail, case and cost
		// screens started from rows.
		initDate("https://www.repair-service.example/engineer/app_myOrderList/", GET_DATE_SUCCESS);
	};
	
	
	
	/**
	 * Fetches on a new thread and reports back through mHandler with the given flag; for
	 * INCOMPLETEORDERS strings must hold the reason index at 0 and the order id at 1, and other
	 * flags ignore strings.
	 */
	public void initDate(final String url,final int flag,final String ...strings) {
		
		final Dialog dialog = Util.createLoadingDialog(getActivity(), "请稍等...");
		dialog.show();
		
		// Network work stays off the main thread; every UI change from here goes through
		// runOnUiThread or mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result;
				Map<String,String> map = new HashMap<String, String>();
				map.put("cookie_token", MyApplication.token);
				try {
					// The incomplete-order call sends the token, reason and order id as separate
					// arguments, while list loads send only a map holding the token under
					// cookie_token.
					if(flag == INCOMPLETEORDERS){
						result = GetQequest_Uri.loginUseHttpClientByGet(url, MyApplication.token,strings[0],strings[1]);
					}else {
						result = GetQequest.loginUseHttpClientByGet(url, map);
					}
					Log.e("aa", result);
					// This fixed reply text is treated as a failed request before any JSON
					// parsing.
					if ("没有找到合适项".equals(result)) {
						cancelDialog(dialog);
						popupWindow("请求异常，请重试...");
						return;
					} else {
						// The dialog is closed before parsing, so a parse failure below still
						// reaches the catch with the dialog already gone.
						cancelDialog(dialog);
						JSONObject jsonObject = new JSONObject(result);
						// Util.checkJSON decides success; otherwise return_code 305 and 301 each
						// get their own timeout message and any other code gets a generic failure.
						if(Util.checkJSON(jsonObject)){
							if(flag == INCOMPLETEORDERS){
								// Forwards strings[1], the order id, so the handler can remove
								// that order locally without reloading.
								mHandler.obtainMessage(flag, strings[1]).sendToTarget();
							}else{
								MyOrderInfos myOrderInfos = JSON.parseObject(result, MyOrderInfos.class);
								mHandler.obtainMessage(flag, myOrderInfos).sendToTarget();
							}
						}else if ("305".equals(jsonObject.getString("return_code"))) {
							popupWindow("token超时");
						}else if ("301".equals(jsonObject.getString("return_code"))) {
							popupWindow("session超时");
						} else {
							popupWindow("请求失败");
						}
					}
				} catch (final Exception e) {
					cancelDialog(dialog);
					popupWindow("网络异常");
					e.printStackTrace();
					return;
				}
			}
		}).start();
	}


	private void initFindViewById() {
		lv = (StickyListHeadersListView) view.findViewById(R.id.lv);
		lv.setOnItemClickListener(this);
		mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_ly);
		mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_ly);
		// The refresh listener is this fragment, so a pull calls onRefresh.
		mSwipeRefresh.setOnRefreshListener(this);
		mSwipeRefresh.setColorScheme(R.color.color_blue_deep, android.R.color.holo_green_light,
				android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
	}
	
	/**
	 * The adapter reads the infos field, not this parameter, so the argument only matters when it
	 * is the same list.
	 */
	private void initListView(ArrayList<MyOrderInfos.Engineer.MyReceiveOrder> infos) {
		adapter = new OrderAdapter();
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		}
		
	private class ViewHolder {
		ImageView iv_icon;
		TextView tv_brand,tv_maintenance_type,tv_select_peijian;
		TextView tv_adress,tv_maintenance,tv_install, tv_paper,tv_id,tv_time,tv_type,tv_name,tv_phone,tv_serviceType;
		TextView tv_adress_flag, tv_maintenance_flag,tv_install_flag,tv_paper_flag,tv_time_flag,tv_type_flag;
		Button btn_moneypay,btn_linepay;
	}
	
	/**
	 * Index of the wheel entry chosen in showPopupWindow; reset to 0 when the popup is dismissed
	 * or cancelled, so each opening starts from the first reason.
	 */
	private int currentItem = 0;
	/**
	 * Wheel entries; the chosen position, not the text, is sent to the server.
	 */
	private String[] items = new String[] { "天气原因", "用户原因", "个人原因", "拆机原因" };
	
	/**
	 * 未完成的订单显示类型与选择类型
	 */
	private void showPopupWindow(final String orderId) {

		// Builds a bottom popup with a wheel of reasons; confirming reports the order as not
		// completed through initDate with INCOMPLETEORDERS.
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View view = inflater.inflate(R.layout.view_appointment_time,null);
		
		WheelView wv = (WheelView)view.findViewById(R.id.wv);
		wv.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), items));  
		
		// Only the wheel changes currentItem, so confirming without scrolling sends index 0.
		wv.addChangingListener(new OnWheelChangedListener() {
		    public void onChanged(WheelView wheel, int oldValue, int newValue) {
		    	currentItem = newValue;
		    }
		});
		
		final PopupWindow window = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Dismissing, whether by button, back press or touching outside, restores full window
		// opacity and resets the selected reason.
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
				params.alpha = 1f;
				getActivity().getWindow().setAttributes(params);
				currentItem = 0;
			}
		});
		
		// A background drawable together with setFocusable lets touches outside the popup dismiss
		// it.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setFocusable(true);
		window.setAnimationStyle(R.style.AnimBottom);
		
		view.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				window.dismiss();
				currentItem = 0;
			}
		});
		
		view.findViewById(R.id.btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The index is sent as text, e.g. choosing the third entry sends "2"; the string
				// is captured before dismiss resets currentItem to 0.
				initDate("https://www.repair-service.example/personal/app_incompleteOrders",INCOMPLETEORDERS,""+currentItem,orderId);
				window.dismiss();
			}
		});
		
		// Dims the host window to 70% opacity while the popup is up; the dismiss listener sets it
		// back to 1.
		WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
		params.alpha = 0.7f;
		getActivity().getWindow().setAttributes(params);
		window.showAtLocation(getView(),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * 支付
	 * @param orderId
	 * @param path
	 * @param strings 
	 */
	private void goPayOrder(final String orderId,final String path,final String ...strings) {
		// Sets the pay way for one order on a worker thread; strings[0] is the token and
		// strings[1] the pay way, "1" for cash and "0" for online as chosen in selectorPay2.
		final Dialog dialog = Util.createLoadingDialog(getActivity(), "请稍等...");
		dialog.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				String result;
				try {
					// Argument order is path, token, order id, pay way.
					result = GetQequest_Uri.loginUseHttpClientByGet(path, strings[0],orderId,strings[1]);

					if ("没有找到合适项".equals(result)) {
						cancelDialog(dialog);
						alertUser("请求异常，请重试...");
						return;
					} else {
						cancelDialog(dialog);

						JSONObject jsonObject = new JSONObject(result);
						// On success the confirmation dialog is built only if the fragment is
						// still attached to an activity.
						if(Util.checkJSON(jsonObject)){
							if(getActivity() != null){
								getActivity().runOnUiThread(new Runnable(){
									@Override
									public void run() {
										Builder aDialog = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT);
										aDialog.create();
										aDialog.setMessage("已设置用户支付方式，等待用户支付...");
										aDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// OrderRefreshEvent makes this fragment reload its
												// list through onEvent; JumpFinishOrderEvent is for
												// other subscribers.
												EventBus.getDefault().post(new OrderRefreshEvent());
												EventBus.getDefault().post(new JumpFinishOrderEvent());
											}
										});
										aDialog.show();
									}
								});
							}
						}else if ("305".equals(jsonObject.getString("return_code"))) {
							alertUser("token超时");
						}else if ("301".equals(jsonObject.getString("return_code"))) {
							alertUser("session超时");
						} else {
							alertUser("设置支付方式失败");
						}
					}
				} catch (Exception e) {
					cancelDialog(dialog);
					alertUser("请求异常，请重试...");
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 取消dialog，停止下拉刷新
	 * @param dialog
	 */
	private void cancelDialog(final Dialog dialog){
		// Cancels only when the dialog is still showing and the fragment is attached, so a
		// detached fragment is left untouched.
		if(dialog != null && dialog.isShowing() && getActivity() != null){
			getActivity().runOnUiThread(new Runnable(){
				@Override
				public void run() {
					dialog.cancel();
					mSwipeRefresh.setRefreshing(false);
				}
			});
		}
	}
	
	/**
	 * 提示用户
	 * @param text
	 */
	private void alertUser(final String text){
		// Toasts on the main thread; messages are dropped once the fragment is detached.
		if(getActivity() != null){
			getActivity().runOnUiThread(new Runnable(){
				@Override
				public void run() {
					Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();;
				}
			});
		}
	}

	/**
	 * 已完成选择支付方式
	 * @param orderId
	 * @param appState 
	 */
	private void selectorPay(final String orderId, String appState) {
		//（零：表示该订单没有添加辅件）
		if (!"0".equals(appState)) {
			// When appState is not "0" the extra-cost question is skipped and the pay-way choice
			// opens at once.
			selectorPay2(orderId);
		} else {
			// Only the "否" answer moves on to choosing a pay way.
			Builder builder1 = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT);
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
	
	/**
	 * 已完成选择支付方式2
	 * @param orderId
	 */
	private void selectorPay2(final String orderId) {
		Builder builder = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT);
		String arr[] = {"现金支付","网上支付"};
		builder.setTitle("请选择支付方式");
		builder.setItems(arr, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// List position 0 is cash and sends pay way "1"; position 1 is online and sends
				// "0".
				if (which == 0) {
					goPayOrder(orderId,"https://www.repair-service.example/personal/app_setPayWay",MyApplication.token,"1");
				} else {
					goPayOrder(orderId,"https://www.repair-service.example/personal/app_setPayWay",MyApplication.token,"0");
				}
			}
		});
		builder.show();
	}
	
	/**
	 * Sort order for the list: servcode ascending, then appointment descending, then orderId,
	 * address and happenId or mallId ascending.
	 */
	class EmpCom implements Comparator<MyReceiveOrder> {
		public int compare(MyReceiveOrder lhs, MyReceiveOrder rhs) {
			// String comparison of codes, so "0002" sorts before "0003"; a null servcode throws
			// here.
			int result = lhs.servcode.compareTo(rhs.servcode);
			if (0 == result) {
				//预约时间倒序
				result = lhs.appointment == null || rhs.appointment == null ? 0 : lhs.appointment.compareTo(rhs.appointment);
				if (0 != result) {
					return -result;
				}
				
				// orderId and address are compared without null checks, so both must be set
				// whenever the earlier keys tie.
				result = lhs.orderId.compareTo(rhs.orderId);
				if (0 == result) {
					result = lhs.address.compareTo(rhs.address);
					if (0 == result) {
						// happenId is used only when both orders have one; otherwise mallId
						// decides.
						if (lhs.happenId != null && rhs.happenId != null) {
							result = lhs.happenId.compareTo(rhs.happenId);
						} else {
							result = lhs.mallId.compareTo(rhs.mallId);
						}
					}
				}
			}
			return result;
		}
	}
	
	private class ViewHeaderHolder {
		TextView text;
	}
	
	public class OrderAdapter extends BaseAdapter implements StickyListHeadersAdapter{
		@Override
		public int getCount() {
			// Reads the shared infos field; the adapter is only built after infos has been loaded.
			return infos.size();
		}
		public ArrayList<MyOrderInfos.Engineer.MyReceiveOrder> getList(){
			// Returns an empty list instead of null, so onItemClick can call get without a null
			// check.
			return infos== null?new ArrayList<MyOrderInfos.Engineer.MyReceiveOrder>():infos;
		}
		public void addList(){
			notifyDataSetChanged();
		}
		@Override
		public Object getItem(int position) {
			return infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}
		
		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows reuse their ViewHolder, so every field and listener below is reset on
			// each bind to avoid showing a previous order's state.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(getActivity(),R.layout.order_appointment_lv_item,null);
				holder = new ViewHolder();
				holder.tv_brand = (TextView) convertView.findViewById(R.id.tv_brand);
				holder.tv_select_peijian=(TextView) convertView.findViewById(R.id.tv_select_peijian);
				holder.tv_maintenance_type = (TextView) convertView.findViewById(R.id.tv_maintenance_type);
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.tv_adress=(TextView) convertView.findViewById(R.id.tv_adress);
				holder.tv_adress_flag=(TextView) convertView.findViewById(R.id.tv_adress_flag);
				holder.tv_maintenance=(TextView) convertView.findViewById(R.id.tv_maintenance);
				holder.tv_maintenance_flag=(TextView) convertView.findViewById(R.id.tv_maintenance_flag);
				holder.tv_install=(TextView) convertView.findViewById(R.id.tv_install);
				holder.tv_install_flag=(TextView) convertView.findViewById(R.id.tv_install_flag);
				holder.tv_paper=(TextView) convertView.findViewById(R.id.tv_paper);
				holder.tv_paper_flag=(TextView) convertView.findViewById(R.id.tv_paper_flag);
				holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_time_flag=(TextView) convertView.findViewById(R.id.tv_time_flag);
				holder.btn_moneypay=(Button) convertView.findViewById(R.id.btn_moneypay);
				holder.btn_linepay=(Button) convertView.findViewById(R.id.btn_linepay);
				holder.tv_type_flag=(TextView) convertView.findViewById(R.id.tv_type_flag);
				holder.tv_type=(TextView) convertView.findViewById(R.id.tv_type);
				holder.tv_serviceType=(TextView) convertView.findViewById(R.id.tv_serviceType);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
				holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
				convertView.setTag(holder);
			}
			
			// Each listener below captures this final order, so clicks act on the order bound at
			// that time.
			final MyReceiveOrder order = infos.get(position);
			holder.tv_name.setText(order.receiver);
			holder.tv_phone.setText(order.shipTel);
			instance = ImageLoader.getInstance();
			instance.displayImage(order.tImgPath, holder.iv_icon,getDisplayImageOptions());
			holder.tv_id.setText(order.ordercode);
			if (TextUtils.isEmpty(order.appName)) {
				holder.tv_brand.setVisibility(View.GONE);
			} else {
				holder.tv_brand.setVisibility(View.VISIBLE);
				// The brand line is prefixed with installHappen2, or repairHappen2 when that is
				// null; a null prefix becomes an empty string, e.g. prefix null and appName "X"
				// shows "X".
				String temp = order.installHappen2 == null ? order.repairHappen2
						: order.installHappen2;
				holder.tv_brand.setText((temp == null ? "" : temp) + order.appName);
			}
			
			//选择配件或者辅材
			if (order.servcode.equals("0003") || order.servcode.equals("0006")) {
				holder.tv_select_peijian.setVisibility(View.VISIBLE);
				holder.tv_select_peijian.setText("选择辅材");
			} else if(order.servcode.equals("0002")) {
				holder.tv_select_peijian.setVisibility(View.VISIBLE);
				holder.tv_select_peijian.setText("选择配件");
			} else {
				holder.tv_select_peijian.setVisibility(View.GONE);
			}
			
			if(TextUtils.isEmpty(order.servName)){
				holder.tv_maintenance_type.setVisibility(View.GONE);
			}else {
				holder.tv_maintenance_type.setText(order.servName);
				holder.tv_maintenance_type.setVisibility(View.VISIBLE);
			}
			if(TextUtils.isEmpty(order.appointment)){
				holder.tv_time.setVisibility(View.GONE);
				holder.tv_time_flag.setVisibility(View.GONE);
			}else {
				holder.tv_time_flag.setVisibility(View.VISIBLE);
				holder.tv_time.setVisibility(View.VISIBLE);
				holder.tv_time.setText(order.appointment);
			}
			if(TextUtils.isEmpty(order.installHappen3)){
				holder.tv_install.setVisibility(View.GONE);
				holder.tv_install_flag.setVisibility(View.GONE);
			}else {
				holder.tv_install_flag.setVisibility(View.VISIBLE);
				holder.tv_install.setVisibility(View.VISIBLE);
				holder.tv_install.setText(order.installHappen3);
			}
			if(TextUtils.isEmpty(order.address)){
				holder.tv_adress.setVisibility(View.GONE);
				holder.tv_adress_flag.setVisibility(View.GONE);
			}else {
				holder.tv_adress_flag.setVisibility(View.VISIBLE);
				holder.tv_adress.setVisibility(View.VISIBLE);
				holder.tv_adress.setText(order.address);
			}
			if(TextUtils.isEmpty(order.repairHappen4)){
				holder.tv_maintenance.setVisibility(View.GONE);
				holder.tv_maintenance_flag.setVisibility(View.GONE);
			}else {
				holder.tv_maintenance_flag.setVisibility(View.VISIBLE);
				holder.tv_maintenance.setVisibility(View.VISIBLE);
				holder.tv_maintenance.setText(order.repairHappen4);
			}
			if(TextUtils.isEmpty(order.message)){
				holder.tv_paper.setVisibility(View.GONE);
				holder.tv_paper_flag.setVisibility(View.GONE);
			}else{
				holder.tv_paper_flag.setVisibility(View.VISIBLE);
				holder.tv_paper.setVisibility(View.VISIBLE);
				holder.tv_paper.setText(order.message);
			}
			//收货安装
			if("0006".equals(order.servcode)){
				holder.tv_type_flag.setVisibility(View.VISIBLE);
				holder.tv_type.setVisibility(View.VISIBLE);
				holder.btn_moneypay.setText("已完成");
				holder.btn_linepay.setText("未完成");
				holder.tv_type.setText(order.installHappen1);
			}else{
				holder.tv_type_flag.setVisibility(View.GONE);
				holder.tv_type.setVisibility(View.GONE);
				holder.btn_moneypay.setText("现金支付");
				holder.btn_linepay.setText("在线支付");
			}
			//移机服务
			if("0003".equals(order.servcode)){
				holder.tv_serviceType.setVisibility(View.VISIBLE);
				if("0".equals(order.installHappen1)){
					holder.tv_serviceType.setText("服务类型:仅安装");
				}else if("1".equals(order.installHappen1)){
					holder.tv_serviceType.setText("服务类型:仅拆机");
				}else if("2".equals(order.installHappen1)){
					holder.tv_serviceType.setText("服务类型:安装&拆机");
				}
			}else{
				holder.tv_serviceType.setVisibility(View.GONE);
			}
			//选择辅材
			if (order.servcode.equals("0003") || order.servcode.equals("0006")) {
				// The link opens the case screen only while appStatus is "0"; any other status
				// shows a message that the choice cannot be repeated.
				holder.tv_select_peijian.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//选择配件/辅材
						if ("0".equals(order.appStatus)) {
							Intent intent = new Intent(getActivity(), InstallCaseActivity.class);
							intent.putExtra("happenid", order.happenId);
							startActivity(intent);
						} else {
							Builder builder = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT);
							builder.create();
							builder.setMessage("不能重复选择辅材");
							builder.setPositiveButton("确定", null);
							builder.show();
						}
					}
				});
			}
			// Code 0002 opens the cost list instead, passing appId and happenId.
			if (order.servcode.equals("0002")) {
				holder.tv_select_peijian.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if ("0".equals(order.appStatus)) {
							//选择配件/辅材
							Intent intent = new Intent(getActivity(), CostListActivity.class);  
							intent.putExtra("appId", order.appId);
							intent.putExtra("happenId", order.happenId);
							startActivity(intent);
						}else{
							Builder builder = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT);
							builder.create();
							builder.setMessage("不能重复选择配件");
							builder.setPositiveButton("确定", null);
							builder.show();
						}
					}
				});
			}
			//支付方式1
			holder.btn_moneypay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Codes 0001, 0004 and 0005 set cash payment at once; 0002, 0003 and 0006
					// first require appStatus to differ from "0", meaning the parts or accessories
					// step is done; other codes do nothing.
					switch (order.servcode) {
					case "0001":
					case "0004":
					case "0005":
						//现金支付
						goPayOrder(order.orderId,"https://www.repair-service.example/personal/app_setPayWay",MyApplication.token,"1");
						break;
					case "0002":
						//选择配件/辅材
						if ("0".equals(order.appStatus)) {
							alertUser("请选择配件");
						}else{
							//现金支付
							goPayOrder(order.orderId,"https://www.repair-service.example/personal/app_setPayWay",MyApplication.token,"1");
						}
						break;
					case "0003":
						//选择配件/辅材
						if ("0".equals(order.appStatus)) {
							alertUser("请选择辅材");
						}else{
							//现金支付
							goPayOrder(order.orderId,"https://www.repair-service.example/personal/app_setPayWay",MyApplication.token,"1");
						}
						break;

					// For 0006 this button means completed, so it opens the pay-way choice instead
					// of setting cash directly.
					case "0006":
						if ("0".equals(order.appStatus)) {
							alertUser("请选择辅材");
						}else{
							//已完成
							selectorPay(order.orderId, order.appStatus);
						}
						break;
					default:
						break;
					}
				}
			});
			//支付方式2
			holder.btn_linepay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same routing as the first button with pay way "0" for online; codes outside
					// these cases do nothing.
					switch (order.servcode) {
					case "0001":
					case "0004":
					case "0005":
						//在线支付
						goPayOrder(order.orderId,"https://www.repair-service.example/personal/app_setPayWay",MyApplication.token,"0");
						break;
					case "0002":
						//选择配件/辅材
						if ("0".equals(order.appStatus)) {
							alertUser("请选择配件");
						}else{
							//在线支付
							goPayOrder(order.orderId,"https://www.repair-service.example/personal/app_setPayWay",MyApplication.token,"0");
						}
						break;
					case "0003":
						//选择配件/辅材
						if ("0".equals(order.appStatus)) {
							alertUser("请选择辅材");
						}else{
							//在线支付
							goPayOrder(order.orderId,"https://www.repair-service.example/personal/app_setPayWay",MyApplication.token,"0");
						}
						break;

					// For 0006 this button means not completed and opens the reason picker.
					case "0006":
						//选择配件/辅材
						if ("0".equals(order.appStatus)) {
							alertUser("请选择辅材");
						}else{
							showPopupWindow(order.orderId);
						}
						break;
					default:
						break;
					}
				}
			});
			return convertView;
		}
		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			// Header views are recycled the same way as rows through ViewHeaderHolder.
			ViewHeaderHolder holder = null;
			if (convertView != null) {
				holder = (ViewHeaderHolder) convertView.getTag();
			} else {
				convertView = View.inflate(getActivity(),R.layout.fragment_app_header_item,null);
				holder = new ViewHeaderHolder();
				holder.text = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			}
			
			// The header text comes from the servcode of the row at this position, with a fallback
			// label for codes not listed.
			MyReceiveOrder myReceiveOrder = infos.get(position);
			String code = myReceiveOrder.servcode;
			if ("0001".equals(code)) {
				holder.text.setText("清洗服务");
			}else if("0002".equals(code)){
				holder.text.setText("维修服务");
			}else if("0003".equals(code)){
				holder.text.setText("移机服务");
			}else if("0006".equals(code)){
				holder.text.setText("收货安装");
			}else{
				holder.text.setText("其它");
			}
			
			return convertView;
		}
		@Override
		public long getHeaderId(int position) {
			// Header id is the numeric servcode, e.g. "0003" gives 3, so rows with the same code
			// share a header; a non-numeric code throws NumberFormatException.
			return Integer.parseInt(infos.get(position).servcode);
		}
		
		}
		/**
		 * 响应点击跳转接口
		 */
		public static interface CallbackAppointmentListener{
			/**
			 * Callback type stored by setCallbackAppointmentListener.
			 */
			public abstract void callbackAppointment();
		}
		/**
		 * 图片加载方式
		 * @return
		 */
		public DisplayImageOptions getDisplayImageOptions(){
			// A new options object is built for every row bind: placeholder while loading, disk
			// cache only, RGB_565 bitmaps, a 500 ms fade-in and no scaling.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.show_blue_bg)
			.resetViewBeforeLoading(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(false)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(500)) 
			.imageScaleType(ImageScaleType.NONE) 
			.build();
			return options;
		}
		public void setCallbackAppointmentListener(CallbackAppointmentListener callbackAppointmentListener){
			// Keeps one listener; a later call replaces the earlier one.
			this.callbackAppointmentListener=callbackAppointmentListener;
		};
		
		
		public void popupWindow(final String info){
			if(getActivity()!=null){
				getActivity().runOnUiThread(new Runnable(){
					@Override
					public void run() {
						// While a message popup is showing, new messages are dropped, so the first
						// error of a burst is the one seen.
						if(popupWindow==null || !popupWindow.isShowing()){
							View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_popupwindow, null);
							TextView tv_message=(TextView) v.findViewById(R.id.tv_message);
							Button btn=(Button) v.findViewById(R.id.btn);
							tv_message.setText(info);
							popupWindow=new PopupWindow(v, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
							popupWindow.setBackgroundDrawable(new BitmapDrawable());
							popupWindow.setFocusable(true);
							// Dismissal by any route restores window opacity; the button below
							// does the same before dismissing.
							popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
								@Override
								public void onDismiss() {
									WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
									params.alpha = 1f;
									getActivity().getWindow().setAttributes(params);
									popupWindow.dismiss();
								}
							});
							WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
							params.alpha = 0.7f;
							getActivity().getWindow().setAttributes(params);
							// Anchored to the activity's fl_container view, not to this fragment's
							// view.
							popupWindow.showAtLocation((View) getActivity().findViewById(R.id.fl_container), Gravity.CENTER, 0, 0);
							
							btn.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
									params.alpha = 1f;
									getActivity().getWindow().setAttributes(params);
									popupWindow.dismiss();
								}
							});
						}
					}
				});
				
			}
		}
		
		@Override
		public void onRefresh() {
			// Clearing infos first empties the visible list until the REFLASH result arrives.
			mSwipeRefresh.setRefreshing(true);
			if (infos != null) {
				// The list object is cleared in place; the REFLASH branch then replaces the field
				// with the new list.
				infos.clear();
				adapter.notifyDataSetChanged();
			}
			// Uses REFLASH so the existing adapter is kept and the spinner stops when data
			// arrives.
			initDate("https://www.repair-service.example/engineer/app_myOrderList/", REFLASH);
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Reads from the adapter's getList, which gives an empty list rather than null before
			// any load.
			ListAdapter listAdapter = lv.getAdapter();
			ArrayList<MyOrderInfos.Engineer.MyReceiveOrder> list = ((OrderAdapter)listAdapter).getList();
			MyReceiveOrder order = list.get(position);
			// The extra named orderId carries the order's ordercode field, not its orderId.
			String orderId = order.ordercode;
			String tImagPath = order.tImgPath;
			String appName = order.appName;
			String addressv = order.address;
			String appStatus = order.appStatus;
			String message = order.message;
			String servcode = order.servcode;
			String shipTel = order.shipTel;
			String servName = order.servName;
			String repairHappen4 = order.repairHappen4;
			String washHappen = order.washHappen;
			String appointment = order.appointment;
			Intent intent = new Intent(getActivity(), OrderDetail.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("appName", appName);
			intent.putExtra("tImagPath", tImagPath);
			intent.putExtra("addressv", addressv);
			intent.putExtra("appStatus", appStatus);
			intent.putExtra("message", message);
			intent.putExtra("servcode", servcode);
			intent.putExtra("shipTel", shipTel);
			intent.putExtra("servName", servName);
			intent.putExtra("repairHappen4", repairHappen4);
			intent.putExtra("washHappen", washHappen);
			intent.putExtra("appointment", appointment);
			intent.putExtra("name", order.receiver);
			intent.putExtra("phone", order.shipTel);
			intent.putExtra("type", order.installHappen1);
			intent.putExtra("shopping_time", order.installHappen3);
			intent.putExtra("installHappen2", order.installHappen2);
			intent.putExtra("repairHappen2", order.repairHappen2);
			startActivity(intent);
		}
}
