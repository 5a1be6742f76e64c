/*
 * Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface), not the real library.
 * There is no push server here: init() does nothing, the registration id is made locally from
 * the package name, and deliverMessage() plays the part of the push service by broadcasting a
 * custom message to the app's receiver with JPush's MESSAGE_RECEIVED action.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {

	/** Broadcast action of a custom (pass-through) message. */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	/** Extra holding the custom message text. */
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	/** A stable, non-empty id. */
	public static String getRegistrationID(Context context) {
		return "jpush" + Integer.toHexString(context.getPackageName().hashCode());
	}

	/** What the push service does when a custom message arrives: a broadcast to this app only. */
	public static void deliverMessage(Context context, String message) {
		String pkg = context.getPackageName();
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
		intent.addCategory(pkg);
		intent.setPackage(pkg);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
