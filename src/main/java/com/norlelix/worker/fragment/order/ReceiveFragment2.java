/*
 * Shows the worker's received orders in a list grouped under sticky headers by service code, and
 * lets the worker set an appointment, reassign an order, dial the customer or open order details.
 * getData fills the shared infos list that OrderAdapter reads, and each later swipe-to-refresh
 * replaces its contents. The appointment button opens a bottom popup of year, month, day and
 * hour-slot wheels. Confirming checks the chosen day against the order's current appointment or
 * today, then posts it through appointmentTime2, which removes the order from the list on success.
 * A reassignment result returned to onActivityResult also removes the matching order.
 */
package com.norlelix.worker.fragment.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norlelix.worker.R;
import com.norlelix.worker.activity.ApplyReassignmentActivity;
import com.norlelix.worker.activity.OrderDetail;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.bean.OrderBean.EventBean;
import com.norlelix.worker.bean.OrderBean.EventBean2;
import com.norlelix.worker.bean.OrderBean.Orders;
import com.norlelix.worker.bean.OrderBean.SingleOrderList;
import com.norlelix.worker.fragment.BaseFragment;
import com.norlelix.worker.http.CallBack;
import com.norlelix.worker.http.HttpClient;
import com.norlelix.worker.service.GetQequest_Uri;
import com.norlelix.worker.service.LoginService;
import com.norlelix.worker.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.DateArrayAdapter;
import kankan.wheel.widget.adapters.DateNumericAdapter;

import me.xiaopan.android.widget.NestedListView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Acts as its own swipe-refresh listener and as the popup's dismiss listener, so onRefresh reloads
 * the list and onDismiss undoes the background dimming applied when the time picker opens.
 */
public class ReceiveFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, PopupWindow.OnDismissListener {
	private View view;
	private StickyListHeadersListView lv;
	private OrderAdapter adapter;
	private ImageLoader instance;
	private PopupWindow popupWindow;
	private SwipeRefreshLayout mSwipeRefresh;
    //管理时间的变量
    private String year, month, day;
    //天数选择适配器
    DateNumericAdapter adapter2;
    
