/*
 * Handles custom push messages. Only the two order messages are acted on: for either one it stores
 * true under the message text, then sends the general MY_BROADCAST followed by the broadcast for
 * that message type.
 */
package com.norlelix.worker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlelix.worker.constants.CornerMarkConstant;
import com.norlelix.worker.utils.SPUtil;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送自定义消息：新派单/新抢单时记下角标，并通知主页面和首页
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
		String action;
		// sendOrder maps to MY_BROADCAST1 and grabOrder to MY_BROADCAST2. A null message matches
		// neither and falls through to return.
		if (CornerMarkConstant.sendOrder.equals(message)) {
			action = "android.intent.action.MY_BROADCAST1";
		} else if (CornerMarkConstant.grabOrder.equals(message)) {
			action = "android.intent.action.MY_BROADCAST2";
		} else {
			return;
		}
		// The preference key is the message text itself, so each message type keeps its own flag.
		SPUtil.put(context, message, true);
		// The general broadcast goes out first and the type-specific one second.
		context.sendBroadcast(new Intent("android.intent.action.MY_BROADCAST"));
		context.sendBroadcast(new Intent(action));
	}
}
