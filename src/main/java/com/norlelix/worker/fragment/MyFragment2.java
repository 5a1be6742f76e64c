/*
 * The "Mine" tab. It shows the engineer's avatar, name and job number from MyApplication's static
 * fields, and routes three clicks. Service rules and change password both open ServiceActivity
 * with a different NUMBER extra. Logout runs exitLogin, which sends a GET with the token on a
 * worker thread; on a 300 reply it clears the token, starts LoginActivity and finishes the host.
 * alertUser moves messages onto the UI thread.
 */
package com.norlelix.worker.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlelix.worker.R;
import com.norlelix.worker.activity.LoginActivity;
import com.norlelix.worker.activity.ServiceActivity;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.constants.Constant;
import com.norlelix.worker.service.GetQequest;
import com.norlelix.worker.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的：登录的工程师，服务规则，修改密码，退出登录
 */
public class MyFragment2 extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager attaches the returned view.
		View view = inflater.inflate(R.layout.my_fragment, null);
		ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_number = (TextView) view.findViewById(R.id.tv_number);

		// 头像，姓名，工号
		ImageLoader.getInstance().displayImage(MyApplication.imagePath, iv_head);
		tv_name.setText(MyApplication.userName);
		// The header values are read once here, so a later change to MyApplication's fields shows
		// only when the view is created again.
		tv_number.setText("工号：" + MyApplication.number);

		view.findViewById(R.id.tv_service_rule).setOnClickListener(this);
		view.findViewById(R.id.tv_change_password).setOnClickListener(this);
		view.findViewById(R.id.btn_exit).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_service_rule:
			// 服务规则
			Intent intent = new Intent(getActivity(), ServiceActivity.class);
			// NUMBER 0 together with a "uri" extra holding the service-rule address.
			intent.putExtra("NUMBER", 0);
			intent.putExtra("uri", Constant.URI_app_serviceRule);
			startActivity(intent);
			break;
		case R.id.tv_change_password:
			// 修改密码
			Intent intent2 = new Intent(getActivity(), ServiceActivity.class);
			// NUMBER 1 with no "uri" extra, for the change-password page.
			intent2.putExtra("NUMBER", 1);
			startActivity(intent2);
			break;
		case R.id.btn_exit:
			// 退出登录
			exitLogin();
			break;
		}
	}

	/**
	 * The dialog is shown on the main thread, and the worker thread cancels it once the reply
	 * arrives or an exception is thrown.
	 */
	private void exitLogin() {
		final Dialog dialog = Util.createLoadingDialog(getActivity(), "请稍等...");
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("cookie_token", MyApplication.token);
				try {
					String result = GetQequest.loginUseHttpClientByGet(Constant.URI_app_exitLogin, map);
					dialog.cancel();
					if ("没有找到合适项".equals(result)) {
						alertUser("请求异常，请重试...");
					} else {
						JSONObject jsonObject = new JSONObject(result);
						// checkJSON is true only for return_code 300.
						if (Util.checkJSON(jsonObject)) {
							// The token is cleared before LoginActivity starts, so later requests
							// carry an empty token.
							MyApplication.token = "";
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Starts login with no flags and finishes only this host
									// activity.
									startActivity(new Intent(getActivity(), LoginActivity.class));
									getActivity().finish();
								}
							});
						} else if ("305".equals(jsonObject.getString("return_code"))) {
							alertUser("token超时");
						} else {
							alertUser("退出失败，请重试...");
						}
					}
				} catch (Exception e) {
					dialog.cancel();
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Called from the worker thread, so the toast is posted to the UI thread.
	 */
	private void alertUser(final String text) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