    /**
     * Fifteen one-hour appointment slots from 07:00 to 22:00; a slot wheel index maps straight to
     * an entry here, so index 0 is 07:00-08:00 and index 14 is 21:00-22:00.
     */
    String items[] = {"07:00-08:00","08:00-09:00","09:00-10:00",
    				"10:00-11:00","11:00-12:00","12:00-13:00",
    				"13:00-14:00","14:00-15:00","15:00-16:00",
    				"16:00-17:00","17:00-18:00","18:00-19:00",
    				"19:00-20:00","20:00-21:00","21:00-22:00"};
	/**
	 * Slot string sent as the period of an appointment; it starts at the first slot, is reset to
	 * it whenever the popup is built or cancelled, and otherwise follows the slot wheel.
	 */
	private String dateTime = items[0];
	/**
	 * False until the first successful load; getData uses it so the first response only appends to
	 * the empty list and every later one clears the list before adding.
	 */
	private Boolean isRefesh = false;
	/**
	 * The one list both this fragment and OrderAdapter work on: the adapter keeps this same
	 * reference, so clearing, adding or removing here followed by notifyDataSetChanged is how the
	 * visible rows change.
	 */
	private List<SingleOrderList> infos = new ArrayList<SingleOrderList>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the root layout's own layout parameters are not
		// applied; the view is kept in a field for initFindViewById.
		view = inflater.inflate(R.layout.order_receive_fragment, null);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views are looked up only once the view exists, because initFindViewById reads them from
		// the inflated view field and then starts the first load.
		initFindViewById();
	}

	/**
	 * Wires the sticky list to the shared infos list through OrderAdapter and starts the first
	 * load; the adapter is set before getData so the results can be shown just by notifying it.
	 */
	private void initFindViewById() {
		lv = (StickyListHeadersListView) view.findViewById(R.id.lv);
		mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_ly);
		mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_ly);
		mSwipeRefresh.setOnRefreshListener(this);
		/* 设置圆圈的颜色 */
		mSwipeRefresh.setColorScheme(R.color.color_blue_deep, android.R.color.holo_green_light, 
				android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
		
				
		//创建适配器的时候要用到的整体数据源
		adapter = new OrderAdapter(infos);
		lv.setAdapter(adapter);
		// 拿数据
		getData();
	}
	/**
	 * Fetches the order list with a GET whose path ends in the login token; success fills or
	 * replaces infos and stops the spinner, while failure only stops the spinner after the
	 * callback's default handling, leaving the current rows in place.
	 */
	private void getData() {
		String url = "https://www.appserver.example/engineer/app_myOrderList/";
		
		HttpClient.get(ReceiveFragment2.this, url + MyApplication.token, null, new CallBack<Orders>() {
			@Override
			public void onSuccess(Orders result) {
				// Example: on the first success isRefesh is false, so nothing is cleared and the
				// flag is set; on a pull-to-refresh success the flag is true, so old rows are
				// dropped before the new ones are added and no order appears twice.
				if (isRefesh) {
					infos.clear();
				} else {
					isRefesh = true;
				}
				
				// 添加集合
				infos.addAll(result.getSingleOrderList());
				// 通知适配器更新数据
				adapter.notifyDataSetChanged();
				// 让刷新控件停止刷新
				mSwipeRefresh.setRefreshing(false);
				
			}

			@Override
		    public void onFailure(int errorType, String message) {  
		        super.onFailure(errorType, message); 
		        mSwipeRefresh.setRefreshing(false);
		    }
		});
	}
	@Override
	public void onRefresh() {
		// Showing the spinner explicitly keeps it visible until getData's success or failure
		// callback turns it off.
		mSwipeRefresh.setRefreshing(true);
		getData();
		
	}
	
	/**
	 * Restores full window opacity after the appointment popup closes by any path, matching the
	 * 0.7 alpha set just before it is shown.
	 */
	@Override
	public void onDismiss() {
		// 当pop消失时,恢复背景
		WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
		params.alpha = 1.0f;
		getActivity().getWindow().setAttributes(params);
		
	}

	
	/**
	 * load图片时的各种选项数据的设置
	 */
	public DisplayImageOptions getDisplayImageOptions(){
		
		// RGB_565 uses two bytes per pixel instead of four, images are kept only in the disk cache
		// and not in memory, EXIF orientation is honoured and the decoded image is not scaled.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.show_blue_bg)//设置图片下载期间显示的图片
		.resetViewBeforeLoading(true)//设置图片在下载前是否重置，复位
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(500))//设置显示风格这里是渐变显示	
		.imageScaleType(ImageScaleType.NONE)
		.build();
		return options;
		
		
	}
	
	/**
	 * 时间滚轮选择弹出窗
	 */
	
	private void showPopupWindow(final List<SingleOrderList> infos,
			final String orderId,
			final String appointmentStr) {
		
		// Builds a fresh popup on every call: the three date wheels and the slot wheel are new
		// each time, and the callbacks below capture the order id, the order's appointment string
		// and these wheels.
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_appointment_time, null);
		final WheelView wv = (WheelView) view.findViewById(R.id.wv);
		final WheelView wv_year = (WheelView) view.findViewById(R.id.wv_year);
		final WheelView wv_month = (WheelView) view.findViewById(R.id.wv_month);
		final WheelView wv_day = (WheelView) view.findViewById(R.id.wv_day);
		
		Calendar calendar = Calendar.getInstance();
		
		int curYear = calendar.get(Calendar.YEAR);
		
		//选择年
		 final     DateNumericAdapter adapter =new DateNumericAdapter(getActivity(), curYear, curYear+10, 0);
		
		// The year wheel holds the current year and the ten years after it, so wheel index 0 is
		// the current year; updateDays relies on this by adding the index to the current year.
		wv_year.setViewAdapter(adapter);
		
		wv_year.setCurrentItem(curYear);
		
	       wv_year.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Stores the displayed year text; the confirm button reads the wheels again, so
				// this field is overwritten before it is used there.
				year = (String) adapter.getItemText(wheel.getCurrentItem());
			}
		});
		
		int curMonth = calendar.get(Calendar.MONTH);//curMonth 0到11
		// Month
		       String months[] =new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
		    // Month wheel indices 0 to 11 match Calendar.MONTH, so the current month's index both
		    // highlights and selects the current month.
		    final   DateArrayAdapter  adapter1 =new DateArrayAdapter(getActivity(), months, curMonth);
		     wv_month.setViewAdapter(adapter1);
		     wv_month.setCurrentItem(curMonth);
		     
		        wv_month.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Changing the month rebuilds the day wheel so its length fits the new month.
				month = (String) adapter1.getItemText(wheel.getCurrentItem());
				updateDays(wv_year, wv_month, wv_day);
			}
		});
		//day
		updateDays(wv_year, wv_month, wv_day);
		// DAY_OF_MONTH starts at 1 while wheel indices start at 0, so the 15th day is index 14.
		wv_day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		
		
		// The slot wheel reads from items, so a wheel index is also an index into items.
		wv.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), items));
		// 新滚轮停在第一个时段，预约时段随之复位
		dateTime = items[0];
		
		wv.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue is the new slot index, e.g. 3 gives 10:00-11:00.
				dateTime = items[newValue];
			}
		});
		
		
		// Full width and content height; it is shown at the bottom of the fragment's root view
		// further down.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOnDismissListener(this);
		// A background drawable together with focus lets the popup take the back key and close on
		// touches outside it, which in turn runs onDismiss.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景
		popupWindow.setFocusable(true);//设置获取焦点
		popupWindow.setAnimationStyle(R.style.AnimBottom);// 设置动画
		
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Dismissing runs onDismiss, which restores the window opacity.
				popupWindow.dismiss();
				// 设置默认预约时间为7:00-8:00
				dateTime = items[0];
			}
		});
		
		view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//获取选的时间
					
					//设定格式和现在时间
    				Date date = new Date();
			        // Both the order's appointment prefix and the wheel selection are parsed with
			        // this yyyy-MM-dd format.
			        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			        sdf.format(date);
    				//这样形式的时间
    				 String time = appointmentStr.substring(0, 11);
    				
    				//这是滚轮选择的时间
    				year = adapter.getItemText(wv_year.getCurrentItem())+"-";
    				//这是月
    				month = adapter1.getItemText(wv_month.getCurrentItem())+"-";
    				// Day wheel index 0 is day 1; indices below 9 are days 1 to 9 and get a
    				// leading zero, e.g. index 4 gives 05 and index 9 gives 10.
    				if(wv_day.getCurrentItem()<9){
    					day = "0"+(wv_day.getCurrentItem()+1);
    				}else{
    					day = (wv_day.getCurrentItem()+1)+"";
    				}
    				// Forms yyyy-MM-dd from the year and month texts, each already ending in a
    				// dash, plus the padded day.
    				String new_time=year+month+day;
    				System.out.println("time = " + time);
    				System.out.println("new_time = " + (year+month+day));
    				
					// DateFormat.parse reads from the start and ignores trailing text, so the
					// eleven-character prefix of the appointment string parses as its date part;
					// text that does not start in this format throws ParseException, which is only
					// printed, and the popup stays open.
					try {
						//time是appointmentStr转化的时间，比较先前的时间和到时间的大小
						Date date1 = sdf.parse(time);
    					Date date2 = sdf.parse(new_time);
    					System.out.println("date1 = " + date1.getTime());
    					System.out.println("date2 = " + date2.getTime());
    					//现在时间
    					Date date3 = sdf.parse(calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH));
    					
    					//再次过滤
    				   //当预约时间小于今天 以今天时间为主，大则包括当天在内超过多少天。
                       long days;
    				  // The base is the later of the order's current appointment date and today:
    				  // an appointment still ahead is measured from that date, an overdue one from
    				  // today. The difference is divided by 1000, so days holds seconds.
    				  if(date1.getTime()>=date3.getTime()){
    					  
    					   days = (date2.getTime() - date1.getTime()) / (1000);
						}else{
						 days = (date2.getTime() - date3.getTime()) / (1000);
						}
    				 
    					
					    // Whole days after the base: 3 days is 259200 seconds, which gives 3 and
					    // triggers the warning below; 2 days and 12 hours gives 2 and does not.
					    long day =days/(60*60*24);
    					
                       System.out.println("day = "+ day);
                       
					    // A negative number of seconds means the chosen day is before the base, so
					    // nothing is sent and the popup stays open.
					    if(days<0){
							Toast.makeText(getActivity(), "请选择预约时间之后", Toast.LENGTH_SHORT).show();
						}else{
							// More than two whole days asks for confirmation first; only the
							// positive button sends the appointment, while the negative one leaves
							// the popup open for another choice.
							if(day>2){
								 new MaterialDialog.Builder(getActivity())
							    .title("提醒")
							    .titleColorRes(com.norlelix.worker.R.color.color_red)
							    .content("如您选择的预约时间在2天以后，系统将会取消本次派单，订单返回后台，请谨慎选择！")
							    .positiveText("确定提交")
								.buttonsGravity(GravityEnum.CENTER)
								.positiveColorRes(R.color.color_dark_grey)
							    .negativeText("返回重选")
								.negativeColorRes(R.color.btn_blue_pressed)
								.onPositive(new MaterialDialog.SingleButtonCallback() {
									
									@Override
									public void onClick(@NonNull MaterialDialog dialog,
											@NonNull DialogAction which) {
										  // Sends the chosen date and slot; the list row is
										  // removed only after the server accepts it.
										  appointmentTime2(infos,orderId, new_time,dateTime);
										  popupWindow.dismiss();
										}
								 }).show();
							}else{
								 //先关闭
	    					  popupWindow.dismiss();
								// 请求服务器,和从新定位数据
								appointmentTime2(infos,orderId, new_time,dateTime);
								
							}
						}
       
					} catch (ParseException e) {
						e.printStackTrace();
					}
				
				
				
			}
		});
		
		
		// 设置阴影，背景变暗
		WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
		// Dims the host window while the popup is visible; onDismiss sets alpha back to 1.
		params.alpha = 0.7f;
		getActivity().getWindow().setAttributes(params);
		// Anchored to the fragment's root view, at the bottom and horizontally centred with no
		// offset.
		popupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}


	
	/**
	 * 更新天
	 * @param year
	 * @param month
	 * @param day
	 */
	private void updateDays(WheelView year, WheelView month, WheelView day) {
		// Rebuilds the day wheel for the selected year and month and keeps the chosen day within
		// the new month's length.
		Calendar calendar = Calendar.getInstance();
		// 从1号算起，今天是31号时选小月也不会滚到下个月
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// Year is the current year plus the year wheel index, matching the year adapter that
		// starts at the current year.
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		// getActualMaximum gives the month length, e.g. 28 or 29 for February depending on the
		// year and 30 for April.
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The last argument marks today's day of month in the new adapter; adapter2 always refers
		// to the latest day adapter.
		adapter2 = new DateNumericAdapter(getActivity(), 1, maxDays, Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);
		day.setViewAdapter(adapter2);
		
		// Clamps the selection: with day 31 chosen (index 30) and a 30-day month, min(30, 31) is
		// 30, so index 29 is selected.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
	}
	
	
