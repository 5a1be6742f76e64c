/*
 * Hosts three tab fragments in one container, swaps them as the radio group changes and remembers
 * the current index in position. Two outside signals also act on the screen. A broadcast on a
 * custom action shows the iv_circle view unless the first tab is showing, and an EventBus
 * EventMain event jumps to the second tab. Both are registered in onCreate and undone in
 * onDestroy. Back presses go through a two-press exit that sends the task to the background
 * instead of finishing.
 */
package com.norlelix.worker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norlelix.worker.R;
import com.norlelix.worker.bean.OrderBean.EventMain;
import com.norlelix.worker.fragment.HomeFragment;
import com.norlelix.worker.fragment.MyFragment2;
import com.norlelix.worker.fragment.OrderFragment2;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主页面Activity
 */
public class MainActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	private RadioGroup rg_content_fragment;
	/**
	 * Built once in onCreate, so every tab switch reuses the same fragment instance.
	 */
	private ArrayList<Fragment> fragments;
	private ImageView iv_circle;
	/**
	 * Index of the fragment now in fl_container; the receiver reads it to decide whether iv_circle
	 * is shown.
	 */
	private int position = 0;
	private MainReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initFragments();

		addCircle();

		receiver = new MainReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.MY_BROADCAST");
		registerReceiver(receiver, filter);

		initView();

		EventBus.getDefault().register(this);
	}

	// 接收
	@Subscribe
	public void onEvent(EventMain eventMain) {
		// Switches the content to the second fragment without changing the checked radio button.
		changeFragment(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		unregisterReceiver(receiver);
	}

	private void addCircle() {
		RadioButton rb_main_home = (RadioButton) findViewById(R.id.rb_main_home);

		iv_circle = (ImageView) findViewById(R.id.iv_circle);
		// A size-0 UNSPECIFIED spec lets the button report its natural width, since no layout pass
		// has run yet in onCreate.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		rb_main_home.measure(w, h);
		int width = rb_main_home.getMeasuredWidth();

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_circle.getLayoutParams();
		// The left margin equals that width, so a 120px button puts the circle 120px from the left
		// and 20px from the top.
		layoutParams.setMargins(width, 20, 0, 0);

		iv_circle.setLayoutParams(layoutParams);
	}

	private void initView() {
		rg_content_fragment = (RadioGroup) findViewById(R.id.rg_content_fragment);
		// The first tab is shown directly rather than through a check change, and the indicator
		// starts hidden.
		rg_content_fragment.setOnCheckedChangeListener(this);
		// 实例化第一个
		changeFragment(0);
		// 显示无消息
		iv_circle.setVisibility(View.GONE);
	}

	private void initFragments() {
		fragments = new ArrayList<Fragment>();
		if (fragments != null) {
			fragments.add(new HomeFragment());
			fragments.add(new OrderFragment2());
			fragments.add(new MyFragment2());
		}
	}

	/**
	 * replace removes whatever is in fl_container and adds the chosen fragment; the parameter
	 * shadows the field, which is updated last.
	 */
	private void changeFragment(int position) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// 用对应的fragment替换fl_container
		transaction.replace(R.id.fl_container, fragments.get(position));
		// 提交事务
		transaction.commit();
		this.position = position;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_main_home:
			changeFragment(0);
			// Returning to the first tab also hides the indicator, while the other tabs leave it
			// as it is.
			iv_circle.setVisibility(View.GONE);
			break;
		case R.id.rb_main_order:
			changeFragment(1);
			break;
		case R.id.rb_main_my:
			changeFragment(2);
			break;

		}
	}

	/**
	 * 广播
	 */
	public class MainReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Compares position with 0 through its string form: hidden on the first tab, shown on
			// any other.
			if ("0".equals("" + position)) {
				iv_circle.setVisibility(View.GONE);
			} else {
				iv_circle.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * 按两次返回键退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		// Every key, back included, returns false here without calling the superclass.
		return false;
	}

	/**
	 * Static, so one flag is shared by every MainActivity instance and outlives any one of them.
	 */
	private static Boolean isExit = false;

	private void exitBy2Click() {
		Timer tExit = null;
		// The first press arms the exit and starts a one-shot 2000 ms timer that disarms it; a
		// second press inside those 2 seconds moves the task to the background.
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出 ...", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

		} else {
			moveTaskToBack(true);
		}
	}
}
