/*
 * Sends a GET whose URL is the base plus the map's values as path segments. Returns the body text,
 * or a fixed fallback message when the network is down or the status is not 200. The latest client
 * is kept in a static field so ShutDown can stop it.
 */
package com.norlelix.worker.service;

import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.utils.Util;

import java.util.Map;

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
public class GetQequest {

	/**
	 * Client of the latest call; each call overwrites it, so ShutDown reaches only the newest one.
	 */
	private static HttpClient client;

	/**
	 * 服务器url地址后依次拼接参数值，以"/"分隔
	 */
	public static String loginUseHttpClientByGet(String Serverpath,Map<String, String> params) throws Exception {
		String result = "";
		if(Util.checkNetworkAvailable(MyApplication.getContext())) {
			StringBuffer url = new StringBuffer(Serverpath);
			// Keys are ignored and values go in map iteration order: base "base" with values 1 and
			// 2 gives "base/1/2". The final deleteCharAt drops the trailing slash. For an empty
			// map it drops the lone slash, leaving the base unchanged.
			if (params != null) {
				url.append("/");
				for (Map.Entry<String, String> entry : params.entrySet()) {
					String value = entry.getValue();
					url.append(value).append("/");
				}
				url.deleteCharAt(url.length() - 1);
			}
			// 开启一个浏览器客户端
			HttpClient client = new DefaultHttpClient();
			GetQequest.client = client;
			// 访问资源的方式   get
			HttpGet httpGet = new HttpGet(url.toString());

			// 设置连接超时
			httpGet.getParams().setParameter(
					HttpConnectionParams.CONNECTION_TIMEOUT,8000);

			// 执行请求
			HttpResponse response = client.execute(httpGet);

			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				result = EntityUtils.toString(entity);
				client.getConnectionManager().shutdown();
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
	/**
	 * Shuts down the client of the most recent call, aborting it if it is still running; each call
	 * shuts its own client down once it has the reply.
	 */
	public static void ShutDown(){
		if(client!=null){
			client.getConnectionManager().shutdown();
		}
	}
}