// 预约时间
	   private void appointmentTime2(final List<SingleOrderList> infos,final String orderId,final String appointment,final String period) {
		
		    // Shows a loading dialog, posts the token, appointment date, slot and order id as form
		    // fields from a background thread, and reports the outcome by toast or by removing the
		    // order from infos.
		    final Dialog dialog = Util.createLoadingDialog(getActivity(), "请稍等");
			dialog.show();
			
			final  HashMap<String, String> map =new HashMap<String,String>();
			map.put("cookie_token", MyApplication.token);
			map.put("appointment", appointment);
			map.put("period", period);
			map.put("orderId", orderId);
			new Thread() {
				@Override
				public void run() {
					try {
					String url ="https://www.appserver.example/engineer/app_engineerChangeAppointment";
					
						// The call runs off the main thread and blocks until the server answers;
						// if it throws, the catch below closes the dialog and shows a retry toast.
						String result = LoginService.loginUseHttpClientByPost(url, map);
						// A result equal to this fixed text is treated as a request error and is
						// not parsed as JSON.
						if ("没有找到合适项".equals(result)) {
							dialog.cancel();
							alertUser("请求异常，请重试...");
						} else {
							dialog.cancel();
							JSONObject jsonObject = new JSONObject(result);
							// Util.checkJSON decides success; otherwise the return_code picks the
							// message, with 305 and 301 getting their own and every other code a
							// generic failure.
							if (Util.checkJSON(jsonObject)) {
								// The fragment may have been detached while the request ran; then
								// getActivity is null and the list is left as it is.
								if (getActivity() != null) {
									
									// The list is changed on the main thread because the ListView
									// reads it there, and the iterator's remove avoids a
									// ConcurrentModificationException while removing every row
									// with this order id.
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Iterator<SingleOrderList> iterator = infos.iterator();
											while (iterator.hasNext()) {
												SingleOrderList order = iterator.next();
												if (orderId.equals(order.getOrderId())) {
													iterator.remove();
												}
											}
											// 更新适配器
											adapter.notifyDataSetChanged();
											//通知订单fragment更新数据
											EventBus.getDefault().post(new EventBean());
										    // Posting both event types notifies subscribers of
										    // either type that the order data changed.
										    EventBus.getDefault().post(new EventBean2());
										}
									});
									
								}
							} else {
								if ("305".equals(jsonObject.getString("return_code"))) {
									alertUser("token超时");
								}else  if ("301".equals(jsonObject.getString("return_code"))) {
									alertUser("session超时");
								} else {
									alertUser("预约失败");
								}
							}
						}
					} catch (Exception e) {
						dialog.cancel();
						alertUser("请求异常，请重试...");
						e.printStackTrace();
					}
				}
			}.start();
	}
   
   
   // 预约时间
	private void appointmentTime(final String url, final List<SingleOrderList> infos,final String orderId,final String appointment,final String period) {
		// Same flow as appointmentTime2, but with a GET built from the given url and fields, and
		// nothing happens for an empty order id; the dialog is closed through cancelDialog so the
		// close runs on the main thread.
		if (!TextUtils.isEmpty(orderId)) {
			
			final Dialog dialog = Util.createLoadingDialog(getActivity(), "请稍等");
			dialog.show();
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String result = GetQequest_Uri.loginUseHttpClientByGet(url, MyApplication.token, orderId,appointment,period);
						System.out.println("result = "+result);
						if ("没有找到合适项".equals(result)) {
							cancelDialog(dialog);
							alertUser("请求异常，请重试...");
						} else {
							cancelDialog(dialog);
							JSONObject jsonObject = new JSONObject(result);
							if (Util.checkJSON(jsonObject)) {
								if (getActivity() != null) {
									
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Iterator<SingleOrderList> iterator = infos.iterator();
											while (iterator.hasNext()) {
												SingleOrderList order = iterator.next();
												if (orderId.equals(order.getOrderId())) {
													iterator.remove();
												}
											}
											// 更新适配器
											adapter.notifyDataSetChanged();
											//通知订单fragment更新数据
											EventBus.getDefault().post(new EventBean());
										    EventBus.getDefault().post(new EventBean2());
										}
									});
									
								}
							} else {
								if ("305".equals(jsonObject.getString("return_code"))) {
									alertUser("token超时");
								}else  if ("301".equals(jsonObject.getString("return_code"))) {
									alertUser("session超时");
								} else {
									alertUser("预约失败");
								}
							}
						}
					} catch (Exception e) {
						dialog.cancel();
						alertUser("请求异常，请重试...");
						e.printStackTrace();
					}

				}
			}).start();
			
		}
	}
	
	
	// 改派界面跳转
	private void gotosignorder(String sign_id) {
		
		// Opens the reassignment screen for one order with request code 502; the outcome comes
		// back through onActivityResult.
		Intent intent = new Intent(getActivity(), ApplyReassignmentActivity.class);
		intent.putExtra("sign_id", sign_id);
		startActivityForResult(intent, 502);
	}
	
	// 接收返回的数据
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful result is expected to carry the order id under paidan; every list row with
		// that id is removed and the list redrawn.
		if (resultCode == Activity.RESULT_OK) {
			String pd_id = data.getStringExtra("paidan");
			// 删除改派需要的接单编号的订单，并刷新
			Iterator<SingleOrderList> iterator = infos.iterator();
			while (iterator.hasNext()) {
				SingleOrderList order = iterator.next();
				if (pd_id.equals(order.getOrderId())) {
					iterator.remove();
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	
	/**
	 * 自定义Adapter
	 * 
	 * 
	 */
	private class OrderAdapter extends BaseAdapter implements StickyListHeadersAdapter{
		/**
		 * Same list object as the fragment's infos, so the adapter never copies data and only
		 * needs notifyDataSetChanged after changes.
		 */
		List<SingleOrderList> infos;
		public OrderAdapter(List<SingleOrderList> infos){
		
		//整体数据的引用
			this.infos = infos;
		}
		
		public List<SingleOrderList> getList() {
			// Gives callers an empty list instead of null.
			return infos == null ? new ArrayList<SingleOrderList>() : infos;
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
			// The row position doubles as the id, so ids are not stable across refreshes.
			return position;
		}
		
		/**
		 * Binds one order row: reuses the holder of a recycled view, builds a nested detail list,
		 * toggles the phone line, and attaches the appointment, reassign and dial handlers.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled views already carry their ViewHolder as a tag, so findViewById runs only
			// for newly inflated rows.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(getActivity(), R.layout.order_lv_item2, null);
				holder = new ViewHolder();
				holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
				holder.btn_appointment = (Button) convertView.findViewById(R.id.btn_appointment);
				holder.btn_gai_pai = (Button) convertView.findViewById(R.id.btn_gai_pai);
				holder.lv_second = (NestedListView) convertView.findViewById(R.id.lv_second);
				holder.Line = (TextView) convertView.findViewById(R.id.Line);
				convertView.setTag(holder);
			}
			// 绑定数据
			final SingleOrderList order = infos.get(position);
		
			// A new OrderDetailAdapter is made for every bind, so the nested list always shows the
			// current order's items even in a recycled row.
			final OrderDetailAdapter adapter =new OrderDetailAdapter(getActivity(),order);
			holder.lv_second.setAdapter(adapter);
			
			System.out.println("position外:"+position);
			holder.lv_second.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position2, long arg3) {
					System.out.println("position内:"+position);
					// The detail screen gets the order code as orderId, together with fields of
					// the tapped nested item (image path, app name, fault) and of the whole order.
					final  String orderId=order.getOrdercode();
					final  String tImagPath=adapter.getItem(position2).gettImgPath();
					System.out.println("tImagPath"+tImagPath);
					final  String appName=adapter.getItem(position2).getAppName();
					final  String brand=order.getBrandName();
					final  String addressv=order.getAddress();
					final  String servcode=order.getServcode();
					final  String shipTel=order.getCustomerTel();
					final  String servName=order.getServName();
					final  String fileNo=order.getFileNo();
					final  String repairHappen4=adapter.getItem(position2).getFault();
					
				Intent intent = new Intent(getActivity(), OrderDetail.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("appName", appName);
				intent.putExtra("tImagPath", tImagPath);
				intent.putExtra("addressv", addressv);
				intent.putExtra("servcode", servcode);
				intent.putExtra("fileNo", fileNo);
				intent.putExtra("brand", brand);
				intent.putExtra("shipTel", shipTel);
				intent.putExtra("servName", servName);
				intent.putExtra("repairHappen4", repairHappen4);
				intent.putExtra("name", order.getReceiver());
				intent.putExtra("phone", order.getCustomerTel());
				intent.putExtra("shopping_time", order.getCreatetimeStr());
				intent.putExtra("appointment", order.getAppointmentStr());
				startActivity(intent);
				}
			});
				

			// Both branches set visibility because a recycled row may still have the phone hidden
			// or shown from another order; the Line view follows the phone text.
			if (TextUtils.isEmpty(order.getCustomerTel())) {
				holder.tv_phone.setVisibility(View.GONE);
				holder.Line.setVisibility(View.GONE);
            }else{
            	holder.tv_phone.setText(order.getCustomerTel());
            	holder.tv_phone.setVisibility(View.VISIBLE);
            	holder.Line.setVisibility(View.VISIBLE);
            }
			
			
            //预约
			holder.btn_appointment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Passes the adapter's list, which is the fragment's infos, so a
							// successful appointment removes the row from what is displayed.
							showPopupWindow(infos, order.getOrderId(),order.getAppointmentStr());
						} 
					});
				}

			});
			
			//改派
			holder.btn_gai_pai.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							gotosignorder(order.getOrderId());
						} 
					});
				}

			});
			
			final TextView tv_number = holder.tv_phone;
			holder.tv_phone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reads the number from the view itself; ACTION_DIAL only opens the dialer
					// with the number filled in and does not place the call.
					if (TextUtils.isEmpty(tv_number.getText().toString().trim())) {
						Toast.makeText(getActivity(), "无效号码...", Toast.LENGTH_SHORT).show();
					} else {
						String number = tv_number.getText().toString().trim();
						Intent intent = new Intent(Intent.ACTION_DIAL);
						Uri uri = Uri.parse("tel:" + number);
						intent.setData(uri);
						startActivity(intent);
					}
				
				}
			});

			
			return convertView;
		}
		
		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			// The header label comes from the row's servcode: 0001, 0002, 0003 and 0006 each have
			// a label, and any other code, null included, shows the fallback.
			ViewHeaderHolder holder;
			if (convertView != null) {
				holder = (ViewHeaderHolder) convertView.getTag();
			} else {
				convertView = View.inflate(getActivity(), R.layout.fragment_app_header_item, null);
				holder = new ViewHeaderHolder();
				holder.text = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			}
			// 绑定数据
			final SingleOrderList myReceiveOrder = infos.get(position);
			String code = myReceiveOrder.getServcode();
			if ("0001".equals(code)){
				holder.text.setText("清洗服务");
			}else if("0002".equals(code)) {
				holder.text.setText("维修服务");
			}else if("0003".equals(code)){
				holder.text.setText("移机服务");
			}else if("0006".equals(code)){
				holder.text.setText("收货安装");
			}
			else{
				holder.text.setText("其它");
			}
			
			return convertView;
		}
		
		@Override
		public long getHeaderId(int position) {
			
			// StickyListHeaders groups adjacent rows with the same header id, so the numeric value
			// of servcode is the group key, e.g. 0002 gives 2; a code that is not a decimal
			// integer makes parseInt throw NumberFormatException.
			return Integer.parseInt(infos.get(position).getServcode());
		}
	}
	
	/**
	 * viewholder类，用于缓存控件
	 * 
	 * 
	 */
	private class ViewHolder {
		public TextView tv_phone;
		public Button btn_appointment;
		public Button btn_gai_pai;
		public TextView Line;
		public NestedListView  lv_second;
		
		
	}
	private class ViewHeaderHolder {
		public TextView text;
		
		
	}
	// Toast提醒用户
	private void alertUser(final String text) {
		// Toasts may be requested from worker threads, so the toast is posted to the main thread,
		// and skipped once the fragment has no activity.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
				};
			});
		}
	}
	
	// 取消dialog
	private void cancelDialog(final Dialog dialog) {
		// Closes a showing dialog on the main thread; a null or already hidden dialog is left
		// alone.
		if (dialog != null && dialog.isShowing()) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialog .cancel();
				}
			});
		}
	}
}
