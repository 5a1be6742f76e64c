package com.norlelix.worker.http;

import android.widget.Toast;

import com.norlelix.worker.application.MyApplication;

/**
 * Result of an HttpClient request, delivered on the main thread. T is read from the subclass.
 */
public abstract class CallBack<T> {

	/** The request could not be made or its reply could not be read. */
	public static final int ERROR_NETWORK = 1;
	/** The server answered with a return_code other than 300; message is that code. */
	public static final int ERROR_RETURN_CODE = 2;

	public abstract void onSuccess(T result);

	public void onFailure(int errorType, String message) {
		Toast.makeText(MyApplication.getContext(), "请求失败: " + message, Toast.LENGTH_SHORT).show();
	}
}
