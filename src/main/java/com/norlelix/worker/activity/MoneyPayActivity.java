/*
 * Quote screen with two toggled text tabs and a four-option radio group that chooses which parts
 * fragment fills fl_container. The text tabs only swap highlight colors with each other and never
 * change the fragment; only the radio group does. On start the first text tab is highlighted and
 * the first fragment is shown.
 */
package com.norlelix.worker.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norlelix.worker.R;
import com.norlelix.worker.fragment.order.SelectPartsFragment1;
import com.norlelix.worker.fragment.order.SelectPartsFragment2;
import com.norlelix.worker.fragment.order.SelectPartsFragment3;
import com.norlelix.worker.fragment.order.SelectPartsFragment4;

import java.util.ArrayList;

/**
 * 报价
 */
public class MoneyPayActivity extends FragmentActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {


	private TextView tv_baonei;
	private TextView tv_baowai;
	/**
	 * Built once, so switching back to an option reuses the same fragment instance.
	 */
	private ArrayList<Fragment> fragments;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_money_pay);
		init();
	}

	private void init() {
		initFindViewById();
		initView();
		// Runs after the views are bound and loads the first fragment before any radio button is
		// checked.
		initFragments();
	}

	private void initView() {
		checkBaoNei();
	}

	private void initFindViewById() {
		// 保内
		tv_baonei = (TextView) findViewById(R.id.tv_baonei);
		// 保外
		tv_baowai = (TextView) findViewById(R.id.tv_baowai);

		// 按键
		RadioGroup rg_select = (RadioGroup) findViewById(R.id.rg_select);
		rg_select.setOnCheckedChangeListener(this);

		tv_baonei.setOnClickListener(this);
		tv_baowai.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_baonei:
			checkBaoNei();
			break;
		case R.id.tv_baowai:
			checkBaoWai();
			break;
		}
	}

	/**
	 * The highlighted tab gets white text on the blue background and the other dark grey on white;
	 * checkBaoWai is the mirror image.
	 */
	private void checkBaoNei() {
		// 设置字体颜色
		tv_baonei.setTextColor(getResources().getColor(R.color.color_while));
		// 设置背景
		tv_baonei.setBackgroundResource(R.drawable.tv_blue_bg);
		// 设置字体颜色和背景
		tv_baowai.setTextColor(getResources()
				.getColor(R.color.color_dark_grey));
		tv_baowai.setBackgroundResource(R.drawable.tv_white_bg);
	}
	
	private void checkBaoWai() {
		// 设置背景
		tv_baonei.setBackgroundResource(R.drawable.tv_white_bg);
		// 设置字体颜色
		tv_baonei.setTextColor(getResources()
				.getColor(R.color.color_dark_grey));
		// 设置背景
		tv_baowai.setBackgroundResource(R.drawable.tv_blue_bg);
		// 设置字体颜色
		tv_baowai
				.setTextColor(getResources().getColor(R.color.color_while));
	}
	
	private void changeFragment(Fragment fragment, Bundle args) {
		// Arguments are attached only when given; every call in this class passes null.
		if (args != null) {
			fragment.setArguments(args);
		}
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_container, fragment).commit();
	}
	
	private void initFragments() {
		fragments = new ArrayList<Fragment>();
		if (fragments != null) {
			fragments.add(new SelectPartsFragment1());
			fragments.add(new SelectPartsFragment2());
			fragments.add(new SelectPartsFragment3());
			fragments.add(new SelectPartsFragment4());
		}
		changeFragment(fragments.get(0), null);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Starts at 0, so an unmatched id falls back to the first fragment; for example, checking
		// rb_3 sets 2 and shows SelectPartsFragment3.
		int position = 0;
		switch (checkedId) {
		case R.id.rb_1:
			// Each case also shows its option number, counted from 1, as a toast.
			Toast.makeText(MoneyPayActivity.this, "1", Toast.LENGTH_SHORT).show();
			position = 0;
			break;
		case R.id.rb_2:
			Toast.makeText(MoneyPayActivity.this, "2", Toast.LENGTH_SHORT).show();
			position = 1;
			break;
		case R.id.rb_3:
			Toast.makeText(MoneyPayActivity.this, "3", Toast.LENGTH_SHORT).show();
			position = 2;
			break;
		case R.id.rb_4:
			Toast.makeText(MoneyPayActivity.this, "4", Toast.LENGTH_SHORT).show();
			position = 3;
			break;
		}
		
		changeFragment(fragments.get(position), null);
	}
}
