/*
 * Order tab with three radio buttons: received, appointment and completed. Each one swaps a new
 * child fragment into fl_order. While the view exists the fragment is registered on EventBus. A
 * JumpFinishOrderEvent selects the completed tab, and an OrderRefreshEvent or EventBean asks the
 * current child to reload through its OnRefreshListener.
 */
package com.norlelix.worker.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norlelix.worker.R;
import com.norlelix.worker.bean.OrderBean.EventBean;
import com.norlelix.worker.event.JumpFinishOrderEvent;
import com.norlelix.worker.event.OrderRefreshEvent;
import com.norlelix.worker.fragment.order.AppointmentFragment2;
import com.norlelix.worker.fragment.order.CompleteFragment2;
import com.norlelix.worker.fragment.order.ReceiveFragment2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单页面：接收订单、预约订单、成交订单
 */
public class OrderFragment2 extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
	/**
	 * Kept so the EventBus handlers can look up the radio buttons after onCreateView has returned.
	 */
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.order_fragment, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registered here and unregistered in onDestroyView, so events arrive only while the view
		// and its radio buttons exist.
		EventBus.getDefault().register(this);
		RadioGroup rg_order = (RadioGroup) view.findViewById(R.id.rg_order);
		// The listener must be set before the receive button is checked; the check then fires
		// onCheckedChanged, which loads ReceiveFragment2. In the other order the container would
		// start empty.
		rg_order.setOnCheckedChangeListener(this);
		((RadioButton) view.findViewById(R.id.rb_order_receive)).setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each selection builds a new child, so switching back to a tab reloads it rather than
		// reusing the previous instance.
		switch (checkedId) {
		case R.id.rb_order_receive:
			changeFragment(new ReceiveFragment2());
			break;
		case R.id.rb_order_appointment:
			changeFragment(new AppointmentFragment2());
			break;
		case R.id.rb_order_complete:
			changeFragment(new CompleteFragment2());
			break;
		}
	}

	private void changeFragment(Fragment fragment) {
		// replace removes whatever child fl_order holds. commit is asynchronous, so the new child
		// appears after the current message has been handled.
		getChildFragmentManager().beginTransaction().replace(R.id.fl_order, fragment).commit();
	}

	// 跳转到成交订单
	@Subscribe
	public void onEvent(JumpFinishOrderEvent event) {
		((RadioButton) view.findViewById(R.id.rb_order_complete)).setChecked(true);
	}

	// 刷新订单页面
	@Subscribe
	public void onEvent(OrderRefreshEvent event) {
		// Both refresh events share refresh(), which reloads only the child that is currently
		// visible.
		refresh();
	}

	// 订单数据有变
	@Subscribe
	public void onEvent(EventBean event) {
		refresh();
	}

	private void refresh() {
		// The child currently placed in fl_order, or null before the first transaction has run.
		Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fl_order);
		// Skips a child that is missing or has no view yet. Each child must implement
		// SwipeRefreshLayout.OnRefreshListener, or the cast below fails.
		if (fragment != null && fragment.getView() != null) {
			((SwipeRefreshLayout.OnRefreshListener) fragment).onRefresh();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the register call in onViewCreated; without it the bus would keep delivering
		// to a fragment whose view is gone.
		EventBus.getDefault().unregister(this);
	}
}
