/*
 * Shows the engineer's received orders in a pull-to-refresh list with sticky headers, one header
 * group per service code. onViewCreated calls init, which looks up the views and calls initDate;
 * initDate fetches the order JSON on a worker thread and posts the parsed result to mHandler. The
 * handler sorts the orders with EmpCom and wraps that same list in a new OrderAdapter, so the
 * infos field and the adapter share one list that refresh, appointment and reassignment all change
 * in place. A row's appointment button opens a wheel popup of hourly slots, and confirming it
 * sends today's date and the chosen slot. A row's reassignment button starts an activity for a
 * result, and on RESULT_OK the returned order is removed from the list.
 */
package com.norlelix.worker.fragment.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norlelix.worker.R;
import com.norlelix.worker.activity.ApplyReassignmentActivity;
import com.norlelix.worker.activity.OrderDetail;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.bean.MyOrderInfos;
import com.norlelix.worker.fragment.BaseFragment;
import com.norlelix.worker.service.GetQequest;
import com.norlelix.worker.service.GetQequest_Uri;
import com.norlelix.worker.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ReceiveFragment extends BaseFragment implements PopupWindow.OnDismissListener,
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private StickyListHeadersListView lv;
    private ReceiveFragment.OrderAdapter adapter;
    private View view;
    private PopupWindow popupWindow;
    private SwipeRefreshLayout mSwipeRefresh;
    /**
     * The list most recently delivered through mHandler. After initListView it is the same
     * instance the adapter reads, so onRefresh, onActivityResult and appointmentTime change what
     * is on screen by changing this list.
     */
    private ArrayList<MyOrderInfos.Engineer.MyReceiveOrder> infos;
    private ImageLoader instance;
    /**
     * Used both as the flag passed to initDate and as the message what value. Hex 0x0a is 10,
     * which differs from REFLASH (20), so the handler can tell a first load from a refresh.
     */
    protected static final int GET_DATE_SUCCESS = 0x0a;
    private static final int REFLASH = 20;
    /**
     * Set through setCallbackListener and invoked after each successful appointment. callback() is
     * called with no null check, so a listener has to be set before an appointment can succeed.
     */
    private ReceiveFragment.CallbackListener callbackListener;
    public static ReceiveFragment instent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A null parent means the layout's root parameters are not applied against the container,
        // and the view is not attached here; the fragment attaches the returned view itself.
        view = inflater.inflate(R.layout.order_receive_fragment, null);
        // Static reference to the most recently created view's fragment, cleared in onDestroyView.
        instent = this;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (instent == this) {
            instent = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * This Handler is created while the fragment is constructed on the main thread, so
     * handleMessage runs on the UI thread even though initDate sends from a worker. Both cases
     * replace infos with the freshly parsed list, sort it and rebuild the adapter. Only the
     * REFLASH case also stops the swipe spinner.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case GET_DATE_SUCCESS:
                MyOrderInfos myOrderInfos = (MyOrderInfos) msg.obj;
                infos = myOrderInfos.engineer.order;
                Collections.sort(infos, new EmpCom());
                initListView(infos);
                break;
            case REFLASH:
                MyOrderInfos reOrderInfos = (MyOrderInfos) msg.obj;
                infos = reOrderInfos.engineer.order;
                Collections.sort(infos, new EmpCom());
                initListView(infos);
                mSwipeRefresh.setRefreshing(false);
                break;
            }
        }
    };

    /**
     * Fifteen one-hour slots from 07:00 to 22:00. The wheel index maps directly into this array,
     * so index 0 is "07:00-08:00" and index 14 is "21:00-22:00".
     */
    String items[] = { "07:00-08:00", "08:00-09:00",
            "09:00-10:00", "10:00-11:00", "11:00-12:00", "12:00-13:00",
            "13:00-14:00", "14:00-15:00", "15:00-16:00", "16:00-17:00",
            "17:00-18:00", "18:00-19:00", "19:00-20:00", "20:00-21:00",
            "21:00-22:00" };

    /**
     * Holds the slot that is currently selected in the popup. It is reset to the first slot on
     * cancel and in onDismiss, so a new popup never carries over an earlier choice.
     */
    private String dateTime = items[0];

    /**
     * Sorts orders by servcode ascending first, which keeps every service group contiguous as the
     * sticky headers require. Ties are broken by appointment descending when both are present,
     * then orderId, then address, then happenId, or mallId when either happenId is null. For
     * example, two orders with servcode "0001" and appointments "10" and "09" give a positive
     * compareTo, which is negated, so "10" sorts first.
     */
    class EmpCom implements Comparator<MyOrderInfos.Engineer.MyReceiveOrder> {

        @Override
        public int compare(MyOrderInfos.Engineer.MyReceiveOrder lhs,
                MyOrderInfos.Engineer.MyReceiveOrder rhs) {
            // servcode, orderId and address are dereferenced without checks, so every order must
            // have them non-null for the sort to finish.
            int result = lhs.servcode.compareTo(rhs.servcode);
            if (result == 0) {
                // The appointment comparison is skipped when either side is null, and the
                // comparison falls through to orderId.
                if (lhs.appointment != null && rhs.appointment != null) {
                    result = lhs.appointment.compareTo(rhs.appointment);
                    if (result != 0) {
                        return -result;
                    }
                }
                result = lhs.orderId.compareTo(rhs.orderId);
                if (result == 0) {
                    result = lhs.address.compareTo(rhs.address);
                    if (result == 0) {
                        // happenId decides only when both sides have one. Otherwise mallId is
                        // compared, so mallId must then be non-null on the left side.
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

    /**
     * The views must be found first, because the handler that the load triggers calls
     * lv.setAdapter and may touch mSwipeRefresh.
     */
    private void init() {
        initFindViewById();
        initDate(GET_DATE_SUCCESS);
    }

    /**
     * flag only selects the handler case and decides whether the spinner is stopped at the end.
     * The loading dialog is shown on the calling UI thread, and the blocking request runs on a new
     * thread.
     */
    private void initDate(final int flag) {
        final Dialog dialog = Util.createLoadingDialog(getActivity(), "请稍等...");
        dialog.show();
        new Thread(new Runnable() {
            public void run() {
                // The session token from MyApplication is sent as the single request parameter
                // "cookie_token".
                Map<String, String> map = new HashMap<String, String>();
                map.put("cookie_token", MyApplication.token);
                try {
                    String result = GetQequest
                            .loginUseHttpClientByGet(
                                    "https://www.repair-service.example/engineer/app_myOrderList/",
                                    map);
                    // A result equal to this fixed sentinel string is treated as a failed request
                    // and never parsed as JSON.
                    if ("没有找到合适项".equals(result)) {
                        cancelDialog(dialog);
                        alertUser("请求异常，请重试...");
                    } else {
                        // The dialog is closed before parsing. A JSONException from a body that is
                        // not JSON then falls into the catch block, which shows the network toast.
                        cancelDialog(dialog);
                        // 处理返回json对象
                        JSONObject jsonObject = new JSONObject(result);
                        // Util.checkJSON decides success. Only when it fails is return_code read
                        // to choose a specific toast, with a generic failure toast for any
                        // unlisted code.
                        if (Util.checkJSON(jsonObject)) {
                            MyOrderInfos infos = JSON.parseObject(result,
                                    MyOrderInfos.class);
                            // The flag becomes the message what value, so the same worker code
                            // feeds either handler branch.
                            mHandler.obtainMessage(flag, infos).sendToTarget();
                        } else if ("305".equals(jsonObject
                                .getString("return_code"))) {
                            alertUser("token超时");
                        } else if ("301".equals(jsonObject
                                .getString("return_code"))) {
                            alertUser("session超时");
                        } else if ("202".equals(jsonObject
                                .getString("return_code"))) {
                            // 验证码超时
                            alertUser("验证码超时");
                        } else if ("204".equals(jsonObject
                                .getString("return_code"))) {
                            // 验证码错误
                            alertUser("验证码错误");
                        } else {
                            alertUser("请求失败");
                        }
                    }
                } catch (Exception e) {
                    // Dialog.cancel is safe on this thread, and unlike cancelDialog also once the
                    // fragment is detached.
                    dialog.cancel();
                    alertUser("网络异常...");
                    e.printStackTrace();
                }
                // A failed refresh stops the spinner as well; after a success the REFLASH case has
                // already stopped it.
                if (flag == REFLASH) {
                    mHandler.post(new Runnable() {
                        public void run() {
                            mSwipeRefresh.setRefreshing(false);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The swipe layout's progress spinner cycles through the four colours passed to
     * setColorScheme.
     */
    private void initFindViewById() {
        lv = (StickyListHeadersListView) view.findViewById(R.id.lv);
        lv.setOnItemClickListener(this);
        mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_ly);
        mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_ly);
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorScheme(R.color.color_blue_deep,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);
    }

    /**
     * A new adapter is built for each delivered list. It keeps a reference to infos rather than a
     * copy, which the in-place removals elsewhere depend on.
     */
    private void initListView(
            ArrayList<MyOrderInfos.Engineer.MyReceiveOrder> infos) {
        adapter = new ReceiveFragment.OrderAdapter(infos);
        lv.setAdapter(adapter);
    }

    /**
     * Invoked on the UI thread after a successful appointment has removed the order from the list.
     */
    public interface CallbackListener {
        public void callback();
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    public void setCallbackListener(ReceiveFragment.CallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    /*
     * 预约时段选择弹窗
     */
    private void showPopupWindow(
            final ArrayList<MyOrderInfos.Engineer.MyReceiveOrder> infos,
            final String orderId) {
        // The popup and its wheel are built anew on each call, and the popupWindow field is
        // reassigned so the button handlers and onDismiss act on the current popup.
        LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.view_appointment_time,
                null);
        final WheelView wv = (WheelView) view.findViewById(R.id.wv);
        wv.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), items));
        // The listener keeps dateTime in step with the wheel, so the confirm button reads the slot
        // from dateTime rather than from the wheel.
        wv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                dateTime = items[newValue];
            }
        });

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(this);
        // A non-null background combined with focusable lets the popup be closed by a touch
        // outside it or by the back key, and each way ends in onDismiss.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // 设置动画
        popupWindow.setAnimationStyle(R.style.AnimBottom);

        view.findViewById(R.id.btn_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        popupWindow.dismiss();
                        // onDismiss also resets dateTime; this line makes the reset explicit on
                        // the cancel path.
                        dateTime = items[0];
                    }
                });

        view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The appointment date is always the current day at the moment of the click; only
                // the hour slot comes from the wheel.
                Date date = new Date();// 取时间
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String dd = formatter.format(date);
                // This must run before dismiss, because dismiss triggers onDismiss, which resets
                // dateTime to the first slot.
                appointmentTime(infos, orderId, dd, dateTime);
                popupWindow.dismiss();
            }
        });
        // 设置弹窗外的背景明暗度
        WindowManager.LayoutParams params = getActivity()
                .getWindow().getAttributes();
        // Dims the whole activity window to 70% while the popup is open. onDismiss restores it to
        // 1.
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);
        popupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 预约时间
     * 
     * @param infos
     * @param orderId
     * @param appointment
     * @param period
     */
    private void appointmentTime(
            final ArrayList<MyOrderInfos.Engineer.MyReceiveOrder> infos,
            final String orderId, final String appointment,
            final String period) {
        // An empty or null orderId makes the call do nothing, with no dialog and no request.
        if (!TextUtils.isEmpty(orderId)) {
            final Dialog dialog = Util.createLoadingDialog(getActivity(),
                    "请稍等");
            dialog.show();
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // The token, order id, date and slot are passed as separate arguments to
                        // the request helper.
                        String result = GetQequest_Uri.loginUseHttpClientByGet(
                                "https://www.repair-service.example/personal/app_appointmentOrder",
                                MyApplication.token, orderId, appointment,
                                period);
                        // The same sentinel check as in initDate: that string is reported as a
                        // failed request and never parsed.
                        if ("没有找到合适项".equals(result)) {
                            cancelDialog(dialog);
                            alertUser("请求异常，请重试...");
                        } else {
                            cancelDialog(dialog);
                            // 处理返回json对象
                            JSONObject jsonObject = new JSONObject(result);
                            if (Util.checkJSON(jsonObject)) {
                                // When the fragment is detached, the list change, the adapter
                                // refresh and the callback are all skipped.
                                if (null != getActivity()) {
                                    getActivity().runOnUiThread(
                                            new Runnable() {
                                                public void run() {
                                                    // infos is the adapter's own backing list, so
                                                    // removing every entry whose orderId matches
                                                    // drops the row from the screen. The removal
                                                    // runs on the UI thread, together with
                                                    // notifyDataSetChanged.
                                                    Iterator<MyOrderInfos.Engineer.MyReceiveOrder> it = infos
                                                            .iterator();
                                                    while (it.hasNext()) {
                                                        MyOrderInfos.Engineer.MyReceiveOrder o = it
                                                                .next();
                                                        if (orderId.equals(o.orderId)) {
                                                            it.remove();
                                                        }
                                                    }
                                                    adapter.notifyDataSetChanged();
                                                    // 调用接口
                                                    callbackListener.callback();
                                                }
                                            });
                                }
                            } else if ("305".equals(jsonObject
                                    .getString("return_code"))) {
                                alertUser("token超时");
                            } else if ("301".equals(jsonObject
                                    .getString("return_code"))) {
                                alertUser("session超时");
                            } else {
                                alertUser("预约失败");
                            }
                        }
                    } catch (Exception e) {
                        // Dialog.cancel is safe on this thread, and unlike cancelDialog also once
                        // the fragment is detached.
                        dialog.cancel();
                        alertUser("网络异常...");
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * 关闭对话框
     * 
     * @param dialog
     */
    private void cancelDialog(final Dialog dialog) {
        if (null != dialog && dialog.isShowing()) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * 提示用户
     * 
     * @param text
     */
    private void alertUser(final String text) {
        if (null != getActivity()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT)
                            .show();
                }
            });
        }
    }

    /**
     * 下载图片配置
     * 
     * @return
     */
    public DisplayImageOptions getDisplayImageOptions() {
        DisplayImageOptions config = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.show_blue_bg)
                .resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(500))
                .imageScaleType(ImageScaleType.NONE).build();
        return config;
    }

    /**
     * Runs for every way the popup closes (cancel, confirm, outside touch, back). It undoes the
     * 0.7 window dimming and resets the chosen slot.
     */
    @Override
    public void onDismiss() {
        // 设置弹窗外的背景明暗度
        WindowManager.LayoutParams params = getActivity()
                .getWindow().getAttributes();
        params.alpha = 1f;
        getActivity().getWindow().setAttributes(params);
        dateTime = items[0];
    }

    @Override
    public void onRefresh() {
        mSwipeRefresh.setRefreshing(true);
        // The adapter holds this same list instance, so clearing it also empties the adapter's
        // data until the reload builds a new list and adapter; the adapter is told at once.
        if (infos != null) {
            infos.clear();
            adapter.notifyDataSetChanged();
        }
        // REFLASH makes the handler stop the spinner after a success. initDate stops it on any
        // other outcome.
        initDate(REFLASH);
    }

    /**
     * Every row and header is read by position from the shared list. Header ids come from
     * servcode, so the list must stay sorted by EmpCom for each service to form a single group.
     */
    private class OrderAdapter extends BaseAdapter implements
            StickyListHeadersAdapter {
        ArrayList<MyOrderInfos.Engineer.MyReceiveOrder> infos;

        public OrderAdapter(
                ArrayList<MyOrderInfos.Engineer.MyReceiveOrder> infos) {
            this.infos = infos;
        }

        /**
         * Gives callers an empty list instead of null when the adapter holds no list. The list it
         * returns is the live backing list, not a copy.
         */
        public ArrayList<MyOrderInfos.Engineer.MyReceiveOrder> getList() {
            return infos == null ? new ArrayList<MyOrderInfos.Engineer.MyReceiveOrder>()
                    : infos;
        }

        @Override
        public int getCount() {
            // Assumes a non-null list; initListView only ever passes the list the handler has just
            // sorted.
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

        /**
         * Follows the view-holder pattern: a layout is inflated and its children looked up only
         * when no recycled view is offered, and the holder is stored in the tag. Each optional
         * field is set to both VISIBLE and GONE in its branches because a recycled row keeps the
         * visibility from its previous order.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ReceiveFragment.ViewHolder holder;
            if (convertView != null) {
                holder = (ReceiveFragment.ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(getActivity(),
                        R.layout.order_lv_item, null);
                holder = new ReceiveFragment.ViewHolder();
                holder.tv_brand = (TextView) convertView
                        .findViewById(R.id.tv_brand);
                holder.tv_maintenance_type = (TextView) convertView
                        .findViewById(R.id.tv_maintenance_type);
                holder.tv_phone = (TextView) convertView
                        .findViewById(R.id.tv_phone);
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
                holder.btn_appointment = (Button) convertView
                        .findViewById(R.id.btn_appointment);
                holder.btn_gai_pai = (Button) convertView
                        .findViewById(R.id.btn_gai_pai);
                holder.tv_type_flag = (TextView) convertView
                        .findViewById(R.id.tv_type_flag);
                holder.tv_type = (TextView) convertView
                        .findViewById(R.id.tv_type);
                holder.tv_time = (TextView) convertView
                        .findViewById(R.id.tv_time);
                holder.tv_time_flag = (TextView) convertView
                        .findViewById(R.id.tv_time_flag);
                holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
                holder.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_name);
                holder.tv_rece_serviceType = (TextView) convertView
                        .findViewById(R.id.tv_rece_serviceType);
                convertView.setTag(holder);
            }

            final MyOrderInfos.Engineer.MyReceiveOrder order = infos
                    .get(position);

            // The loader is the library's process-wide singleton. The image for tImgPath is
            // requested on every bind, and the placeholder shows until it arrives.
            instance = ImageLoader.getInstance();
            instance.displayImage(order.tImgPath, holder.iv_icon,
                    getDisplayImageOptions());
            holder.tv_time.setText(order.appointment);
            holder.tv_id.setText(order.ordercode);
            holder.tv_name.setText(order.receiver);
            if (TextUtils.isEmpty(order.shipTel)) {
                holder.tv_phone.setVisibility(View.GONE);
            } else {
                holder.tv_phone.setText(order.shipTel);
                holder.tv_phone.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(order.appName)) {
                holder.tv_brand.setVisibility(View.GONE);
            } else {
                holder.tv_brand.setVisibility(View.VISIBLE);
                // installHappen2 is preferred over repairHappen2 as a prefix, and a null prefix
                // becomes empty. For example, installHappen2 null, repairHappen2 "A" and appName
                // "B" show "AB".
                String brandPrefix = order.installHappen2 == null ? order.repairHappen2
                        : order.installHappen2;
                holder.tv_brand.setText((brandPrefix == null ? "" : brandPrefix) + order.appName);
            }

            if (TextUtils.isEmpty(order.servName)) {
                holder.tv_maintenance_type.setVisibility(View.GONE);
            } else {
                holder.tv_maintenance_type.setText(order.servName);
                holder.tv_maintenance_type.setVisibility(View.VISIBLE);
            }

            // Each optional value is hidden together with its label view, so an empty field leaves
            // no dangling label.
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
            // For servcode "0003", installHappen1 values "0", "1" and "2" each select one
            // service-type label.
            if ("0003".equals(order.servcode)) {//移机
                holder.tv_rece_serviceType.setVisibility(View.VISIBLE);
                if ("0".equals(order.installHappen1)) {
                    holder.tv_rece_serviceType.setText("服务类型:仅安装");
                } else if ("1".equals(order.installHappen1)) {
                    holder.tv_rece_serviceType.setText("服务类型:仅拆机");
                } else if ("2".equals(order.installHappen1)) {
                    holder.tv_rece_serviceType.setText("服务类型:安装&拆机");
                }
            } else {
                holder.tv_rece_serviceType.setVisibility(View.GONE);
            }
            // For servcode "0006", installHappen1 is shown as it is in the type field rather than
            // being mapped to a label.
            if ("0006".equals(order.servcode)) {
                holder.tv_type_flag.setVisibility(View.VISIBLE);
                holder.tv_type.setVisibility(View.VISIBLE);
                holder.tv_type.setText(order.installHappen1);
            } else {
                holder.tv_type_flag.setVisibility(View.GONE);
                holder.tv_type.setVisibility(View.GONE);
            }
            // Listeners are reassigned on every bind, so a recycled row's buttons always act on
            // the order it currently shows.
            holder.btn_appointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter's own list is passed, so a successful appointment
                            // removes the row from exactly the data this adapter displays.
                            showPopupWindow(infos, order.orderId);
                        }
                    });
                }
            });

            holder.btn_gai_pai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gotosignorder(order.orderId);
                        }
                    });
                }
            });

            // The number is read from the view's text when clicked, not captured at bind time.
            // ACTION_DIAL with a tel: URI opens the dialer with the number filled in, without
            // placing the call.
            final TextView tv_number = holder.tv_phone;
            holder.tv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(tv_number.getText().toString()
                            .trim())) {
                        Toast.makeText(getActivity(), "无效号码...",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        String number = tv_number.getText().toString().trim();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + number);
                        intent.setData(data);
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        /**
         * Uses the same view-holder reuse as getView. The header text depends only on servcode:
         * four codes have their own labels, and any other code gets the fallback label.
         */
        @Override
        public View getHeaderView(int position, View convertView,
                ViewGroup parent) {
            ReceiveFragment.ViewHeaderHolder holder;
            if (convertView != null) {
                holder = (ReceiveFragment.ViewHeaderHolder) convertView.getTag();
            } else {
                convertView = View.inflate(getActivity(),
                        R.layout.fragment_app_header_item, null);
                holder = new ReceiveFragment.ViewHeaderHolder();
                holder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            }
            MyOrderInfos.Engineer.MyReceiveOrder myReceiveOrder = infos
                    .get(position);
            final String code = myReceiveOrder.servcode;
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

        /**
         * Parses servcode as a decimal integer, so "0003" becomes 3. Adjacent rows with equal ids
         * share one header, and a servcode that is not numeric throws NumberFormatException.
         */
        @Override
        public long getHeaderId(int position) {
            return Integer.parseInt(infos.get(position).servcode);
        }
    }

    /**
     * Each view ending in _flag is the label paired with a value view, and the two are shown or
     * hidden together.
     */
    private class ViewHolder {
        TextView tv_brand;// 品牌
        TextView tv_maintenance_type;// 维修类型
        TextView tv_install;
        TextView tv_adress;// 地址
        TextView tv_maintenance;// 维修说明
        TextView tv_type, tv_type_flag;// 类型
        Button btn_appointment, btn_gai_pai;// 预约,改派
        TextView tv_phone;// 联系电话
        TextView tv_paper;// 单据打印
        TextView tv_time, tv_time_flag;// 时间
        TextView tv_id;// 编号
        TextView tv_name;// 姓名
        ImageView iv_icon;// 图片
        TextView tv_maintenance_flag;// 维修说明的冒号
        TextView tv_paper_flag;// 单据打印的冒号
        TextView tv_adress_flag;// 地址的冒号
        TextView tv_install_flag;
        TextView tv_rece_serviceType;
    }

    private class ViewHeaderHolder {
        TextView text;
    }

    /*
     * 点击跳转到派单详情
     * 
     * @see
     * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
     * .AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        ListAdapter listAdapter = lv.getAdapter();
        // The list is read through the adapter currently set on lv, which is the same list as
        // infos.
        ArrayList<MyOrderInfos.Engineer.MyReceiveOrder> orderList = ((ReceiveFragment.OrderAdapter) listAdapter)
                .getList();
        MyOrderInfos.Engineer.MyReceiveOrder order = orderList.get(position);

        // The "orderId" extra carries ordercode, whereas appointment and reassignment send the
        // orderId field.
        String orderId = order.ordercode;
        String tImagPath = order.tImgPath;
        String appName = order.appName; // 品牌
        String addressv = order.address;// 地址
        String appStatus = order.appStatus;
        String message = order.message; // 单据打印
        String servcode = order.servcode;// 服务代码
        String shipTel = order.shipTel; // 电话
        String servName = order.servName;// 服务名称
        String repairHappen4 = order.repairHappen4;// 维修说明
        String washHappen = order.washHappen;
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

        intent.putExtra("name", order.receiver);
        intent.putExtra("phone", order.shipTel);
        intent.putExtra("type", order.installHappen1);
        intent.putExtra("shopping_time", order.installHappen3);
        intent.putExtra("installHappen2", order.installHappen2);
        intent.putExtra("repairHappen2", order.repairHappen2);
        startActivity(intent);
    }

    /**
     * Request code 502 is sent, but onActivityResult acts on any RESULT_OK without checking the
     * request code.
     */
    private void gotosignorder(String sign_id) {
        Intent intent = new Intent(getActivity(),
                ApplyReassignmentActivity.class);
        intent.putExtra("sign_id", sign_id);
        startActivityForResult(intent, 502);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result intent must carry a "paidan" extra. Every order whose orderId equals it is
        // removed from the shared list, and the adapter is then told to redraw.
        if (resultCode == getActivity().RESULT_OK) {
            String pd_id = data.getStringExtra("paidan");
            Iterator<MyOrderInfos.Engineer.MyReceiveOrder> it = infos
                    .iterator();
            while (it.hasNext()) {
                MyOrderInfos.Engineer.MyReceiveOrder my = it.next();
                String or_id = my.orderId;
                if (pd_id.equals(or_id)) {
                    it.remove();
                }

            }
            adapter.notifyDataSetChanged();
        }
    }

}
