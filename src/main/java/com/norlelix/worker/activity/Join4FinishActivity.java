/*
 * Last screen of the join flow, which sets the header title and offers two exits. Back just
 * finishes this screen, while the acknowledge button returns to LoginActivity.
 */
package com.norlelix.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelix.worker.R;

/**
 * 加盟4,完成
 */
public class Join4FinishActivity extends BaseActivity implements View.OnClickListener {

	// 头标题
	private TextView head_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join4finish);

		init();
	}

	private void init() {
		initFindViewById();
		initView();
	}

	private void initView() {
		head_title.setText("加盟认证");
	}

	private void initFindViewById() {
		ImageView back = (ImageView) findViewById(R.id.back);
		head_title = (TextView) findViewById(R.id.head_title);
		Button btn_know = (Button) findViewById(R.id.btn_know);

		back.setOnClickListener(this);
		btn_know.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// 头标题返回
			finish();
			break;
		case R.id.btn_know:
			// 我知道了
			Intent intent = new Intent(this, LoginActivity.class);
			// If a LoginActivity is already in the task, CLEAR_TOP removes the activities above
			// it, this one included, instead of stacking another login screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
	}

}
