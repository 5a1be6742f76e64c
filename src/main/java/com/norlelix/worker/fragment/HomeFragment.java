/*
 * Shows a worker's two order lists, switched by two tabs: the sign_layout tab (received orders)
 * and the order_layout tab (grab orders). Before either list loads, the sign-in state from the
 * server must be set, and the user is asked to sign in when it is not. Each network call runs on
 * its own thread and hands its result to mHandler as a Message, so all view updates happen on the
 * main thread. Both tabs share one ListView and a loading dialog, and the adapter set last is the
 * one shown. Corner badges come from SharedPreferences flags and broadcasts, and are hidden again
 * once that list loads.
 */
package com.norlelix.worker.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.norlelix.worker.R;
import com.norlelix.worker.activity.ApplyReassignmentActivity;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.bean.GrabOrdeInfos;
import com.norlelix.worker.service.GetQequest;
import com.norlelix.worker.service.GetQequest_Uri;
import com.norlelix.worker.utils.SPUtil;
import com.norlelix.worker.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Message codes that mHandler dispatches on; each worker thread is given one of these as its
     * flag, which picks what the handler does with the posted list.
     */
    private static final int REFLASH = 10;
    protected static final int GET_GRAB_ORDER_SUCCESS = 11;
    protected static final int GOTO_SHOW_VIEW = 12;
    private static final int GET_SIGN_SUCCESS = 13;
    private static final int GET_SIGN_ORDER_SUCCESS = 14;
    private static final int REFLASH_SIGN = 15;
    protected static final int GET_SIGN = 21;
    /**
     * Adapter for the grab-order tab; it stays null until the first grab list arrives, which
     * decides in REFLASH whether to build the view or just swap the data.
     */
    private QuickAdapter<GrabOrdeInfos.OrderListBean> adapter;
    /**
     * Grab-order data backing adapter; it is replaced by each handler message and is trimmed in
     * place by clearItem.
     */
    private List<GrabOrdeInfos.OrderListBean> list = new ArrayList<>();
    /**
     * Received-order data for the sign_layout tab, backing signadapter; clearItem and
     * onActivityResult remove entries from it in place.
     */
    private List<GrabOrdeInfos.OrderListBean> lists = new ArrayList<>();
    /**
     * Adapter for the sign_layout tab, created lazily by initViewsign in the same way as adapter.
     */
    private QuickAdapter<GrabOrdeInfos.OrderListBean> signadapter;

    private SwipeRefreshLayout mSwipeRefresh;
    private View view;
    private TextView sign;
    private LinearLayout sign_layout;
    private LinearLayout order_layout;
    private TextView signtext;
    private TextView order_text;
    private ImageView iv_circle_left;
    private ImageView iv_circle_right;

    /**
     * Runs on the main thread and receives the lists posted by worker threads; msg.obj holds a
     * List of OrderListBean for every case that reads it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply can arrive after the fragment has left its activity, and the code below uses
            // getActivity() for colours and dialogs, so such messages are dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                // Pull-to-refresh result for the grab tab. The first load builds the ListView, and
                // later ones replace the data in the existing adapter.
                case REFLASH:
                    list = (List<GrabOrdeInfos.OrderListBean>) msg.obj;
                    if (adapter == null) {
                        initView();
                    } else {
                        adapter.replaceAll(list);
                    }
                    // Loading the grab list clears the GRAB_ORDER flag and hides the right badge,
                    // so initCornerMark will not show the badge again on the next view creation.
                    SPUtil.put(MyApplication.getContext(),"GRAB_ORDER",false);
                    iv_circle_right.setVisibility(View.GONE);
                    mSwipeRefresh.setRefreshing(false);
                    break;
                // First load, or reload, of the grab tab. initView always builds a fresh adapter
                // and sets it on the shared ListView, which also switches the list back from the
                // received-order adapter.
                case GET_GRAB_ORDER_SUCCESS:
                    list = (List<GrabOrdeInfos.OrderListBean>) msg.obj;
                    initView();
                    SPUtil.put(MyApplication.getContext(),"GRAB_ORDER",false);
                    iv_circle_right.setVisibility(View.GONE);
                    break;
                // Sent after a successful grab. It reloads whichever tab is selected, then shows
                // the short confirmation popup. clearItem has already run, because it was posted
                // to this handler first.
                case GOTO_SHOW_VIEW:
                    if (sign_layout.isSelected()){
                        Getdistribute(GET_SIGN_ORDER_SUCCESS);
                    }else {
                        initDate(GET_GRAB_ORDER_SUCCESS);
                    }
                    showView();
                    break;
                // Result of the sign-in request. msg.obj is ignored here. The flag is stored as
                // true and the currently selected tab is restyled and reloaded. For example, if
                // the user tapped order_layout while not signed in, no tab change happened, so
                // sign_layout is still selected and the received list loads.
                case GET_SIGN_SUCCESS:
                    SPUtil.put(MyApplication.getContext(), "sign", true);
                    sign.setText("已签到");
                    if (sign_layout.isSelected()) {
                        // Selection and text colours are set again here so both tabs look
                        // consistent after the label change, even though sign_layout was already
                        // selected.
                        sign_layout.setSelected(true);
                        order_layout.setSelected(false);
                        order_text.setTextColor(getActivity().getResources().getColor(R.color.black));
                        signtext.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                        Getdistribute(GET_SIGN_ORDER_SUCCESS);
                    } else {
                        order_layout.setSelected(true);
                        sign_layout.setSelected(false);
                        order_text.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                        signtext.setTextColor(getActivity().getResources().getColor(R.color.black));
                        init();
                    }
                    break;
                // First load of the received-order tab; it mirrors GET_GRAB_ORDER_SUCCESS but
                // clears SEND_ORDER and the left badge.
                case GET_SIGN_ORDER_SUCCESS:
                    lists = (List<GrabOrdeInfos.OrderListBean>) msg.obj;
                    initViewsign();
                    SPUtil.put(MyApplication.getContext(),"SEND_ORDER",false);
                    iv_circle_left.setVisibility(View.GONE);
                    break;
                // Pull-to-refresh result for the received-order tab. It reuses signadapter when it
                // exists and always stops the refresh spinner.
                case REFLASH_SIGN:
                    lists = (List<GrabOrdeInfos.OrderListBean>) msg.obj;
                    if (signadapter == null) {
                        initViewsign();
                    } else {
                        signadapter.replaceAll(lists);
                    }
                    SPUtil.put(MyApplication.getContext(),"SEND_ORDER",false);
                    iv_circle_left.setVisibility(View.GONE);
                    mSwipeRefresh.setRefreshing(false);
                    break;
                // Sent by GetSign after the server state is stored. A signed-in user gets the
                // selected tab loaded, and otherwise the sign-in prompt appears.
                case GET_SIGN:
                    String flag;
                    if (SPUtil.getBoolean(MyApplication.getContext(), "sign")) {
                        flag = "已签到";
                    } else {
                        flag = "签到";
                    }
                    sign.setText(flag);
                    // flag is set to exactly one of the two literals above, so one of these
                    // branches always runs.
                    if ("已签到".equals(flag)) {
                        if (sign_layout.isSelected()) {
                            Getdistribute(GET_SIGN_ORDER_SUCCESS);
                        } else {
                            initDate(GET_GRAB_ORDER_SUCCESS);
                        }
                    }else if ("签到".equals(flag)){
                        alertSign();
                    }
                    break;
            }
        }
    };
    /**
     * Loading dialog shared by GetSign, Getdistribute and initDate. Each of them creates a new one
     * only when none is showing, so overlapping requests reuse the same visible dialog. initsign
     * and goGrabOrder use their own local dialogs instead.
     */
    private Dialog dialog = null;
    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so the two calls must stay
     * paired.
     */
    private HomeFragmentReceiver receiver;

    /**
     * 签到提示框
     */
    private void alertSign() {
        // Prompt shown from GET_SIGN when the stored state says not signed in; confirming sends
        // the sign-in request, whose result arrives as GET_SIGN_SUCCESS.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage("去签到");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                initsign("https://www.repair-worker.example/personal/app_sign", GET_SIGN_SUCCESS);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancels the shared loading dialog field, not the prompt itself; the inner dialog
                // parameter shadows the field, hence the explicit HomeFragment.this.
                HomeFragment.this.dialog.cancel();
            }
        });
        builder.create();
        builder.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views the rest of the fragment relies on; the handler, onClick and clearItem
        // read sign_layout's selected state as the record of which tab is active.
        view = inflater.inflate(R.layout.home_fragment, null);
        sign = (TextView) view.findViewById(R.id.sign);
        sign_layout = (LinearLayout) view.findViewById(R.id.sign_layout);
        order_layout = (LinearLayout) view.findViewById(R.id.order_layout);
        signtext = (TextView) view.findViewById(R.id.sign_text);
        order_text = (TextView) view.findViewById(R.id.order_text);
        iv_circle_right = (ImageView) view.findViewById(R.id.iv_circle_right);
        iv_circle_left = (ImageView) view.findViewById(R.id.iv_circle_left);

        sign.setOnClickListener(this);
        sign_layout.setOnClickListener(this);
        order_layout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Received-order tab starts selected, so the first GET_SIGN load and later checks take the
        // sign_layout branch.
        sign_layout.setSelected(true);
        //注册广播接收者
        receiver = new HomeFragmentReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.MY_BROADCAST1");
        filter.addAction("android.intent.action.MY_BROADCAST2");
        // Registration needs the activity, so it happens here, after the view exists; the receiver
        // updates the badge ImageViews bound in onCreateView.
        getActivity().registerReceiver(receiver, filter);

        //请求签到状态
        GetSign();
        // GetSign has already started its thread, but its reply goes through mHandler on this same
        // main thread, so mSwipeRefresh is set before any handler case uses it.
        initSwift();

        initCornerMark();
    }

    /**
     * Restores both badges from the SEND_ORDER and GRAB_ORDER preference flags; the broadcasts and
     * the list loads in the handler keep these in step while the view is alive.
     */
    private void initCornerMark(){
        if (SPUtil.getBoolean(MyApplication.getContext(),"SEND_ORDER")){
            iv_circle_left.setVisibility(View.VISIBLE);
        }else {
            iv_circle_left.setVisibility(View.GONE);
        }
        if (SPUtil.getBoolean(MyApplication.getContext(),"GRAB_ORDER")){
            iv_circle_right.setVisibility(View.VISIBLE);
        }else {
            iv_circle_right.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Looks up the swipe layout from the inflated view, so it must run after onCreateView; this
     * fragment is its refresh listener.
     */
    private void initSwift() {
        mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_ly);
        mSwipeRefresh.setOnRefreshListener(this);
        // 设置下拉出现小圆圈但是颜色
        mSwipeRefresh.setColorScheme(R.color.color_blue_deep, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
    }

    /**
     * @desc 请求网络获取签到状态
     */
    private void GetSign() {
        // Only creates a new loading dialog if the shared one is missing or already closed, so
        // calls made close together show a single dialog.
        if (dialog == null || !dialog.isShowing()) {
            dialog = Util.createLoadingDialog(getActivity(), "请稍等");
            dialog.show();
        }
        // The network request runs off the main thread. On a recognised response the result
        // reaches the UI only through SPUtil and mHandler, and any failure closes the dialog and
        // shows a toast.
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("cookie_token", MyApplication.token);
                try {
                    String result = GetQequest.loginUseHttpClientByGet("https://www.repair-worker.example/personal/app_getSign", map);
                    // GetQequest returns this exact string instead of a body in some cases, and it
                    // is treated as a failed request before any JSON parsing.
                    if ("没有找到合适项".equals(result)) {
                        dialog.cancel();
                        alertUser("请求异常，请重试...");
                    } else {
                        JSONObject jobj = new JSONObject(result);
                        // Only return_code 300 updates state. The stored boolean is true only when
                        // isSign equals "1". Code 305 gets its own toast, and any other code gets
                        // a general one.
                        if ("300".equals(jobj.getString("return_code"))) {
                            String isSign = jobj.getString("isSign");
                            //储存状态
                            SPUtil.put(MyApplication.getContext(), "sign", "1".equals(isSign));
                            // The handler then shows the label and either loads the selected list
                            // or prompts for sign-in.
                            mHandler.sendEmptyMessage(GET_SIGN);
                        } else if ("305".equals(jobj.getString("return_code"))) {
                            alertUser("token超时");
                            dialog.cancel();
                        } else {
                            dialog.cancel();
                            alertUser("无法获得结果..");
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

    /**
     * Fetches the received-order list for the sign_layout tab and posts it with the given flag:
     * GET_SIGN_ORDER_SUCCESS builds the view, and other codes are handled by their own handler
     * case.
     */
    private void Getdistribute(final int flag) {
        if (dialog == null || !dialog.isShowing()) {
            dialog = Util.createLoadingDialog(getActivity(), "请稍等");
            dialog.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("cookie_token", MyApplication.token);
                try {
                    // The response is parsed twice: once as a JSONObject for the status check, and
                    // once with Gson into GrabOrdeInfos for the list.
                    String result = GetQequest.loginUseHttpClientByGet("https://www.repair-worker.example/engineer/app_myReceiveOrderList", map);
                    Logger.json(result);
                    if ("没有找到合适项".equals(result)) {
                        // cancelDialog and cancelRefreshing are used here because this runs on the
                        // worker thread; cancelDialog posts the cancel to the UI thread and skips
                        // it if the activity is gone.
                        cancelDialog(dialog);
                        cancelRefreshing();
                        alertUser("请求异常，请重试...");
                    } else {
                        cancelDialog(dialog);
                        JSONObject jsonObject = new JSONObject(result);
                        if (Util.checkJSON(jsonObject)) {
                            GrabOrdeInfos infos = new Gson().fromJson(result, GrabOrdeInfos.class);
                            System.out.println("infos = " + infos.getOrderList());
                            List<GrabOrdeInfos.OrderListBean> lists = infos.getOrderList();
                            if (lists != null) {
                                // A null order list is treated as a conversion failure and nothing
                                // is posted, so the current list stays on screen.
                                mHandler.obtainMessage(flag, lists).sendToTarget();
                            } else {
                                cancelRefreshing();
                                alertUser("json转换异常");
                            }
                        } else if ("305".equals(jsonObject.getString("return_code"))) {
                            alertUser("token超时...");
                            cancelRefreshing();
                        }
                    }
                } catch (Exception e) {
                    cancelDialog(dialog);
                    cancelRefreshing();
                    alertUser("请求异常，请重试...");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Loads the grab-order tab with the first-load message code.
     */
    private void init() {
        initDate(GET_GRAB_ORDER_SUCCESS);
    }

    /**
     * Same request flow as Getdistribute but for the grab-order list. A null list toasts instead
     * of posting, and the flag picks first load (GET_GRAB_ORDER_SUCCESS) or refresh (REFLASH).
     */
    private void initDate(final int flag) {
        if (dialog == null || !dialog.isShowing()) {
            dialog = Util.createLoadingDialog(getActivity(), "请稍等");
            dialog.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("cookie_token", MyApplication.token);
                try {
                    // The dialog is cancelled before parsing in both branches, so a JSON error in
                    // the catch below only repeats a harmless cancel.
                    String result = GetQequest.loginUseHttpClientByGet("https://www.repair-worker.example/engineer/app_myGradOrderList", map);
                    if ("没有找到合适项".equals(result)) {
                        cancelDialog(dialog);
                        cancelRefreshing();
                        alertUser("请求异常，请重试...");
                    } else {
                        cancelDialog(dialog);
                        JSONObject jsonObject = new JSONObject(result);
                        if (Util.checkJSON(jsonObject)) {
                            Logger.json(result);
                            GrabOrdeInfos infos = new Gson().fromJson(result, GrabOrdeInfos.class);
                            List<GrabOrdeInfos.OrderListBean> list = infos.getOrderList();
                            if (list != null) {
                                mHandler.obtainMessage(flag, list).sendToTarget();
                            } else {
                                cancelRefreshing();
                                alertUser("暂无订单");
                            }
                        } else if ("305".equals(jsonObject.getString("return_code"))) {
                            alertUser("token超时...");
                            cancelRefreshing();
                        }
                    }
                } catch (Exception e) {
                    cancelDialog(dialog);
                    cancelRefreshing();
                    alertUser("请求异常，请重试...");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds a new grab-order adapter over the current list and puts it on the shared ListView.
     * Each order row holds its own inner list of detail rows.
     */
    private void initView() {
        ScrollView sv = (ScrollView) view.findViewById(R.id.sv);
        // Nudges the outer ScrollView by 20 pixels each time the list is rebuilt.
        sv.smoothScrollBy(0, 20);
        ListView lv = (ListView) view.findViewById(R.id.lv);
        // The QuickAdapter is built from the list field as it stands now; handler cases that
        // change list later call adapter.replaceAll to pass the new data in.
        adapter = new QuickAdapter<GrabOrdeInfos.OrderListBean>(getActivity(), R.layout.home_lv_item, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, final GrabOrdeInfos.OrderListBean item) {
                helper.setOnClickListener(R.id.getTheOrder, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goGrabOrder(item);
                    }
                });
                // Each order row gets a nested adapter over its detail list, and every detail row
                // is filled from both the detail and its parent order.
                helper.setAdapter(R.id.listView, new QuickAdapter<GrabOrdeInfos.OrderListBean.OrderDetailListBean>(getActivity(), R.layout.item_child_home, item.getOrderDetailList()) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, GrabOrdeInfos.OrderListBean.OrderDetailListBean item1) {
                        fillData(helper, item1, item);
                    }
                });
            }
        };
        lv.setAdapter(adapter);
    }

    /**
     * Same structure as initView for the received-order tab, using sign_item rows and the lists
     * field. The sign_item rows carry both an accept button and a reassignment button.
     */
    private void initViewsign() {
        ScrollView sv = (ScrollView) view.findViewById(R.id.sv);
        sv.smoothScrollBy(0, 20);
        ListView lv = (ListView) view.findViewById(R.id.lv);
        // Like initView, the adapter is built from lists as it is now, and refreshes go through
        // signadapter.replaceAll.
        signadapter = new QuickAdapter<GrabOrdeInfos.OrderListBean>(getActivity(), R.layout.sign_item, lists) {
            @Override
            protected void convert(BaseAdapterHelper helper, final GrabOrdeInfos.OrderListBean item) {
                //抢单
                helper.setOnClickListener(R.id.acceptOrder, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goGrabOrder(item);
                    }
                });
                //申请改派
                helper.setOnClickListener(R.id.dispatchOrder, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the reassignment screen for this order. The result comes back
                        // through onActivityResult, where the order is removed from lists.
                        gotosignorder(item.getOrderId());
                    }
                });
                helper.setAdapter(R.id.listView, new QuickAdapter<GrabOrdeInfos.OrderListBean.OrderDetailListBean>(getActivity(), R.layout.item_child_home, item.getOrderDetailList()) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, GrabOrdeInfos.OrderListBean.OrderDetailListBean item1) {
                        fillData(helper, item1, item);
                    }
                });
            }
        };
        lv.setAdapter(signadapter);
    }

    /**
     * Fills one detail row. Order-level fields come from item, and device-level fields come from
     * item1. Each optional row is shown only when its value is non-null and hidden otherwise, so
     * recycled views do not keep old text.
     */
    private void fillData(BaseAdapterHelper helper, GrabOrdeInfos.OrderListBean.OrderDetailListBean item1, GrabOrdeInfos.OrderListBean item) {
        helper.setText(R.id.orderCode, "订单编号：" + item.getOrdercode())
                .setText(R.id.appointmentTime, "预约时间：" + item.getAppointmentStr())
                .setText(R.id.address, "地        址：" + item.getAddress())
                .setText(R.id.appName, item1.getAppName())
                .setText(R.id.serverName, item.getServName())
                .setImageUrl(R.id.image, item1.getTImgPath());
        // Views are recycled, so every optional field sets visibility in both branches; dropping
        // the else would leave a previous order's row showing.
        if (item1.getFault() != null) {
            helper.setVisible(R.id.fault, true);
            helper.setText(R.id.fault, "故障描述：" + item1.getFault());
        } else {
            helper.setVisible(R.id.fault, false);
        }

        //设置档案编号
        if (item.getFileNo() != null) {
            helper.setVisible(R.id.tv_file_no, true);
            helper.setText(R.id.tv_file_no, "档案编号：" + item.getFileNo());
        } else {
            helper.setVisible(R.id.tv_file_no, false);
        }
        //设置品牌
        if (item.getBrandName() != null) {
            helper.setVisible(R.id.tv_brand, true);
            helper.setText(R.id.tv_brand, "品        牌：" + item.getBrandName());
        } else {
            helper.setVisible(R.id.tv_brand, false);
        }

        if (item1.getWarranty() != null) {
            helper.setVisible(R.id.warranty, true);
            helper.setText(R.id.warranty, "保修状态：" + item1.getWarranty());
        } else {
            helper.setVisible(R.id.warranty, false);
        }
        // Model and time rows appear only when the order's servcode equals "0006". For example,
        // servcode "0001" hides both rows whatever values the detail holds.
        if ("0006".equals(item.getServcode())) {
            helper.setVisible(R.id.type, true);
            helper.setVisible(R.id.bugTime, true);
            helper.setText(R.id.type, "型        号：" + item1.getElectricModel());
            helper.setText(R.id.bugTime, "下单时间：" + item1.getBuyTimeStr());
        } else {
            helper.setVisible(R.id.type, false);
            helper.setVisible(R.id.bugTime, false);
        }
    }

    /**
     * 去抢单
     *
     * @param info 抢单的订单
     */
    private void goGrabOrder(final GrabOrdeInfos.OrderListBean info) {
        // Uses a local dialog rather than the shared field, so this spinner is never reused by the
        // list loads started after a successful grab.
        final Dialog dialog = Util.createLoadingDialog(getActivity(), "请稍等...");
        dialog.show();
        final String orderId = info.getOrderId();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("cookie_token", MyApplication.token);
                map.put("orderid", orderId);
                try {
                    // The request goes through GetQequest_Uri with the token and order id as
                    // arguments; the map built above is not passed to it.
                    String result = GetQequest_Uri.loginUseHttpClientByGet("https://www.repair-worker.example/personal/app_grabOrder", MyApplication.token, orderId);
                    if ("没有找到合适项".equals(result)) {
                        cancelDialog(dialog);
                        alertUser("请求异常，请重试...");
                    } else {
                        cancelDialog(dialog);
                        JSONObject jsonObject = new JSONObject(result);
                        if (Util.checkJSON(jsonObject)) {
                            // The removal is posted before GOTO_SHOW_VIEW, and the handler queue
                            // keeps order. clearItem therefore trims the selected tab's list on
                            // the main thread before the reload starts.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    clearItem(info);
                                }
                            });
                            // On code 203 or 305 only a toast is shown and nothing is removed or
                            // reloaded.
                            mHandler.sendEmptyMessage(GOTO_SHOW_VIEW);
                        } else if ("203".equals(jsonObject.getString("return_code"))) {
                            alertUser("接单失败...");
                        } else if ("305".equals(jsonObject.getString("return_code"))) {
                            alertUser("token超时...");
                        }
                    }
                } catch (Exception e) {
                    cancelDialog(dialog);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Removes every entry whose orderId matches, so duplicates are all dropped. Only the list of
     * the tab selected at that moment is searched. A null orderId shows a toast and changes
     * nothing.
     */
    private void clearItem(GrabOrdeInfos.OrderListBean info) {
        String orderId = info.getOrderId();
        if (orderId == null) {
            alertUser("无此订单号");
        } else {
            Iterator<GrabOrdeInfos.OrderListBean> iterator;
            // The same tab check as the handler decides the list, so an order grabbed from the
            // grab tab is removed from list and not from lists.
            if (sign_layout.isSelected()) {
                iterator = lists.iterator();
            } else {
                iterator = list.iterator();
            }
            // Iterator.remove is used so entries can be deleted while walking the list without a
            // ConcurrentModificationException.
            while (iterator.hasNext()) {
                GrabOrdeInfos.OrderListBean ordeInfo = iterator.next();
                if (orderId.equals(ordeInfo.getOrderId())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 显示提示框，1.5秒后自动关闭
     */
    private void showView() {
        //加载提示框的布局
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.view_dialog, null);

        // The dialog must be shown before setContentView on its window, since the window content
        // is replaced after creation.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);

        // The popup closes 1500 ms later through mHandler. cancelDialog skips the cancel if the
        // activity is gone by then.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    cancelDialog(dialog);
                }
            }
        }, 1500);
    }

    /**
     * Can be called from any thread: the toast is posted to the UI thread, and nothing happens
     * once the fragment is detached.
     */
    private void alertUser(final String text) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Can be called from worker threads; it cancels on the UI thread only when an activity exists
     * and the dialog is non-null and showing.
     */
    private void cancelDialog(final Dialog dialog) {
        if (getActivity() != null) {
            if (dialog != null && dialog.isShowing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.cancel();
                    }
                });
            }
        }
    }

    /**
     * Builds a new options object on each call: a placeholder while loading, RGB_565 decoding,
     * disk caching but no memory cache, EXIF orientation honoured, no scaling and a 500 ms
     * fade-in.
     */
    public DisplayImageOptions getDisplayImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.show_blue_bg) // 设置图片下载期间显示的图片
                .resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                // 内存标识，默认：ARGB_8888
                .cacheInMemory(false) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new FadeInBitmapDisplayer(500))
                .imageScaleType(ImageScaleType.NONE)// 设置图片的缩放方式
                .build();// 构建完成
    }

    /**
     * The null check covers calls before initSwift has run; the refreshing check avoids resetting
     * an idle spinner.
     */
    public void cancelRefreshing() {
        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Pull-to-refresh for the selected tab. When not signed in, it prompts for sign-in and stops
     * the spinner at once instead of loading.
     */
    @Override
    public void onRefresh() {
        mSwipeRefresh.setRefreshing(true);
        if (sign_layout.isSelected()) {

            // The stored sign flag decides here, not the label text; that flag is written by
            // GetSign and GET_SIGN_SUCCESS.
            if (!SPUtil.getBoolean(MyApplication.getContext(), "sign")) {
                sign();
                mSwipeRefresh.setRefreshing(false);
            } else {
                // The stored list is cleared before the request; the received list is then fetched
                // through initsign, whose REFLASH_SIGN result replaces the adapter data.
                if (lists != null) {
                    lists.clear();
                }
                initsign("https://www.repair-worker.example/engineer/app_myReceiveOrderList", REFLASH_SIGN);
            }
        } else {
            if (!SPUtil.getBoolean(MyApplication.getContext(), "sign")) {
                sign2();
                mSwipeRefresh.setRefreshing(false);
            } else {
                if (list != null) {
                    list.clear();
                }
                initDate(REFLASH);
            }
        }
    }

    /**
     * Handles the sign label and the two tabs; switching a tab is allowed only when the stored
     * sign flag is true.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign:
                String sign_text = sign.getText().toString();
                // Decides by the label text, so once GET_SIGN or GET_SIGN_SUCCESS has set the
                // signed-in text, tapping shows a toast and sends no request.
                if (!sign_text.equals("已签到") && sign_text != "已签到") {
                    initsign("https://www.repair-worker.example/personal/app_sign", GET_SIGN_SUCCESS);
                } else {
                    Toast.makeText(getActivity(), "已签到，无需再次签到哦", Toast.LENGTH_LONG).show();
                }

                break;
            // A tab switch restyles both tabs and loads the new one; when not signed in, selection
            // stays unchanged and only the prompt shows.
            case R.id.sign_layout:
                if (!SPUtil.getBoolean(MyApplication.getContext(), "sign")) {
                    sign();
                } else {
                    sign_layout.setSelected(true);
                    order_layout.setSelected(false);
                    order_text.setTextColor(getActivity().getResources().getColor(R.color.black));
                    signtext.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                    Getdistribute(GET_SIGN_ORDER_SUCCESS);
                }
                break;
            // Mirror of the sign_layout case for the grab-order tab, loading through init.
            case R.id.order_layout:
                if (!SPUtil.getBoolean(MyApplication.getContext(), "sign")) {
                    sign2();
                } else {
                    order_layout.setSelected(true);
                    sign_layout.setSelected(false);
                    order_text.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                    signtext.setTextColor(getActivity().getResources().getColor(R.color.black));
                    init();
                }
                break;
        }
    }


    /**
     * Generic request used both to sign in and to refresh the received list. On return_code 300 it
     * parses with fastjson and posts the order list under flag. Other codes and failures stop the
     * spinner and toast.
     */
    private void initsign(final String url, final int flag) {
        final Dialog dialog = Util.createLoadingDialog(getActivity(), "请稍等");
        dialog.show();
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("cookie_token", MyApplication.token);
                try {
                    String result = GetQequest.loginUseHttpClientByGet(url, map);
                    if ("没有找到合适项".equals(result)) {
                        dialog.cancel();
                        cancelRefreshing();
                        alertUser("请求异常，请重试...");
                    } else {
                        JSONObject jobj = new JSONObject(result);
                        // Only code 300 posts a message. For the sign-in URL, GET_SIGN_SUCCESS
                        // ignores the posted list, so only the status matters.
                        if ("300".equals(jobj.getString("return_code"))) {
                            GrabOrdeInfos info = JSON.parseObject(result, GrabOrdeInfos.class);
                            List<GrabOrdeInfos.OrderListBean> engineerOrder = info.getOrderList();
                            // Posted before the dialog is cancelled; the dialog is this method's
                            // local one, not the shared field.
                            mHandler.obtainMessage(flag, engineerOrder).sendToTarget();
                            dialog.cancel();
                        } else {
                            dialog.cancel();
                            cancelRefreshing();
                            alertUser("无法获得结果..");
                        }
                    }
                } catch (Exception e) {
                    dialog.cancel();
                    cancelRefreshing();
                    alertUser("请求异常，请重试...");
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Starts the reassignment screen with the order id as "sign_id"; the request code reuses the
     * GET_SIGN value.
     */
    private void gotosignorder(String sign_id) {
        Intent intent = new Intent(getActivity(), ApplyReassignmentActivity.class);
        intent.putExtra("sign_id", sign_id);
        startActivityForResult(intent, GET_SIGN);
    }

    /**
     * On RESULT_OK, removes every received order whose id equals the returned "paidan" extra, then
     * pushes the trimmed lists into signadapter. The request code is not checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            String pd_id = data.getStringExtra("paidan");
            Iterator<GrabOrdeInfos.OrderListBean> iterator = lists.iterator();
            while (iterator.hasNext()) {
                GrabOrdeInfos.OrderListBean order = iterator.next();
                if (pd_id.equals(order.getOrderId()))
                    iterator.remove();
            }
            // replaceAll passes the trimmed data to the adapter so the removed row disappears
            // without a new request.
            signadapter.replaceAll(lists);
        }

    }

    /**
     * Sign-in prompt used when tapping or refreshing the received tab while not signed in;
     * "cancel" just closes it.
     */
    private void sign() {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT)
                .setMessage("去签到")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        initsign("https://www.repair-worker.example/personal/app_sign", GET_SIGN_SUCCESS);
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Same prompt for the grab-order tab's tap and refresh paths.
     */
    private void sign2() {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT)
                .setMessage("去签到")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        initsign("https://www.repair-worker.example/personal/app_sign", GET_SIGN_SUCCESS);
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Tears down what onViewCreated set up: pending GetQequest work is shut down, the receiver is
     * unregistered and the shared loading dialog is closed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Network work is stopped before the view goes away; threads that fail then report through
        // alertUser and cancelDialog, which both check getActivity().
        GetQequest.ShutDown();
        getActivity().unregisterReceiver(receiver);
        cancelDialog(dialog);
    }

    /**
     * 接收广播
     */
    public class HomeFragmentReceiver extends BroadcastReceiver {

        /**
         * MY_BROADCAST1 shows the left badge on the received tab and MY_BROADCAST2 shows the right
         * badge on the grab tab. Any other action is ignored. The badges are hidden again when the
         * matching list loads.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.intent.action.MY_BROADCAST1".equals(action)) {
                iv_circle_left.setVisibility(View.VISIBLE);
            } else if ("android.intent.action.MY_BROADCAST2".equals(action)) {
                iv_circle_right.setVisibility(View.VISIBLE);
            }
        }
    }
}
