/*
 * Second step of a join-certification form: it collects birthplace, marriage status, birth date,
 * service years and an ID number, and passes them on with the username, phone and code received
 * from the previous screen. Tapping btn2 checks the ID number locally with Check.verify. checkSFZ
 * then asks the server on a worker thread whether the number is unique and posts YES or NO to
 * mHandler on the main thread. On YES, jumpView checks the remaining fields in order and starts
 * JoinAuthenticationThree with every value as an extra. The sfz field is written in onClick and
 * read later in jumpView, so the trimmed number that was checked is the one forwarded.
 */
package com.norlelix.worker.activity.jm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norlelix.worker.R;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.bean.Check;
import com.norlelix.worker.service.GetQequest_Uri;
import com.norlelix.worker.utils.Util;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * 加盟认证第二页
 */
public class JoinAuthenticationTwoActivity extends Activity implements View.OnClickListener {

    private LinearLayout jm_hyzk_layout, jm_csny_layout,LinLayout_Time_Service;
    /**
     * Codes posted from checkSFZ's worker thread: YES when the server reports the ID number as
     * unique, NO when it is already registered.
     */
    private static final int YES = 100;
    private static final int NO = 200;
    private EditText jm_jiguan_text;
    private TextView jm_hyzk_text, jm_csny_text, jm_sfz_text,jm_fwnx_text;
    private String phonecode, username, userphone, sfz;
    private Button btn2;
    /**
     * Built in a field initializer on the main thread, so its messages run there; this is how the
     * worker thread in checkSFZ reaches jumpView and the toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case YES:
                    jumpView();
                    break;
                case NO:
                    Toast.makeText(JoinAuthenticationTwoActivity.this, "该身份证已注册", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alliance_certification_two);
        // 获取传递参数
        username = getIntent().getStringExtra("username");
        userphone = getIntent().getStringExtra("userphone");
        phonecode = getIntent().getStringExtra("phonecode");
        initView();
    }

    private void initView() {
        jm_hyzk_layout = (LinearLayout) findViewById(R.id.jm_hyzk_layout);
        jm_csny_layout = (LinearLayout) findViewById(R.id.jm_csny_layout);
        jm_jiguan_text = (EditText) findViewById(R.id.jm_jiguan_text);
        jm_hyzk_text = (TextView) findViewById(R.id.jm_hyzk_text);
        jm_csny_text = (TextView) findViewById(R.id.jm_csny_text);
        jm_sfz_text = (TextView) findViewById(R.id.jm_sfz_text);
        jm_fwnx_text = (TextView) findViewById(R.id.jm_fwnx_text);
        LinLayout_Time_Service = (LinearLayout)findViewById(R.id.LinLayout_Time_Service);
        btn2 = (Button) findViewById(R.id.btn2);

        btn2.setOnClickListener(this);
        jm_hyzk_layout.setOnClickListener(this);
        LinLayout_Time_Service.setOnClickListener(this);
        jm_csny_layout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jm_hyzk_layout:
                AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("选择婚姻状况");
                final String[] cities = {"未婚", "已婚"};
                //    设置一个列表选择项
                builder.setItems(cities, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        jm_hyzk_text.setText(cities[which]);
                    }
                });
                builder.show();
                break;
            case R.id.jm_csny_layout:
                DatePickerDialog datePicker = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1; nothing is zero-padded,
                        // so month index 2 and day 5 give "-3-5".
                        jm_csny_text.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, 2016, 2, 1);
                datePicker.show();
                break;
            case R.id.LinLayout_Time_Service:
                MaterialDialog dialog = new MaterialDialog.Builder(this)
                        .items(Arrays.asList("1-3年", "4-6年", "7-10年", "10年以上"))
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // The tapped item's text, not its index, becomes the fuwu extra.
                                jm_fwnx_text.setText(text);
                            }
                        })
                        .show();
                break;
            case R.id.btn2:
                sfz = jm_sfz_text.getText().toString().trim();
                if (TextUtils.isEmpty(sfz)) {
                    Toast.makeText(getApplicationContext(), "请填写身份证号哦", Toast.LENGTH_LONG).show();
                } else {
                    Check check = new Check();
                    // Only local validity is checked here; uniqueness is asked of the server only
                    // when this is true.
                    boolean valid = check.verify(sfz);
                    if (!valid) {
                        Toast.makeText(getApplicationContext(), "请填写正确的身份证号哦", Toast.LENGTH_LONG).show();
                    } else {
                        // Runs before the other fields are validated, so a valid ID with an empty
                        // birthplace still costs one request before jumpView reports the gap.
                        checkSFZ(sfz);

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a loading dialog, then on a new thread sends the token and ID number in a GET and
     * parses the JSON reply. When Util.checkJSON accepts it, the boolean "unque" picks YES or NO.
     * Otherwise return_code "305" or "301" shows a timeout toast, and any other code shows a
     * generic failure. Each path, the catch included, cancels the dialog.
     */
    private void checkSFZ(final String sfz) {
        final Dialog dialog = Util.createLoadingDialog(this, "请稍等");
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = MyApplication.token;
                    String path = "https://www.service.example/personal/app_idNumberUnque";
                    String result = GetQequest_Uri.loginUseHttpClientByGet(path, token, sfz);
                    // A reply that is not JSON makes the constructor below throw, ending in the
                    // catch with the generic failure toast.
                    Log.e("aa", result);
                    JSONObject jsonObject = new JSONObject(result);
                    if (Util.checkJSON(jsonObject)) {
                        // If "unque" is missing or not a boolean this throws before the cancel
                        // below, so the catch is what closes the dialog.
                        boolean unque = jsonObject.getBoolean("unque");
                        dialog.cancel();
                        if (unque == true) {
                            mHandler.sendEmptyMessage(YES);
                        } else {
                            mHandler.sendEmptyMessage(NO);
                        }

                    } else {
                        // getString throws when return_code is absent, which likewise ends in the
                        // catch.
                        if ("305".equals(jsonObject.getString("return_code"))) {
                            dialog.cancel();
                            alertUser("token超时");
                        } else if ("301".equals(jsonObject.getString("return_code"))) {
                            dialog.cancel();
                            alertUser("session超时");
                        } else {
                            dialog.cancel();
                            alertUser("请求失败");
                        }
                    }
                } catch (Exception e) {
                    dialog.cancel();
                    e.printStackTrace();
                    alertUser("请求失败");
                }
            }
        }).start();
    }

    /**
     * 跳转下一页
     */
    private void jumpView() {
        // Runs on the main thread after a YES reply; only the first empty field, in this order, is
        // reported, and only an exactly empty string counts as empty.
        String jiguan = jm_jiguan_text.getEditableText().toString();
        String hunyin = jm_hyzk_text.getText().toString();
        String shengri = jm_csny_text.getText().toString();
        String fuwu = jm_fwnx_text.getText().toString();
        if ("".equals(jiguan)) {
            Toast.makeText(getApplicationContext(), "请填写籍贯哦", Toast.LENGTH_LONG).show();
        } else if ("".equals(hunyin)) {
            Toast.makeText(getApplicationContext(), "请选择婚姻状况哦", Toast.LENGTH_LONG).show();
        } else if ("".equals(shengri)) {
            Toast.makeText(getApplicationContext(), "请选择出生年月哦", Toast.LENGTH_LONG).show();
        }else if ("".equals(fuwu)) {
            Toast.makeText(getApplicationContext(), "请选择服务年限哦", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(this, JoinAuthenticationThree.class);
            intent.putExtra("username", username);
            intent.putExtra("userphone", userphone);
            intent.putExtra("phonecode", phonecode);
            intent.putExtra("jiguan", jiguan);
            intent.putExtra("hunyin", hunyin);
            intent.putExtra("shengri", shengri);
            intent.putExtra("fuwu",fuwu);
            intent.putExtra("sfz", sfz);
            startActivity(intent);
        }
    }

    /**
     * Called from checkSFZ's worker thread, where a toast cannot be shown directly, so the toast
     * is posted to the main thread.
     */
    private void alertUser(final String text) {
        JoinAuthenticationTwoActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(JoinAuthenticationTwoActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
