/*
 * Shows the password-reset success screen, whose only button returns to the login screen and
 * closes this one.
 */
package com.norlelix.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norlelix.worker.R;

/**
 * 密码重置成功
 */
public class RetrievePasswordSuccess extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_password_success);
		Button btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// 回到登录页
			Intent intent = new Intent(this, LoginActivity.class);
			// CLEAR_TOP reuses a LoginActivity already in the task and drops the screens above it,
			// instead of stacking a second login screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// Finishing here also removes this screen when no earlier LoginActivity existed, so
			// Back cannot return to it.
			finish();
			break;
		}
	}
}
