/*
 * Second step of a join flow. It collects years of experience from a wheel popup, appliance types
 * from MyDragList, services from three checkboxes and an optional card number. goToJonin3Activity
 * validates these and sets them on the object from JoinInfo1.getIntence(). upData fetches that
 * object again and posts its values, together with name, phone, checkcode and address fields that
 * this class reads but never sets, to the server with AsyncHttpClient. Return code "300" stores
 * the engineer id and opens Join3IconActivity; other codes only show a toast.
 */
package com.norlelix.worker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norlelix.worker.R;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.bean.JoinInfo1;
import com.norlelix.worker.utils.Util;
import com.norlelix.worker.view.MyDragList;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class Join2_activity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {

    private CheckBox cb_clear;
    private CheckBox cb_install;
    private CheckBox cb_maintain;
    private MyDragList dl;
    private TextView tv_age_limit_2;
    private WheelView wv_age_limit;
    private EditText et_card_number;
    /**
     * Filled in initDate; used as the wheel's entries and indexed by the wheel position in
     * onChanged.
     */
    private String[] items;
    private String checkItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_2);
        init();
    }

    private void init() {
        initFindViewById();
        // Runs before any click can happen, so items is ready when the popup first opens.
        initDate();
    }

    private void initDate() {
        items = new String[]{"1-3年", "4-6年", "7-10年", "十年以上"};
    }

    private void initFindViewById() {
        Button btn_confirm = (Button) findViewById(R.id.btn_confirm);
        cb_clear = (CheckBox) findViewById(R.id.cb_clear);
        cb_install = (CheckBox) findViewById(R.id.cb_install);
        cb_maintain = (CheckBox) findViewById(R.id.cb_maintain);
        tv_age_limit_2 = (TextView) findViewById(R.id.tv_age_limit_2);
        dl = (MyDragList) findViewById(R.id.dl);
        et_card_number = (EditText) findViewById(R.id.et_card_number);
        ImageView iv_age_limit = (ImageView) findViewById(R.id.iv_age_limit);

        btn_confirm.setOnClickListener(this);
        iv_age_limit.setOnClickListener(this);
        tv_age_limit_2.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_confirm:
                goToJonin3Activity();
                break;

            case R.id.tv_age_limit_2:
            case R.id.iv_age_limit:
                // Each click inflates a new wheel and PopupWindow; wv_age_limit is reassigned to
                // the newest wheel, so onChanged reacts only to that one.
                View view = View.inflate(this, R.layout.view_adept_skill,
                        null);
                wv_age_limit = (WheelView) view.findViewById(R.id.wv_adept_skill);
                wv_age_limit.addChangingListener(this);
                // Resets the label to the first entry on every open, so once the popup has been
                // opened ageLimit is never empty.
                tv_age_limit_2.setText(items[0]);

                wv_age_limit.setViewAdapter(new ArrayWheelAdapter<String>(this,
                        items));
                // The popup is as wide as the card-number field and opens below the age label.
                PopupWindow popupWindow = new PopupWindow(view, et_card_number
                        .getWidth(), LayoutParams.WRAP_CONTENT);
                // A background drawable together with focusable lets the popup close on an outside
                // touch or the back key.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.showAsDropDown(tv_age_limit_2);

                break;
        }
    }

    /**
     * 跳到下个界面
     */
    private void goToJonin3Activity() {
        // Checks run in order: age, appliances, services, card number. The first failure shows a
        // toast and returns before JoinInfo1 is changed.
        String ageLimit = tv_age_limit_2.getText().toString().trim();
        String data = dl.getData();
        String cardNumber = et_card_number.getText().toString().trim();

        if (TextUtils.isEmpty(ageLimit)) {
            Toast.makeText(this, "请选择年限",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(data)) {
            Toast.makeText(this, "请选择擅长电器",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (cb_clear.isChecked() || cb_install.isChecked()
                || cb_maintain.isChecked()) {
        } else {
            Toast.makeText(this, "请输选择擅长的服务",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The card number is optional and goes through Util.isCardNum only when something was
        // typed.
        if (!TextUtils.isEmpty(cardNumber)) {
            if (!Util.isCardNum(cardNumber)) {
                Toast.makeText(this, "卡号格式不正确",
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // getUpValue returns its argument unchanged, so the displayed label itself becomes
        // workExper.
        ageLimit = getUpValue(ageLimit);
        // Splits on single spaces; for example "A B" becomes ["A", "B"].
        String[] goodsApp = data.split(" ");
        StringBuilder sb = new StringBuilder();
        // Example: with only install and maintain checked, sb holds " X Y" (their labels), which
        // after trim and split gives ["X", "Y"].
        if (cb_clear.isChecked()) {
            sb.append(cb_clear.getText().toString());
        }
        if (cb_install.isChecked()) {
            sb.append(" ");
            sb.append(cb_install.getText().toString());
        }
        if (cb_maintain.isChecked()) {
            sb.append(" ");
            sb.append(cb_maintain.getText().toString());
        }
        // trim so a missing first service does not leave an empty entry
        String[] serv = sb.toString().trim().split(" ");
        JoinInfo1 instence = JoinInfo1.getIntence();
        instence.setWorkExper(ageLimit);
        instence.setServ(serv);
        instence.setGoodsApp(goodsApp);
        instence.setBankCardnum(cardNumber);

        // Called only when every check passed and JoinInfo1 holds the new values.
        upData();
    }

    /**
     * 上传数据给服务器
     */
    private void upData() {
        final JoinInfo1 instence = JoinInfo1.getIntence();
        String url = "https://www.repair-app.example/personal/app_joins";

        // Shown before the request starts; both callbacks close it through cancelDialog.
        final Dialog dialog = Util.createLoadingDialog(this, "请稍等...");
        dialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("cookie_token", MyApplication.token);
        params.put("checkcode", instence.getCheckcode());
        // serv and goodsApp are copied into ArrayLists so RequestParams' list overload sends each
        // entry as a value under one key.
        String[] serv = instence.getServ();
        ArrayList<String> al_serv = new ArrayList<String>();
        for (int i = 0; i < serv.length; i++) {
            al_serv.add(serv[i]);
        }
        params.put("serv", al_serv);

        params.put("realName", instence.getRealName());
        params.put("mobelTel", instence.getMobelTel());
        // An empty string is sent when no card number was given, so the key is always present.
        if (!TextUtils.isEmpty(instence.getBankCardnum())) {
            params.put("bankCardnum", instence.getBankCardnum());
        } else {
            params.put("bankCardnum", "");
        }
        params.put("workExper", instence.getWorkExper());
        params.put("province", instence.getProvince());
        params.put("city", instence.getCity());
        params.put("district", instence.getDistrict());
        params.put("address", instence.getAddress());

        String[] goodsApp = instence.getGoodsApp();

        ArrayList<String> array = new ArrayList<String>();
        for (int i = 0; i < goodsApp.length; i++) {
            array.add(goodsApp[i]);
        }
        params.put("goodsApp", array);

        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable error, String content) {
                // cancelDialog and alertUser post their work with runOnUiThread, so they work on
                // whichever thread the callback runs.
                super.onFailure(error, content);
                cancelDialog(dialog);
                alertUser("请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                cancelDialog(dialog);

                try {
                    // A body that is not JSON, or one with no "return_code", throws JSONException
                    // and shows the failure toast.
                    JSONObject json = new JSONObject(content);
                    String code = json.getString("return_code");

                    // "300" is the only success code; any code not listed here just leaves the
                    // screen open without a message.
                    if ("300".equals(code)) {
                        // The engineer id goes into MyApplication.id before the next screen
                        // starts.
                        MyApplication.id = json.getString("engineerid");
                        startActivity(new Intent(Join2_activity.this, Join3IconActivity.class));
                    } else if ("303".equals(code)) {
                        alertUser("请求失败");
                    } else if ("305".equals(code)) {
                        alertUser("连接超时,请重新登录");
                    } else if ("202".equals(code)) {
                        alertUser("验证码超时");
                    } else if ("205".equals(code)) {
                        alertUser("手机号已注册");
                    } else if ("204".equals(code)) {
                        alertUser("验证码错误");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    alertUser("请求失败");
                }
            }
        });
    }

    private String getUpValue(String value) {

        return value;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == wv_age_limit) {
            int currentItem = wv_age_limit.getCurrentItem();
            // currentItem indexes items, so the wheel must be built with this same array.
            String item = items[currentItem];
            tv_age_limit_2.setText(item);
        }
    }

    private void alertUser(final String text) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(Join2_activity.this, text,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void cancelDialog(final Dialog dialog) {
        // Skips the cancel when no dialog exists or it is already dismissed; the check runs on the
        // calling thread and the cancel on the UI thread.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dialog.cancel();
            }
        });
    }
}
