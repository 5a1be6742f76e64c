/*
 * Lets a worker send a reason for reassigning one order, and returns that order's id to the
 * calling activity on success. The id arrives as the "sign_id" extra in onCreate. Pressing the
 * submit button reads the typed reason and posts it, with the shared token, from a background
 * thread. A reply whose return_code is "300" is handed to mHandler, which sets RESULT_OK with the
 * id under "paidan" and finishes. Every other outcome cancels the loading dialog and shows a toast
 * through alertUser.
 */
package com.norlelix.worker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.norlelix.worker.R;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.service.LoginService;
import com.norlelix.worker.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApplyReassignmentActivity extends Activity implements View.OnClickListener {
    private ImageView back;
    protected static final int SUCCESS = 10;
    private EditText apply_edit;
    private Button comment_btn;
    String sign_id;
    //处理订单改派的Handle
    private Handler mHandler = new Handler() {
        // Runs on the thread that created the handler, which is the UI thread because the field is
        // set while the activity is constructed, so setResult and finish happen there. The
        // message's payload is ignored and the id is read from the field.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent returnIntent = new Intent();
            returnIntent.putExtra("paidan", sign_id);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appl_treassignment);
        sign_id = getIntent().getStringExtra("sign_id");
        initView();
    }

    private void initView() {
        apply_edit = (EditText) this.findViewById(R.id.apply_edit);
        comment_btn = (Button) this.findViewById(R.id.comment_btn);
        back = (ImageView) this.findViewById(R.id.back);
        back.setOnClickListener(this);
        comment_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // No result has been set on this path, so the caller receives RESULT_CANCELED.
                onBackPressed();
                finish();
                break;
            case R.id.comment_btn:
                final String content = apply_edit.getEditableText().toString();
                getSigndata(content);
                break;

            default:
                break;
        }

    }

    /**
     * The network call blocks, so it runs on a new thread. The dialog is cancelled on each path
     * before parsing or alerting, so it does not stay on screen after the request ends.
     */
    private void getSigndata(final String content) {
        final Dialog dialog = Util.createLoadingDialog(ApplyReassignmentActivity.this,"正在登陆，请稍等...");

        dialog.show();
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map<String, String> mapParams = new HashMap<String, String>();
                mapParams.put("cookie_token", MyApplication.token);
                mapParams.put("orderid", sign_id);
                mapParams.put("reason", content);
                String url = "https://www.service-host.example/personal/app_reassignment";

                try {
                    String result = LoginService.loginUseHttpClientByPost(
                            url, mapParams);
                    // This exact text as the result is treated as a failed request and is never
                    // passed to the JSON parser.
                    if ("没有找到合适项".equals(result)) {
                        dialog.cancel();
                        alertUser("请求异常，请重试...");
                    } else {
                        dialog.cancel();
                        JSONObject jsonObj = new JSONObject(result);
                        String succCode = jsonObj.getString("return_code");
                        // Only code 300 counts as success. The message goes through mHandler so
                        // that the result is set on the UI thread.
                        if ("300".equals(succCode)) {
                            mHandler.obtainMessage(SUCCESS, sign_id)
                                    .sendToTarget();

                        } else {
                            alertUser("请求失败");
                        }
                    }
                } catch (Exception e) {
                    dialog.cancel();
                    alertUser("请求异常，请重试...");
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Toasts must be shown from the UI thread, so the text is posted there from the worker thread.
     */
    private void alertUser(final String string) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), string,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

}
