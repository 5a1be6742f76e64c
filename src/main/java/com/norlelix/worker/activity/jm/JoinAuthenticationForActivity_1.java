/*
 * Shows a screen on which a worker picks services in four groups and answers two yes/no questions,
 * then posts those answers together with the details passed in by the calling Intent. onCreate
 * reads the Intent extras and binds views, attaches listeners, then fetches the list of apps. The
 * list is split by service code into four source lists, and each list feeds one tag layout. Taps
 * on tags and on the "select all" checkboxes keep four matching selected lists up to date. Submit
 * checks both radio answers, builds the name and id strings from the selected lists, asks for
 * confirmation and calls join, which sends a form POST.
 */
package com.norlelix.worker.activity.jm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.norlelix.worker.R;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.bean.ServiceBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks from the four group headers, which show and hide their panels, and from the
 * submit button.
 */
public class JoinAuthenticationForActivity_1 extends Activity implements View.OnClickListener {


    /**
     * Collapsible panels, one for each group, whose visibility the header clicks in onClick
     * toggle.
     */
    private LinearLayout ll_receiver, ll_clean, ll_fix, ll_move;
    /**
     * Tag layouts for the four groups; a tag's position in each one is the index into the matching
     * source list.
     */
    private TagFlowLayout flow_Receiver, Drag_Clean, Drag_fix, Drag_move;
    private TextView ReLay_ReceiverGoods, ReLay_Clean, ReLay_fix, ReLay_Move;
    /**
     * Source lists, one for each group, filled only by the getData response and then handed to the
     * adapters.
     */
    private List<ServiceBean.Apps> listReceiver = new ArrayList<>();
    private List<ServiceBean.Apps> listClean = new ArrayList<>();
    private List<ServiceBean.Apps> listFix = new ArrayList<>();
    private List<ServiceBean.Apps> listMove = new ArrayList<>();
    /**
     * Apps the user has currently picked in each group. The checkbox and tag-selection listeners
     * rebuild them, and submit reads them.
     */
    private List<ServiceBean.Apps> listReceiverEd = new ArrayList<>();
    private List<ServiceBean.Apps> listCleanEd = new ArrayList<>();
    private List<ServiceBean.Apps> listFixEd = new ArrayList<>();
    private List<ServiceBean.Apps> listMoveEd = new ArrayList<>();
    private CheckBox cb_receiver, cb_clean, cb_fix, cb_move;
    private Button bt_submit;
    /**
     * These stay null until setAdapter runs, which is why the checkboxes whose handlers use them
     * begin disabled.
     */
    private TagAdapter<ServiceBean.Apps> receiverAdapter, cleanAdapter, fixAdapter, moveAdapter;
    private RadioGroup rg_receiverGoods, rg_one;
    /**
     * Details that setView copies from the Intent extras and that join sends on unchanged;
     * getStringExtra returns null for any extra that is absent.
     */
    private String username = "";
    private String userphone = "";
    private String phonecode = "";
    private String jiguan = "";
    private String hunyin = "";
    private String fuwu = "";
    private String shengri = "";
    private String province = "";
    private String district = "";
    private String city = "";
    private String firstStreet = "";
    private String secondStreet = "";
    private String thirdStreet = "";
    private String fourStreet = "";
    private String fiveStreet = "";
    private String sixStreet = "";
    private String sfz = "";
    /**
     * An empty string means the radio group has not been answered. Submit stays blocked until its
     * radio listener sets "1" or "0".
     */
    private String isSzyt = "";
    private String headman = "";
    /**
     * Comma-joined app names for each group, shown in the confirmation dialog and cleared again on
     * every submit.
     */
    private String str_Receiver = "";
    private String str_Clean = "";
    private String str_Fix = "";
    private String str_Move = "";
    /**
     * Comma-joined names and ids of all selected apps in group order. join sends ids as "appid".
     */
    private String names;
    private String ids;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setView has to run first, because setListener attaches to the views it finds. getData
        // runs last, and the adapters are only built when its response arrives.
        setContentView(R.layout.alliance_certification_four_1);
        setView();
        setListener();
        getData();
    }

    /**
     * Sends a GET with the token appended to the path, and sorts the returned apps into the four
     * source lists before building the adapters.
     */
    private void getData() {

        // The application's one request queue, shared with join.
        RequestQueue queue = MyApplication.mQueue;
        StringRequest request = new StringRequest("https://www.service.example/personal/app_getApp/" + MyApplication.token,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        // Gson maps the raw response onto ServiceBean. Only return_code "300" goes
                        // on to fill the lists.
                        ServiceBean serviceBean = gson.fromJson(response, ServiceBean.class);
                        if (serviceBean.getReturn_code().equals("300")) {
                            // Each app goes to the group its servcode matches: "0002" to receiver,
                            // "0001" to clean, "0003" to fix and "0006" to move. Apps with any
                            // other code are dropped.
                            for (ServiceBean.Apps app : serviceBean.getApps()) {
                                if (app.getServcode().equals("0002")) {
                                    listReceiver.add(app);
                                } else if (app.getServcode().equals("0001")) {
                                    listClean.add(app);
                                } else if (app.getServcode().equals("0003")) {
                                    listFix.add(app);
                                } else if (app.getServcode().equals("0006")) {
                                    listMove.add(app);
                                }
                            }
                            // Called only after every app is sorted, so each adapter is built over
                            // a complete list.
                            JoinAuthenticationForActivity_1.this.setAdapter();
                        } else {
                            // With any other return_code, and also on a network error, no adapter
                            // is set and the four checkboxes stay disabled.
                            Toast.makeText(JoinAuthenticationForActivity_1.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(JoinAuthenticationForActivity_1.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(request);
    }

    /**
     * Builds one tag adapter per group over its source list, attaches it to its layout and enables
     * that group's "select all" checkbox.
     */
    private void setAdapter() {
        receiverAdapter = new TagAdapter<ServiceBean.Apps>(listReceiver) {
            @Override
            public View getView(FlowLayout parent, int position, ServiceBean.Apps app) {
                TextView tv = (TextView) LayoutInflater
                        .from(JoinAuthenticationForActivity_1.this).inflate(R.layout.layout_tag, null);
                tv.setText(app.getAppName());
                return tv;
            }
        };
        flow_Receiver.setAdapter(receiverAdapter);
        // Enabling the checkbox only now means its click handler never runs while receiverAdapter
        // is still null.
        cb_receiver.setEnabled(true);

        cleanAdapter = new TagAdapter<ServiceBean.Apps>(listClean) {
            @Override
            public View getView(FlowLayout parent, int position, ServiceBean.Apps app) {
                TextView tv = (TextView) LayoutInflater
                        .from(JoinAuthenticationForActivity_1.this).inflate(R.layout.layout_tag, null);
                tv.setText(app.getAppName());
                return tv;
            }
        };
        Drag_Clean.setAdapter(cleanAdapter);
        cb_clean.setEnabled(true);

        fixAdapter = new TagAdapter<ServiceBean.Apps>(listFix) {
            @Override
            public View getView(FlowLayout parent, int position, ServiceBean.Apps app) {
                TextView tv = (TextView) LayoutInflater
                        .from(JoinAuthenticationForActivity_1.this).inflate(R.layout.layout_tag, null);
                tv.setText(app.getAppName());
                return tv;
            }
        };
        Drag_fix.setAdapter(fixAdapter);
        cb_fix.setEnabled(true);

        moveAdapter = new TagAdapter<ServiceBean.Apps>(listMove) {
            @Override
            public View getView(FlowLayout parent, int position, ServiceBean.Apps app) {
                TextView tv = (TextView) LayoutInflater
                        .from(JoinAuthenticationForActivity_1.this).inflate(R.layout.layout_tag, null);
                tv.setText(app.getAppName());
                return tv;
            }
        };
        Drag_move.setAdapter(moveAdapter);
        cb_move.setEnabled(true);
    }

    /**
     * Wires the header toggles, the "select all" checkboxes, the tag selection sync, the submit
     * button and the two radio groups.
     */
    private void setListener() {
        ReLay_ReceiverGoods.setOnClickListener(this);
        ReLay_Clean.setOnClickListener(this);
        ReLay_fix.setOnClickListener(this);
        ReLay_Move.setOnClickListener(this);

        // 全选 / 取消全选
        cb_receiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox cb = (CheckBox) view;
                if (cb.isChecked()) {
                    // Marks every position as selected. With 3 receiver apps the set is {0, 1, 2}.
                    // The handler also copies the whole list into listReceiverEd directly, so the
                    // selected list matches what is highlighted.
                    Set<Integer> set = new TreeSet<>();
                    for (int i = 0; i < listReceiver.size(); i++) {
                        set.add(i);
                    }
                    receiverAdapter.setSelectedList(set);
                    listReceiverEd.clear();
                    listReceiverEd.addAll(listReceiver);
                } else {
                    // Unchecking passes an empty set, which clears every highlighted tag, and
                    // empties the selected list.
                    Set<Integer> set = new TreeSet<>();
                    receiverAdapter.setSelectedList(set);
                    listReceiverEd.clear();
                }
            }
        });

        cb_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox cb = (CheckBox) view;
                if (cb.isChecked()) {
                    Set<Integer> set = new TreeSet<>();
                    for (int i = 0; i < listClean.size(); i++) {
                        set.add(i);
                    }
                    cleanAdapter.setSelectedList(set);
                    listCleanEd.clear();
                    listCleanEd.addAll(listClean);
                } else {
                    Set<Integer> set = new TreeSet<>();
                    cleanAdapter.setSelectedList(set);
                    listCleanEd.clear();
                }
            }
        });

        cb_fix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox cb = (CheckBox) view;
                if (cb.isChecked()) {
                    Set<Integer> set = new TreeSet<>();
                    for (int i = 0; i < listFix.size(); i++) {
                        set.add(i);
                    }
                    fixAdapter.setSelectedList(set);
                    listFixEd.clear();
                    listFixEd.addAll(listFix);
                } else {
                    Set<Integer> set = new TreeSet<>();
                    fixAdapter.setSelectedList(set);
                    listFixEd.clear();
                }

            }
        });

        cb_move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox cb = (CheckBox) view;
                if (cb.isChecked()) {
                    Set<Integer> set = new TreeSet<>();
                    for (int i = 0; i < listMove.size(); i++) {
                        set.add(i);
                    }
                    moveAdapter.setSelectedList(set);
                    listMoveEd.clear();
                    listMoveEd.addAll(listMove);
                } else {
                    Set<Integer> set = new TreeSet<>();
                    moveAdapter.setSelectedList(set);
                    listMoveEd.clear();
                }
            }
        });


        // Rebuilds listReceiverEd from the positions the layout reports, using each position as an
        // index into listReceiver.
        flow_Receiver.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                listReceiverEd.clear();
                for (Integer selectPos : selectPosSet) {
                    listReceiverEd.add(listReceiver.get(selectPos));
                }
                // Keeps the checkbox in step with the tags. Picking 3 of 3 tags checks it, and
                // deselecting one of them (2 of 3) unchecks it.
                if (selectPosSet.size() == listReceiver.size()) {
                    cb_receiver.setChecked(true);
                } else {
                    cb_receiver.setChecked(false);
                }
            }
        });

        Drag_Clean.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                listCleanEd.clear();
                for (Integer selectPos : selectPosSet) {
                    listCleanEd.add(listClean.get(selectPos));
                }
                if (selectPosSet.size() == listClean.size()) {
                    cb_clean.setChecked(true);
                } else {
                    cb_clean.setChecked(false);
                }
            }
        });
        Drag_fix.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                listFixEd.clear();
                for (Integer selectPos : selectPosSet) {
                    listFixEd.add(listFix.get(selectPos));
                }
                if (selectPosSet.size() == listFix.size()) {
                    cb_fix.setChecked(true);
                } else {
                    cb_fix.setChecked(false);
                }
            }
        });
        Drag_move.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                listMoveEd.clear();
                for (Integer selectPos : selectPosSet) {
                    listMoveEd.add(listMove.get(selectPos));
                }
                if (selectPosSet.size() == listMove.size()) {
                    cb_move.setChecked(true);
                } else {
                    cb_move.setChecked(false);
                }
            }
        });

        bt_submit.setOnClickListener(this);
        // 是否为组长
        rg_receiverGoods.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.tv_receiverGoods_YES) {
                    headman = "1";
                } else {
                    headman = "0";
                }
            }
        });

        // 是否为送装一体
        rg_one.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.tv_one_YES) {
                    isSzyt = "1";
                } else {
                    isSzyt = "0";
                }
            }
        });
    }

    /**
     * Copies the Intent extras into fields, looks up every view and disables the four checkboxes
     * until setAdapter enables them.
     */
    private void setView() {
        this.username = getIntent().getStringExtra("username");
        this.userphone = getIntent().getStringExtra("userphone");
        this.phonecode = getIntent().getStringExtra("phonecode");
        this.jiguan = getIntent().getStringExtra("jiguan");
        this.hunyin = getIntent().getStringExtra("hunyin");
        this.shengri = getIntent().getStringExtra("shengri");
        this.fuwu = getIntent().getStringExtra("fuwu");
        this.province = getIntent().getStringExtra("province");
        this.city = getIntent().getStringExtra("city");
        this.district = getIntent().getStringExtra("district");
        this.firstStreet = getIntent().getStringExtra("firstStreet");
        this.secondStreet = getIntent().getStringExtra("secondStreet");
        this.thirdStreet = getIntent().getStringExtra("thirdStreet");
        this.fourStreet = getIntent().getStringExtra("fourStreet");
        this.fiveStreet = getIntent().getStringExtra("fiveStreet");
        this.sixStreet = getIntent().getStringExtra("sixStreet");
        this.sfz = getIntent().getStringExtra("sfz");

        ReLay_ReceiverGoods = (TextView) findViewById(R.id.ReLay_ReceiverGoods);
        flow_Receiver = (TagFlowLayout) findViewById(R.id.flow_receiverGoods);
        ll_receiver = (LinearLayout) findViewById(R.id.drag_receiverGoods);
        ll_clean = (LinearLayout) findViewById(R.id.ll_clean);
        ll_fix = (LinearLayout) findViewById(R.id.ll_fix);
        ll_move = (LinearLayout) findViewById(R.id.ll_move);

        ReLay_Clean = (TextView) findViewById(R.id.ReLay_Clean);
        Drag_Clean = (TagFlowLayout) findViewById(R.id.Drag_flow_clean);
        ReLay_fix = (TextView) findViewById(R.id.ReLay_fix);
        Drag_fix = (TagFlowLayout) findViewById(R.id.Drag_flow_fix);
        ReLay_Move = (TextView) findViewById(R.id.ReLay_Move);
        Drag_move = (TagFlowLayout) findViewById(R.id.Drag_flow_move);

        bt_submit = (Button) findViewById(R.id.bt_submit);
        rg_receiverGoods = (RadioGroup) findViewById(R.id.rg_receiverGoods);
        rg_one = (RadioGroup) findViewById(R.id.rg_one);

        cb_receiver = (CheckBox) findViewById(R.id.cb_receiver);
        cb_clean = (CheckBox) findViewById(R.id.cb_clean);
        cb_fix = (CheckBox) findViewById(R.id.cb_fix);
        cb_move = (CheckBox) findViewById(R.id.cb_move);

        // Disabled until the app list has loaded, because clicking them needs the adapters.
        cb_receiver.setEnabled(false);
        cb_clean.setEnabled(false);
        cb_fix.setEnabled(false);
        cb_move.setEnabled(false);

    }

    /**
     * Each flag records whether its panel is shown. FirstFlow starts true, so the first tap on the
     * receiver header hides that panel, while the first tap on any other header shows its panel.
     */
    private boolean FirstFlow = true;
    private boolean SecondFlow = false;
    private boolean ThirdFlow = false;
    private boolean FourthFlow = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each header flips its panel between GONE and VISIBLE and stores the new state in its
            // flag.
            case R.id.ReLay_ReceiverGoods:
                if (FirstFlow) {
                    ll_receiver.setVisibility(View.GONE);
                    FirstFlow = false;
                } else {
                    ll_receiver.setVisibility(View.VISIBLE);
                    FirstFlow = true;
                }
                break;
            case R.id.ReLay_Clean:
                if (SecondFlow) {
                    ll_clean.setVisibility(View.GONE);
                    SecondFlow = false;
                } else {
                    ll_clean.setVisibility(View.VISIBLE);
                    SecondFlow = true;
                }
                break;
            case R.id.ReLay_fix:
                if (ThirdFlow) {
                    ll_fix.setVisibility(View.GONE);
                    ThirdFlow = false;
                } else {
                    ll_fix.setVisibility(View.VISIBLE);
                    ThirdFlow = true;
                }
                break;
            case R.id.ReLay_Move:
                if (FourthFlow) {
                    ll_move.setVisibility(View.GONE);
                    FourthFlow = false;
                } else {
                    ll_move.setVisibility(View.VISIBLE);
                    FourthFlow = true;
                }
                break;
            // Submit goes on only when both headman and isSzyt hold a value; otherwise it shows a
            // toast and returns.
            case R.id.bt_submit:
                if ("".equals(headman)) {
                    Toast.makeText(this, "请选择是否为组长", Toast.LENGTH_SHORT).show();
                } else {
                    if ("".equals(isSzyt)) {
                        Toast.makeText(this, "请选择是否为送装一体", Toast.LENGTH_SHORT).show();
                    } else {
                        // Joins the selections in a fixed group order: receiver, clean, fix, then
                        // move. That order sets the order of names and ids.
                        List<ServiceBean.Apps> appses = new ArrayList<>();
                        appses.addAll(listReceiverEd);
                        appses.addAll(listCleanEd);
                        appses.addAll(listFixEd);
                        appses.addAll(listMoveEd);

                        StringBuilder sb_Name = new StringBuilder();
                        StringBuilder sb_Id = new StringBuilder();
                        StringBuilder sb_Receiver = new StringBuilder();
                        StringBuilder sb_Clean = new StringBuilder();
                        StringBuilder sb_Fix = new StringBuilder();
                        StringBuilder sb_Move = new StringBuilder();

                        // Builds one name string per group. With "A" and "B" selected the builder
                        // holds "A,B,", and the trailing comma is cut off below.
                        for (ServiceBean.Apps app_reed : listReceiverEd) {
                            sb_Receiver.append(app_reed.getAppName()).append(",");
                        }
                        for (ServiceBean.Apps app_clean : listCleanEd) {
                            sb_Clean.append(app_clean.getAppName()).append(",");
                        }
                        for (ServiceBean.Apps app_fix : listFixEd) {
                            sb_Fix.append(app_fix.getAppName()).append(",");
                        }
                        for (ServiceBean.Apps app_move : listMoveEd) {
                            sb_Move.append(app_move.getAppName()).append(",");
                        }
                        // Reset before each submit, so a group that is now empty shows blank
                        // rather than the names from an earlier submit.
                        str_Receiver = "";
                        str_Clean = "";
                        str_Fix = "";
                        str_Move = "";
                        if (sb_Receiver.length() > 0)
                            str_Receiver = sb_Receiver.substring(0, sb_Receiver.length() - 1);
                        if (sb_Clean.length() > 0)
                            str_Clean = sb_Clean.substring(0, sb_Clean.length() - 1);
                        if (sb_Fix.length() > 0)
                            str_Fix = sb_Fix.substring(0, sb_Fix.length() - 1);
                        if (sb_Move.length() > 0)
                            str_Move = sb_Move.substring(0, sb_Move.length() - 1);

                        // Names and ids are appended in the same loop, so position k in ids
                        // belongs to position k in names. With nothing selected both stay "" and
                        // the request still goes out.
                        for (ServiceBean.Apps app : appses) {
                            sb_Name.append(app.getAppName()).append(",");
                            sb_Id.append(app.getId()).append(",");
                        }
                        names = "";
                        ids = "";
                        if (sb_Name.length() > 0 && sb_Id.length() > 0) {
                            names = sb_Name.substring(0, sb_Name.length() - 1);
                            ids = sb_Id.substring(0, sb_Id.length() - 1);
                        }
                        // The dialog lists the selected names under each group heading, and only
                        // the positive button calls join.
                        new MaterialDialog.Builder(this)
                                .title("提示")
                                .content("新机安装:\n\n" + str_Receiver + "\n\n深度清理:\n\n" + str_Clean + "\n\n检测维修:\n\n" + str_Fix + "\n\n移机安装:\n\n" + str_Move)
                                .negativeText("取消")
                                .positiveText("确定")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        join();
                                    }
                                }).show();

                    }
                }
                break;
        }
    }

    /**
     * Shows a progress dialog and posts every collected field as a form. Both callbacks dismiss
     * the dialog before anything else runs.
     */
    private void join() {
        // Taps outside the progress dialog do not cancel it, so it stays up until a callback
        // dismisses it.
        final MaterialDialog dialog = new MaterialDialog.Builder(this).canceledOnTouchOutside(false).progress(true, 0).content("正在提交数据，请稍后……").build();
        dialog.show();
        RequestQueue queue = MyApplication.mQueue;
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.service.example/personal/app_join",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only return_code "300" counts as success and moves on to
                        // JoinAuthenticationFiveActivity. Any other reply, such as "203" for a check
                        // code that does not match, keeps every field as the error callback does.
                        dialog.dismiss();
                        String code = "";
                        try {
                            // If the body is not JSON, or has no return_code, the exception is
                            // caught, code stays "", and the generic failure toast is shown.
                            code = new JSONObject(response).getString("return_code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if ("300".equals(code)) {
                            Toast.makeText(JoinAuthenticationForActivity_1.this, "提交成功", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(JoinAuthenticationForActivity_1.this, JoinAuthenticationFiveActivity.class));
                        } else {
                            Toast.makeText(JoinAuthenticationForActivity_1.this, "203".equals(code) ? "验证码不匹配" : "提交失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                dialog.dismiss();
                Toast.makeText(JoinAuthenticationForActivity_1.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The token goes in the body here, while getData sends it in the URL path. The
                // check code comes from the "phonecode" extra.
                map.put("cookie_token", MyApplication.token);
                map.put("checkcode", phonecode);
                map.put("appid", ids);
                map.put("isSzyt", isSzyt);
                map.put("headman", headman);
                map.put("realName", username);
                map.put("mobelTel", userphone);
                map.put("nativeplace", jiguan);
                map.put("workExper", fuwu);
                map.put("maritalStatus", hunyin);
                map.put("province", province);
                map.put("city", city);
                map.put("district", district);
                map.put("firstStreet", firstStreet);
                map.put("secondStreet", secondStreet);
                map.put("thirdStreet", thirdStreet);
                map.put("fourStreet", fourStreet);
                map.put("fiveStreet", fiveStreet);
                map.put("sixStreet", sixStreet);
                map.put("idNumber", sfz);
                map.put("birth", shengri);
                return map;
            }
        };
        // Uses the shared queue, and Volley runs the callbacks on the main thread, where they
        // dismiss the dialog and show toasts.
        queue.add(request);

    }

}
