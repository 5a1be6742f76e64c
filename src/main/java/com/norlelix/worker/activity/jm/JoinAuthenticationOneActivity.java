/*
 * Implements the first step of a join-certification flow. The screen collects a name, a phone
 * number and a verification code. A send tap checks the phone format, starts the countdown shown
 * on the send button, then requests a code on a background thread. That thread reports back to the
 * UI thread only through alertUser and cancelDialog. The submit tap checks that the name and code
 * are non-empty, then hands all three values to JoinAuthenticationTwoActivity as extras.
 */
package com.norlelix.worker.activity.jm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norlelix.worker.R;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.service.GetQequest_Uri;
import com.norlelix.worker.utils.Util;

import me.xiaopan.android.util.Countdown;

import org.json.JSONObject;

//加盟认证  第一步
public class JoinAuthenticationOneActivity extends Activity implements View.OnClickListener {
	private EditText jm_name_text, jm_phone_text, jm_code_text;
	private TextView jm_send_code_btn;
	private Button btn1;
	// 验证码倒计时
	private Countdown countdown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alliance_certification_one);
		// initView must run first, because the Countdown built next is bound to jm_send_code_btn
		// and would otherwise receive null.
		initView();
		// 在按钮上设置倒计时
		countdown = new Countdown(jm_send_code_btn, "%s秒后可重新获取", 60);

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		jm_name_text = (EditText) findViewById(R.id.jm_name_text);
		jm_phone_text = (EditText) findViewById(R.id.jm_phone_text);
		jm_code_text = (EditText) findViewById(R.id.jm_code_text);
		jm_send_code_btn = (TextView) findViewById(R.id.jm_send_code_btn);
		btn1 = (Button) findViewById(R.id.btn1);
		btn1.setOnClickListener(this);
		jm_send_code_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 发送验证码
		case R.id.jm_send_code_btn:
			String mobelTel = jm_phone_text.getEditableText().toString();
			// 验证手机号码
			if (!Util.isMobileNum(mobelTel)) {
				Toast.makeText(getApplicationContext(), "手机号码不匹配", Toast.LENGTH_LONG).show();
			} else {
				// The countdown starts before the request is sent, so it keeps running even if the
				// request later fails.
				countdown.start();
				// 发送验证码
				initContent(mobelTel);
			}

			break;
		// 进入认证第二步
		case R.id.btn1:
			String username = jm_name_text.getEditableText().toString();
			String userphone = jm_phone_text.getEditableText().toString();
			// Only the code is trimmed; the name and phone go on exactly as typed.
			String phonecode = jm_code_text.getText().toString().trim();
			// 姓名
			if (!"".equals(username) && username != null) {
				// 验证码（由服务器在提交时核对）
				if (!"".equals(phonecode)) {
					// Reached only when the name and the trimmed code are both non-empty. The
					// code's value is not checked here; it travels as an extra.
					Intent intent = new Intent(this,
							JoinAuthenticationTwoActivity.class);
					intent.putExtra("username", username);
					intent.putExtra("userphone", userphone);
					intent.putExtra("phonecode", phonecode);
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), "验证码有误，请输入验证码", Toast.LENGTH_LONG)
							.show();
				}

			} else {
				Toast.makeText(getApplicationContext(), "姓名不能为空，请输入姓名", Toast.LENGTH_LONG)
						.show();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 发送验证码
	 */
	private void initContent(final String mobelTel) {
		// 显示正在加载
		final Dialog dialog = Util.createLoadingDialog(JoinAuthenticationOneActivity.this, "请稍等");
		dialog.show();
		// 开启子线程
		new Thread() {
			public void run() {
				try {
					// Runs off the UI thread. A reply equal to the sentinel text counts as a
					// failed request. Any other reply must parse as JSON with a return_code, or
					// the catch below reports it.
					String result = GetQequest_Uri.loginUseHttpClientByGet(
							"https://www.workerapp.example/personal/app_getCheckCode",
							MyApplication.token, mobelTel);
					if ("没有找到合适项".equals(result)) {
						cancelDialog(dialog);
						alertUser("请求异常，请重试...");
					} else {
						JSONObject jobj = new JSONObject(result);
						String return_code = jobj.getString("return_code");
						// Each branch cancels the dialog. Code 300 shows no toast, 205 warns that
						// the number is registered, 305 warns and calls Util.getToken(), and any
						// other code shows a generic message.
						if ("300".equals(return_code)) {
							cancelDialog(dialog);
						} else if ("205".equals(return_code)) {
							cancelDialog(dialog);
							alertUser("该手机号已经被注册");
						} else if ("305".equals(return_code)) {
							alertUser("连接超时,正在重新登录");
							Util.getToken();
							cancelDialog(dialog);
						} else {
							cancelDialog(dialog);
							alertUser("无法获得结果..");
						}
					}
				} catch (Exception e) {
					// Catches both network and JSON errors, such as a reply with no return_code.
					cancelDialog(dialog);
					e.printStackTrace();
					alertUser("请求异常，请重试...");
				}
			}
		}.start();
	}

	/**
	 * 在主线程中提示用户
	 * 
	 * @param text
	 */
	private void alertUser(final String text) {
		// Toasts are posted to the UI thread because callers run on the worker thread.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(JoinAuthenticationOneActivity.this.getApplicationContext(),
						text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 取消等待框
	 */
	private void cancelDialog(final Dialog dialog) {
		runOnUiThread(new Runnable() {
			public void run() {
				// Posted to the UI thread because the worker thread calls this.
				dialog.cancel();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// 退出时停止计时器
		countdown.stop();
		// The countdown is stopped before the default back handling finishes the activity.
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// 销毁时停止计时器
		countdown.stop();
		// Stopping here too covers destruction that did not go through a back press.
		super.onDestroy();
	}

}
