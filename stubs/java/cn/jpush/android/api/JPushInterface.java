/*
 * Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface), not the real library.
 * There is no push server here: init() only records that the app asked for push, the
 * registration id is made locally (from the package name) and kept in SharedPreferences,
 * and deliverMessage() plays the part of the push service by broadcasting a custom
 * message to the app's receiver with JPush's MESSAGE_RECEIVED action and extras.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.security.MessageDigest;

public class JPushInterface {

	/** Broadcast action of a custom (pass-through) message. */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	/** Extra holding the custom message text. */
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	/** Extra holding the message's extra fields (a JSON string). */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String TAG = "JPushStandIn";
	private static final String PREFS = "cn.jpush.android.standin";
	private static final String KEY_ID = "registration_id";

	private static boolean debugMode;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		String id = getRegistrationID(context);
		if (debugMode) {
			Log.d(TAG, "init, registration id " + id);
		}
	}

	/** A stable, non-empty id: made once from the package name and then read back. */
	public static String getRegistrationID(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		SharedPreferences sp = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = sp.getString(KEY_ID, null);
		if (id == null || id.length() == 0) {
			id = makeId(app.getPackageName());
			sp.edit().putString(KEY_ID, id).commit();
		}
		return id;
	}

	/**
	 * What the push service does when a custom message arrives: a broadcast to this app
	 * only, category = package name, carrying the message and its extras.
	 */
	public static void deliverMessage(Context context, String message, String extras) {
		String pkg = context.getPackageName();
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
		intent.addCategory(pkg);
		intent.setPackage(pkg);
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_MESSAGE, message);
		bundle.putString(EXTRA_EXTRA, extras);
		intent.putExtras(bundle);
		if (debugMode) {
			Log.d(TAG, "deliver message " + message + " extras " + extras);
		}
		context.sendBroadcast(intent);
	}

	private static String makeId(String packageName) {
		String seed = packageName == null ? "jpush" : packageName;
		StringBuilder sb = new StringBuilder();
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
			for (int i = 0; i < 10; i++) {
				sb.append(String.format("%02x", digest[i] & 0xff));
			}
		} catch (Exception e) {
			sb.append(Integer.toHexString(seed.hashCode()));
		}
		// JPush ids are short hex-like strings; 19 characters like theirs
		return sb.length() > 19 ? sb.substring(0, 19) : sb.toString();
	}
}
