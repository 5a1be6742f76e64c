package com.norlelix.worker.http;

import android.widget.Toast;

import com.norlelix.worker.application.MyApplication;

/**
 * Result of an HttpClient request, delivered on the main thread. T is read from the subclass.
 */
public abstract class CallBack<T> {

	public abstract void onSuccess(T result);

	/** message: the return_code other than 300, or why the request or its reply failed. */
	public void onFailure(int errorType, String message) {
		Toast.makeText(MyApplication.getContext(), "请求失败: " + message, Toast.LENGTH_SHORT).show();
	}
}
