/*
 * Posts a map as a UTF-8 form body and returns the reply text, or a fixed fallback message when
 * the network is unavailable or the status is not 200. A 200 reply is also parsed as JSON and
 * handed to Util.isToken, and Util.getToken is called when it matches; the reply string is
 * returned either way. Exceptions from the request or from the JSON parse reach the caller.
 */
package com.norlelix.worker.service;

import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class LoginService {
    public static String loginUseHttpClientByPost(String serverUrl, Map<String, String> map) throws Exception {
        String result = "";
        if(Util.checkNetworkAvailable(MyApplication.getContext())) {
            // 开启一个浏览器客户端
            HttpClient client = new DefaultHttpClient();

            // 对资源请求的方式 post
            HttpPost httpPost = new HttpPost(serverUrl);

            // A null map sends the POST without a body; an empty map sends an empty form.
            if (map != null) {
                // 创建一个取值的集合
                List<NameValuePair> parameters = new ArrayList<NameValuePair>();
                for(Map.Entry<String,String> entry :map.entrySet()){
                    String key = entry.getKey();
                    String value = entry.getValue();
                    NameValuePair nvp = new BasicNameValuePair(key,value);
                    parameters.add(nvp);
                }

                // 将这个集合传入得到Entity对象
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters, "UTF-8");
                // 将Entity对象设置给请求对象
                httpPost.setEntity(entity);
            }

            // 设置连接超时
            httpPost.getParams().setParameter(
                    HttpConnectionParams.CONNECTION_TIMEOUT, 8000);

            // 执行请求
            HttpResponse response = client.execute(httpPost);
            System.out.print("Result" + response);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                // 获取返回的数据
                HttpEntity enten = response.getEntity();
                result = EntityUtils.toString(enten);
                client.getConnectionManager().shutdown();
                JSONObject object = new JSONObject(result);
                if (Util.isToken(object)) {
                    Util.getToken();
                }
            } else {
                // The client is shut down on both status branches; on the success branch this
                // happens before the JSON parse.
                client.getConnectionManager().shutdown();
                result = "没有找到合适项";
            }
        }else {
            result = "没有找到合适项";
        }
        return result;
    }
}
