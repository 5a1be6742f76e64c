/*
 * Hosts exactly one of two fragments in fl_container, chosen by the int extra "NUMBER". onCreate
 * wires the back button, then initView picks the fragment and hands it to initFragment, which sets
 * the title and then swaps the fragment in.
 */
package com.norlelix.worker.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelix.worker.R;
import com.norlelix.worker.fragment.ChangePasswordFragment;
import com.norlelix.worker.fragment.RuleFragment;

/**
 * 服务 规则，修改密码
 */
public class ServiceActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_servicerule);
		initBack();
		initView();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// A missing extra gives -1 and falls to default, leaving the container empty and the title
		// unchanged.
		int number = getIntent().getIntExtra("NUMBER", -1);
		switch (number) {
		case 0:
			// Only case 0 reads "uri"; it reaches RuleFragment as a "uri" argument.
			String uri = getIntent().getStringExtra("uri");
			RuleFragment ruleFragment = new RuleFragment();
			initFragment(ruleFragment, "服务规则", uri);
			break;
		case 1:
			ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
			initFragment(changePasswordFragment, "修改密码", null);
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化fragment
	 * 
	 * @param rf
	 */
	private void initFragment(Fragment rf, String title, String uri) {
		initTitle(title);
		changeFragment(rf, uri);
	}

	/**
	 * 初始化标题
	 * 
	 * @param text
	 */
	public void initTitle(String text) {
		TextView head_title = (TextView) findViewById(R.id.head_title);
		head_title.setText(text);
	}

	/**
	 * 回到 事件
	 */
	private void initBack() {
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// popBackStack only queues the pop, so the count read next may still include that
				// entry. changeFragment never adds to the back stack, so for its transactions the
				// count is 0 and the button finishes the activity.
				getSupportFragmentManager().popBackStack();
				int entryCount = getSupportFragmentManager()
						.getBackStackEntryCount();
				if (entryCount == 0) {
					finish();
					return;
				}

			}
		});

	}

	/**
	 * 替换fragment
	 * 
	 * @param rf
	 */
	private void changeFragment(Fragment rf, String uri) {
		// With a null uri no arguments Bundle is attached, so the fragment's getArguments stays
		// null.
		if (uri != null) {
			Bundle bundle = new Bundle();
			bundle.putString("uri", uri);
			rf.setArguments(bundle);
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// replace removes any fragment already in fl_container; commit schedules the change
		// instead of running it at once.
		ft.replace(R.id.fl_container, rf);
		ft.commit();
	}

}
