/*
 * Sends a GET through MyApplication's Volley queue. A reply whose return_code is 300 has its
 * "orders" object parsed with Gson into the callback's T. Any other code, a parse error or a
 * network error goes to onFailure. Volley delivers to these listeners on the main thread.
 */
package com.norlelix.worker.http;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.utils.Util;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Requests through the app's Volley queue; a reply {"return_code":"300","orders":{...}} hands its
 * "orders" object to the CallBack as T.
 */
public class HttpClient {

	public static <T> void get(Object tag, String url, final Map<String, String> params, final CallBack<T> callBack) {
		// T is read from the callback's generic superclass, so callBack must be an anonymous or
		// named subclass such as new CallBack<Foo>(){}. A raw subclass fails this cast.
		final Type type = ((ParameterizedType) callBack.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				T result;
				try {
					JSONObject object = new JSONObject(response);
					// A missing return_code also fails the check; the message is then the empty
					// string that optString returns.
					if (!Util.checkJSON(object)) {
						callBack.onFailure(0, object.optString("return_code"));
						return;
					}
					// Only "orders" is parsed. A 300 reply without an "orders" object throws, and
					// that exception is reported through onFailure.
					result = new Gson().fromJson(object.getJSONObject("orders").toString(), type);
				} catch (Exception e) {
					callBack.onFailure(0, e.toString());
					return;
				}
				// Called outside the try block, so an exception thrown inside onSuccess is not
				// turned into an onFailure call.
				callBack.onSuccess(result);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callBack.onFailure(0, String.valueOf(error));
			}
		});
		// The tag lets a caller cancel its pending requests with the queue's cancelAll(tag).
		request.setTag(tag);
		MyApplication.mQueue.add(request);
	}
}
