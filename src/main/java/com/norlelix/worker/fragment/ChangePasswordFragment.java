/*
 * Changes the logged-in engineer's password. A click on confirm runs checkInfo, which rejects
 * empty fields and then calls changePassword. That method shows a loading dialog, posts the old
 * and new passwords along with MyApplication.token on a background thread, and maps the reply's
 * return_code to a toast. Code 300 also finishes the host activity. alertUser moves each message
 * onto the UI thread.
 */
package com.norlelix.worker.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.norlelix.worker.R;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.constants.Constant;
import com.norlelix.worker.service.LoginService;
import com.norlelix.worker.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangePasswordFragment extends BaseFragment implements View.OnClickListener {
	private EditText et_old_password;
	private EditText et_new_password;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager adds the returned view to the container.
		View view = inflater.inflate(R.layout.fragment_change_password, null);
		et_old_password = (EditText) view.findViewById(R.id.et_old_password);
		et_new_password = (EditText) view.findViewById(R.id.et_new_password);
		view.findViewById(R.id.btn_confirm).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			checkInfo();
			break;
		}
	}

	/** 检查输入信息是否合法*/
	private void checkInfo() {
		String oldStr = et_old_password.getText().toString().trim();
		String newStr = et_new_password.getText().toString().trim();
		// Both fields are trimmed first, so input made only of spaces counts as empty. Nothing
		// here requires the new password to differ from the old one.
		if (TextUtils.isEmpty(oldStr) || TextUtils.isEmpty(newStr)) {
			Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		changePassword(oldStr, newStr);
	}

	private void changePassword(final String oldStr, final String newStr) {
		// The dialog is created and shown on the main thread before the worker thread starts, and
		// the worker cancels it on every path.
		final Dialog dialog = Util.createLoadingDialog(getActivity(), "请稍等...");
		dialog.show();
		// The HTTP call blocks, so it runs off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("cookie_token", MyApplication.token);
				map.put("oldPassword", oldStr);
				map.put("newPassword", newStr);
				try {
					String result = LoginService.loginUseHttpClientByPost(Constant.URI_app_changePwd, map);
					dialog.cancel();
					// LoginService returns this fixed text when the request itself fails, so it is
					// checked before JSON parsing.
					if ("没有找到合适项".equals(result)) {
						alertUser("请求异常，请重试...");
					} else {
						JSONObject jsonObject = new JSONObject(result);
						String return_code = jsonObject.getString("return_code");
						// 300 means success: the toast is shown and the host activity finishes.
						// 201 means the old password is wrong, 301 and 305 are token timeouts, and
						// any other code gets a generic retry message.
						if ("300".equals(return_code)) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(getActivity(), "密码修改成功", Toast.LENGTH_SHORT).show();
									getActivity().finish();
								}
							});
						} else if ("201".equals(return_code)) {
							alertUser("原密码错误");
						} else if ("301".equals(return_code)) {
							alertUser("token超时，请重新登录");
						} else if ("305".equals(return_code)) {
							alertUser("token超时");
						} else {
							alertUser("修改失败，请重试...");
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
	 * Toasts need the UI thread, and the worker thread calls this, so the toast is posted through
	 * runOnUiThread.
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
