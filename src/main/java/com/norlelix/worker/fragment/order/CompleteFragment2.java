/*
 * Shows a pull-to-refresh list of finished orders fetched from the server, grouped under sticky
 * headers by service code. Once the view exists, initFindViewById wires the list and the swipe
 * layout, binds OrderAdapter to the infos list and starts the first getData request; onRefresh
 * repeats that request. The fragment and the adapter share one list object, which is only cleared
 * and refilled and never replaced, so notifyDataSetChanged is enough to show new data. Tapping an
 * inner item of a row opens OrderDetail with that order's fields packed into the Intent.
 */
package com.norlelix.worker.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlelix.worker.R;
import com.norlelix.worker.activity.OrderDetail;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.bean.OrderBean.EndOrderList;
import com.norlelix.worker.bean.OrderBean.Orders;
import com.norlelix.worker.fragment.BaseFragment;
import com.norlelix.worker.http.CallBack;
import com.norlelix.worker.http.HttpClient;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.android.widget.NestedListView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CompleteFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    /**
     * Backing list shared by reference with OrderAdapter; it is refilled in place rather than
     * reassigned, so the adapter keeps seeing current data.
     */
    private List<EndOrderList> infos = new ArrayList<>();
    private OrderAdapter adapter;
    private SwipeRefreshLayout mSwipeRefresh;
    /**
     * False until the first successful load; after that each success replaces the rows instead of
     * appending to them.
     */
    private boolean isRefesh = false;
    private StickyListHeadersListView lv;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so no parent layout params apply; the view is kept in a
		// field because initFindViewById finds children through it.
		view = inflater.inflate(R.layout.order_receive_fragment,
                null);
		return view;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Setup runs only after the view exists, since it relies on the view field set in
		// onCreateView.
		initFindViewById();
	}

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
        // The adapter holds this same infos instance, so later changes to it appear after
        // notifyDataSetChanged.
        adapter = new OrderAdapter(infos);
        lv.setAdapter(adapter);
        // The first load starts without the refresh spinner; only onRefresh turns it on.
        getData();
    }

    private void getData() {
        // The request URL ends with the token held by MyApplication at the moment of the call.
        String url = "https://www.api.example/engineer/app_myOrderList/"+MyApplication.token;

        HttpClient.get(this, url, null, new CallBack<Orders>() {
            @Override
            public void onSuccess(Orders result) {
                // On the first success infos is still empty, so only the flag flips; on later
                // successes, such as a pull to refresh, the old rows are cleared first so the list
                // is replaced, not duplicated.
                if (isRefesh) {
                    infos.clear();
                } else {
                    isRefesh = true;
                }


                // Only the end-order list from the response is shown; the adapter is told
                // afterwards so the list view redraws from the updated infos.
                infos.addAll(result.getEndOrderList());
                adapter.notifyDataSetChanged();
                // Stops the spinner whether onRefresh started it or it was never shown.
                mSwipeRefresh.setRefreshing(false);

            }

            @Override
            public void onFailure(int errorType, String message) {
                // On failure the list keeps its previous rows and only the spinner is stopped.
                super.onFailure(errorType, message);
                mSwipeRefresh.setRefreshing(false);
            }
        });
    }


	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }
	/**
	 * Caches a row's child views in the row tag so recycled rows skip findViewById.
	 */
	private class ViewHolder {
        TextView tv_maintenance_type;
        NestedListView lv_second;
    }
    private class ViewHeaderHolder {
        TextView text;
    }
    /**
     * Feeds the sticky list: getView draws one row per finished order with a nested list of its
     * items, while getHeaderView and getHeaderId group the rows under one header per service code.
     */
    private class OrderAdapter extends BaseAdapter implements StickyListHeadersAdapter {
        List<EndOrderList> infos;
        public OrderAdapter(List<EndOrderList> infos) {
            this.infos = infos;
        }
        public List<EndOrderList> getList() {
            return infos == null ? new ArrayList<EndOrderList>() : infos;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(getActivity(),
                        R.layout.comorder_lv_item, null);
                holder = new ViewHolder();
                holder.tv_maintenance_type = (TextView) convertView
                        .findViewById(R.id.tv_maintenance_type);

                holder.lv_second = (NestedListView)convertView
                        .findViewById(R.id.lv_second);
                convertView.setTag(holder);
            }
             // The nested adapter is rebuilt on every bind, so a recycled row shows the current
             // order's items rather than those of the order it last showed.
             final EndOrderList order = infos.get(position);
            final OrderDetail3Adapter adapter = new OrderDetail3Adapter(getActivity(),order,order.getServcode());
            holder.lv_second.setAdapter(adapter);
            // The listener is also reattached on each bind and captures this order and its inner
            // adapter; the inner position picks the item whose image, name and fault go into the
            // Intent.
            holder.lv_second.setOnItemClickListener( new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String orderId = order.getOrdercode();
                    String tImagPath = adapter.getItem(position).gettImgPath();
                    String appName = adapter.getItem(position).getAppName();
                    String addressv=order.getAddress();
                    String servcode=order.getServcode();
                    String shipTel=order.getCustomerTel();
                    String servName=order.getServName();
                    String brand=order.getBrandName();
                    String fileNo=order.getFileNo();
                    String repairHappen4 = adapter.getItem(position).getFault();
                    // Order-level extras come from the outer order and item-level extras from the
                    // clicked inner item; OrderDetail reads them back by these exact keys.
                    Intent intent = new Intent(getActivity(), OrderDetail.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("appName", appName);
                    intent.putExtra("tImagPath", tImagPath);
                    intent.putExtra("addressv",addressv);
                    intent.putExtra("servcode",servcode);
                    intent.putExtra("shipTel",shipTel);
                    intent.putExtra("brand", brand);
                    intent.putExtra("servName", servName);
                    intent.putExtra("fileNo",fileNo);
                    intent.putExtra("repairHappen4", repairHappen4);
                    intent.putExtra("name", order.getReceiver());
                    // phone carries the same customer number as shipTel.
                    intent.putExtra("phone", order.getCustomerTel());
                    intent.putExtra("shopping_time",
                            order.getCreatetimeStr());
                    intent.putExtra("appointment",order.getAppointmentStr());

                    startActivity(intent);

                }
            });

            holder.tv_maintenance_type.setText(order.getServName());

            return convertView;
        }
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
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

            EndOrderList myReceiveOrder = infos.get(position);
            String code = myReceiveOrder.getServcode();
            // Each of four known service codes gets its own fixed label; any other code, including
            // null, falls through to the last branch.
            if ("0001".equals(code)) {
                holder.text.setText("清洗服务");
            }else if ("0002".equals(code)) {
                holder.text.setText("维修服务");
            }else if ("0003".equals(code)) {
                holder.text.setText("移机服务");
            }else if ("0006".equals(code)) {
                holder.text.setText("收货安装");
            }else {
                holder.text.setText("其它");
            }

            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // Rows whose service codes parse to the same number share one header; for example
            // "0002" gives id 2. The code must be a decimal integer string, otherwise parseInt
            // throws.
            return Integer.parseInt(infos.get(position).getServcode());

        }

    }
    @Override
    public void onRefresh() {
        // Keeps the spinner visible for the whole request; the getData callbacks turn it off.
        mSwipeRefresh.setRefreshing(true);
        getData();
        //此方法在ui线程运行
    }
}
