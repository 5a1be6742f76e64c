/*
 * Final step of the join flow, shown once the application is submitted; its single button starts
 * LoginActivity.
 */
package com.norlelix.worker.activity.jm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norlelix.worker.R;
import com.norlelix.worker.activity.LoginActivity;

//加盟认证  完成：申请已提交
public class JoinAuthenticationFiveActivity extends Activity implements View.OnClickListener {
	private Button btn5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alliance_certification_five);
		btn5 = (Button) findViewById(R.id.btn5);
		btn5.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回登录
		case R.id.btn5:
			Intent intent = new Intent(this, LoginActivity.class);
			// setFlags replaces any other flags. CLEAR_TOP removes screens above an existing
			// LoginActivity, this one included, but with no finish() call this screen stays
			// beneath the new login screen when none existed.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
