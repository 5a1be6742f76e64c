/*
 * Same GET as the map-based variant, but the path segments come from the varargs in argument
 * order. No client is kept for shutting down from outside.
 */
package com.norlelix.worker.service;

import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.utils.Util;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 通用get请求
 */
public class GetQequest_Uri {
	public static String loginUseHttpClientByGet(String Serverpath,String... params)
			throws Exception {
		String result = "";
		if(Util.checkNetworkAvailable(MyApplication.getContext())) {
			StringBuffer url = new StringBuffer(Serverpath);
			// With no varargs the array is empty, not null, so one slash is appended and then
			// deleted, leaving the base URL unchanged.
			if (params != null) {
				url.append("/");
				for (int i=0;i<params.length;i++) {
					String value = params[i];
					url.append(value).append("/");
				}
				url.deleteCharAt(url.length() - 1);
			}
			// 开启一个浏览器客户端
			HttpClient client = new DefaultHttpClient();

			// 访问资源的方式   get
			HttpGet httpGet = new HttpGet(url.toString());

			// 设置连接超时
			httpGet.getParams().setParameter(
					HttpConnectionParams.CONNECTION_TIMEOUT, 8000);

			// 执行请求
			HttpResponse response = client.execute(httpGet);

			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				result = EntityUtils.toString(entity);
				client.getConnectionManager().shutdown();
				// A 200 body that is not JSON throws JSONException after the client is closed.
				// Otherwise the body is returned unchanged, whatever Util.isToken decides.
				JSONObject object = new JSONObject(result);
				if (Util.isToken(object)) {
					Util.getToken();
				}
			} else {
				client.getConnectionManager().shutdown();
				result = "没有找到合适项";
			}
		}else {
			result = "没有找到合适项";
		}
		return result;
	}
}
