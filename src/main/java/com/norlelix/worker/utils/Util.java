package com.norlelix.worker.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSON;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.bean.SplashInfo;
import com.norlelix.worker.constants.Code;
import com.norlelix.worker.constants.Constant;
import com.norlelix.worker.service.GetQequest;

import org.json.JSONObject;

/**
 * Network, reply and input checks shared by the screens.
 */
public class Util {

	public static boolean judgeNetConnected(Context context) {
		return checkNetworkAvailable(context);
	}

	public static boolean checkNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** true when the reply's return_code says the request succeeded (300). */
	public static boolean checkJSON(JSONObject object) {
		return String.valueOf(Code.request_success_300).equals(object.optString(Constant.return_code));
	}

	/** true when the reply's return_code says the cookie token is stale (305). */
	public static boolean isToken(JSONObject object) {
		return String.valueOf(Code.request_cookie_token_305).equals(object.optString(Constant.return_code));
	}

	/** Fetches a fresh cookie token into MyApplication.token; call it off the main thread. */
	public static void getToken() {
		try {
			String body = GetQequest.loginUseHttpClientByGet(Constant.URI_cookieToken, null);
			if (checkJSON(new JSONObject(body))) {
				MyApplication.token = JSON.parseObject(body, SplashInfo.class).cookie_token;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** A loading dialog showing msg; the caller shows and dismisses it. */
	public static Dialog createLoadingDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(false);
		return dialog;
	}

	/** An 11-digit mainland mobile number. */
	public static boolean isMobileNum(String mobiles) {
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}

	/** A bank card number: 16 to 19 digits passing the Luhn check. */
	public static boolean isCardNum(String cardNum) {
		if (cardNum == null || !cardNum.matches("\\d{16,19}")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < cardNum.length(); i++) {
			int d = cardNum.charAt(cardNum.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				d = d * 2 > 9 ? d * 2 - 9 : d * 2;
			}
			sum += d;
		}
		return sum % 10 == 0;
	}
}
