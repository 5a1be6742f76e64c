/*
 * Signs an engineer in by number and password, then on success stores the session in MyApplication
 * statics and opens MainActivity. Saved credentials prefill the form. The login request runs on a
 * plain background thread, and toasts go back to the UI thread through alertUser. A 305 reply
 * fetches a new token and reruns the whole check on the UI thread. The other links lead to the
 * join flow and to password recovery.
 */
package com.norlelix.worker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.norlelix.worker.R;
import com.norlelix.worker.activity.jm.JoinAuthenticationOneActivity;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.bean.userInfo;
import com.norlelix.worker.service.LoginService;
import com.norlelix.worker.utils.SPUtil;
import com.norlelix.worker.utils.Util;

import java.util.HashMap;
import java.util.Map;

import me.xiaopan.android.preference.PreferencesUtils;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_job_number;
	private EditText et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		init();
	}

	private void init() {
		initFindViewById();
	}

	private void initFindViewById() {
		// 员工编号
		et_job_number = (EditText) findViewById(R.id.et_job_number);
		// 密码
		et_password = (EditText) findViewById(R.id.et_password);
		// 登录
		Button btn_login = (Button) findViewById(R.id.btn_login);
		// 加盟
		TextView tv_join = (TextView) findViewById(R.id.tv_join);
		// 忘记密码
		TextView tv_text_password = (TextView) findViewById(R.id.tv_text_password);

		btn_login.setOnClickListener(this);
		tv_join.setOnClickListener(this);
		tv_text_password.setOnClickListener(this);
		tv_join.setOnClickListener(this);

		// 读取保存的密码
		et_password.setText(PreferencesUtils.getString(this, "password", ""));
		String name = SPUtil.getString(LoginActivity.this, "name");

		// With no saved account the field stays empty; otherwise the cursor is placed after the
		// prefilled number.
		if (name != null) {
			et_job_number.setText(name);
			et_job_number.setSelection(name.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// 登录
			chechAccount();
			break;
		case R.id.tv_join:
			// 加盟
			Intent intent = new Intent(this, JoinAuthenticationOneActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_text_password:
			// 忘记密码
			Intent intent2 = new Intent(this, ForgetActivity.class);
			startActivity(intent2);
			break;
		}
	}

	private void chechAccount() {

		// A push registration id is required and is sent as registrationId; without one the check
		// stops with a toast before the fields are read.
		String registrationID = JPushInterface.getRegistrationID(this);
		if (TextUtils.isEmpty(registrationID)) {
			alertUser("registrationID为空");
			return;
		}

		String job_numberStr = et_job_number.getText().toString().trim();
		String passwordStr = et_password.getText().toString().trim();

		// Both fields are checked after trimming, so whitespace-only input counts as empty and
		// gets the toast in the else branch.
		if (!TextUtils.isEmpty(job_numberStr)
				&& !TextUtils.isEmpty(passwordStr)) {

			// Final so the background thread can read it; it carries the current token, the
			// trimmed account and password, and the registration id.
			final Map<String, String> map = new HashMap<String, String>();
			map.put("cookie_token", MyApplication.token);
			map.put("usercode", job_numberStr);
			map.put("password", passwordStr);
			map.put("registrationId", registrationID);

			final Dialog dialog = Util.createLoadingDialog(LoginActivity.this,
					"正在登陆");
			dialog.show();
			new Thread() {
				public void run() {
					try {
						String url = "https://www.appserver.example/personal/app_engineerLogin";
						String result = LoginService.loginUseHttpClientByPost(
								url, map);

						// This exact string from LoginService is treated as a failed request
						// rather than as a reply body.
						if ("没有找到合适项".equals(result)) {
							dialog.cancel();
							alertUser("请求异常，请重试...");
						} else {
							dialog.cancel();
							JSONObject jsonObject = new JSONObject(result);
							// Util.checkJSON decides success from the parsed object; only then is
							// the body mapped onto userInfo.
							boolean validateReturnCode = Util
									.checkJSON(jsonObject);
							if (validateReturnCode) {
								// 安心吧，啥事儿都没有

								userInfo info = JSON.parseObject(result,
										userInfo.class);

								// The user fields are read from the nested users object; a reply
								// without it throws here and ends in the catch below.
								String id = info.users.id;
								String imagePath = info.users.headingUrl;
								String name = info.users.realName;
								// The usercode from the reply, not the typed text, is what gets
								// stored as the account and prefilled next time, while the
								// password saved is the untrimmed field text.
								String number = info.users.usercode;

								// 赋值
								MyApplication.id = id;
								MyApplication.imagePath = imagePath;
								MyApplication.userName = name;
								MyApplication.number = number;

								// 保存账号
								SPUtil.put(LoginActivity.this, "name", number);
								// 保存密码
								PreferencesUtils
										.putString(
												LoginActivity.this,
												"password",
												et_password.getText()
														.toString());

								// 跳转
								startActivity(new Intent(LoginActivity.this,
										MainActivity.class));
								// The login screen is finished so it does not stay under
								// MainActivity in the task.
								finish();

							} else {

								String returnCode = jsonObject
										.getString("return_code");
								// Only 201 and 305 get their own message; any other code shows the
								// generic failure.
								if ("201".equals(returnCode)) {
									alertUser("用户名不存在或者密码错误");
								} else if ("305".equals(returnCode)) {
									alertUser("连接超时,正在重新登录");
									// 重新获取token
									Util.getToken();
									// 再次发出请求
									runOnUiThread(new Runnable() {
										// Posted to the UI thread because chechAccount reads the
										// EditTexts and shows a dialog; it rereads the fields and
										// starts a new thread with the refreshed token.
										public void run() {
											chechAccount();
										}
									});
								} else {
									alertUser("请求失败");
								}
							}
						}
					} catch (Exception e) {
						// Any exception, including a non-JSON body or missing user fields, closes
						// the dialog and shows the retry message.
						dialog.cancel();
						alertUser("请求异常，请重试...");
						e.printStackTrace();

					}
				}
			}.start();
		} else {
			Toast.makeText(LoginActivity.this, "密码和账号不能为空",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void alertUser(final String text) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), text,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

}
