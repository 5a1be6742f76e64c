/*
 * Collects one job's installation report: a required pair of inputs, a wall choice, and six yes/no
 * questions that each show or hide their own pair of text fields. onClick toggles each question's
 * LinearLayout as its radio buttons are clicked. On confirm, getUserWritedDate checks the pairs
 * whose question is answered yes and packs them, with happenid, into an Intent for
 * InstallAndMoveListActivity. That screen is started for a result, and onActivityResult closes
 * this one when it reports SUCCESS. Touching the ScrollView tries to hide the soft keyboard.
 */
package com.norlelix.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlelix.worker.R;
import com.norlelix.worker.application.MyApplication;

public class InstallCaseActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Read from the launching Intent in init and forwarded unchanged as the "happenid" extra of
     * the Intent built on confirm.
     */
    private String happenid;
    /**
     * In each pair the _1 button shows the matching ll_ block and makes its fields required, and
     * _2 hides it; the rb_wall pair only decides the boolean "tag" extra.
     */
    private RadioButton rb_wall_1, rb_wall_2, rb_up_floor_1, rb_up_floor_2, rb_isheight_1, rb_isheight_2, rb_add_accessory_1, rb_add_accessory_2, rb_transportation_1, rb_transportation_2, rb_add_support_1, rb_add_support_2, rb_tongguan_1, rb_tongguan_2;
    /**
     * ll_2 to ll_7 each wrap one pair of EditTexts and are shown or hidden in onClick; ll_1 is
     * never toggled here, so its fields are always required.
     */
    private LinearLayout ll_7, ll_6, ll_5, ll_4, ll_3, ll_2, ll_1;
    /**
     * et_N_1 and et_N_2 sit inside ll_N; isNull gives the first toast when the _1 field is empty
     * and the second toast when the _2 field is empty.
     */
    private EditText et_7_1, et_7_2, et_6_1, et_6_2, et_5_1, et_5_2, et_4_1, et_4_2, et_3_1, et_3_2, et_2_1, et_2_2, et_1_1, et_1_2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_case);
        // init must come after setContentView because findViewById only finds views once the
        // layout is inflated.
        init();
    }

    private void init() {
        // getStringExtra returns null when the caller supplied no "happenid", and that null is
        // then put into the outgoing Intent unchanged.
        happenid = getIntent().getStringExtra("happenid");
        initFindViewById();
    }

    private void initFindViewById() {
        ScrollView sv = (ScrollView) findViewById(R.id.sv);
        // Routes every touch on the scroll area to onTouch, which tries to dismiss the keyboard.
        sv.setOnTouchListener(this);

        String url = "https://www.repair-app.example/personal/app_toSituation/" + MyApplication.token + "/" + happenid;

        TextView head_title = (TextView) findViewById(R.id.head_title);
        ImageView back = (ImageView) findViewById(R.id.back);

        // The wall buttons get no click listener; their state is only read in getUserWritedDate.
        rb_wall_1 = (RadioButton) findViewById(R.id.rb_wall_1);
        rb_wall_2 = (RadioButton) findViewById(R.id.rb_wall_2);

        rb_up_floor_1 = (RadioButton) findViewById(R.id.rb_up_floor_1);
        rb_up_floor_2 = (RadioButton) findViewById(R.id.rb_up_floor_2);
        // Only clicks change visibility; each block's visibility before the first click comes from
        // the layout, not from the checked state.
        rb_up_floor_1.setOnClickListener(this);
        rb_up_floor_2.setOnClickListener(this);

        rb_isheight_1 = (RadioButton) findViewById(R.id.rb_isheight_1);
        rb_isheight_2 = (RadioButton) findViewById(R.id.rb_isheight_2);
        rb_isheight_1.setOnClickListener(this);
        rb_isheight_2.setOnClickListener(this);

        rb_add_accessory_1 = (RadioButton) findViewById(R.id.rb_add_accessory_1);
        rb_add_accessory_2 = (RadioButton) findViewById(R.id.rb_add_accessory_2);
        rb_add_accessory_1.setOnClickListener(this);
        rb_add_accessory_2.setOnClickListener(this);

        rb_transportation_1 = (RadioButton) findViewById(R.id.rb_transportation_1);
        rb_transportation_2 = (RadioButton) findViewById(R.id.rb_transportation_2);
        rb_transportation_1.setOnClickListener(this);
        rb_transportation_2.setOnClickListener(this);

        rb_add_support_1 = (RadioButton) findViewById(R.id.rb_add_support_1);
        rb_add_support_2 = (RadioButton) findViewById(R.id.rb_add_support_2);
        rb_add_support_1.setOnClickListener(this);
        rb_add_support_2.setOnClickListener(this);

        rb_tongguan_1 = (RadioButton) findViewById(R.id.rb_tongguan_1);
        rb_tongguan_2 = (RadioButton) findViewById(R.id.rb_tongguan_2);
        rb_tongguan_1.setOnClickListener(this);
        rb_tongguan_2.setOnClickListener(this);

        Button btn_confirm = (Button) findViewById(R.id.btn_confirm);
        // Confirm and back share the single onClick switch with the radio buttons.
        btn_confirm.setOnClickListener(this);


        ll_7 = (LinearLayout) findViewById(R.id.ll_7);
        et_7_1 = (EditText) findViewById(R.id.et_7_1);
        et_7_2 = (EditText) findViewById(R.id.et_7_2);

        ll_6 = (LinearLayout) findViewById(R.id.ll_6);
        et_6_1 = (EditText) findViewById(R.id.et_6_1);
        et_6_2 = (EditText) findViewById(R.id.et_6_2);

        ll_5 = (LinearLayout) findViewById(R.id.ll_5);
        et_5_1 = (EditText) findViewById(R.id.et_5_1);
        et_5_2 = (EditText) findViewById(R.id.et_5_2);

        ll_4 = (LinearLayout) findViewById(R.id.ll_4);
        et_4_1 = (EditText) findViewById(R.id.et_4_1);
        et_4_2 = (EditText) findViewById(R.id.et_4_2);

        ll_3 = (LinearLayout) findViewById(R.id.ll_3);
        et_3_1 = (EditText) findViewById(R.id.et_3_1);
        et_3_2 = (EditText) findViewById(R.id.et_3_2);

        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        et_2_1 = (EditText) findViewById(R.id.et_2_1);
        et_2_2 = (EditText) findViewById(R.id.et_2_2);
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        et_1_1 = (EditText) findViewById(R.id.et_1_1);
        et_1_2 = (EditText) findViewById(R.id.et_1_2);

        head_title.setText("安装情况");
        back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Hiding a block does not clear its EditTexts, but getUserWritedDate reads them only while
        // the _1 button is checked, so text left in a hidden block is ignored.
        switch (v.getId()) {
            case R.id.rb_up_floor_2:
                ll_2.setVisibility(View.GONE);
                break;
            case R.id.rb_up_floor_1:
                ll_2.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_isheight_2:
                ll_3.setVisibility(View.GONE);
                break;
            case R.id.rb_isheight_1:
                ll_3.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_add_accessory_2:
                ll_4.setVisibility(View.GONE);
                break;
            case R.id.rb_add_accessory_1:
                ll_4.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_transportation_2:
                ll_5.setVisibility(View.GONE);
                break;
            case R.id.rb_transportation_1:
                ll_5.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_add_support_2:
                ll_6.setVisibility(View.GONE);
                break;
            case R.id.rb_add_support_1:
                ll_6.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_tongguan_2:
                ll_7.setVisibility(View.GONE);
                break;
            case R.id.rb_tongguan_1:
                ll_7.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_confirm:
                // A null result means a toast for the empty field has already been shown, so
                // nothing is started.
                Intent intent = getUserWritedDate();
                if (intent != null) {
                    // onActivityResult tests only the result code, so request code 100 is not used
                    // to tell results apart.
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 要带给installandmovelistactivity
     */
    private Intent getUserWritedDate() {
        // Builds the Intent step by step and returns null at the first empty required field, so a
        // half-filled Intent is dropped. Checks run in order: ll_1 fields first, then blocks 2 to
        // 7. Example: up-floor yes with both et_2 fields filled, then isheight yes with et_3_2
        // empty, returns null and shows the second toast.
        Intent intent = new Intent(this, InstallAndMoveListActivity.class);
        intent.putExtra("happenid", happenid);

        String type1 = et_1_1.getText().toString().trim();
        String type2 = et_1_2.getText().toString().trim();
        // Both inputs of the first block are required whatever any radio button says.
        if (isNull(type1, type2)) {
            return null;
        }
        if (rb_wall_1.isChecked()) {
            // "tag" is false whenever rb_wall_1 is not checked, including when neither wall button
            // is checked.
            intent.putExtra("tag", true);
        } else {
            intent.putExtra("tag", false);
        }
        intent.putExtra("type1", type1);
        intent.putExtra("type2", type2);
        // Each block's keys are added only when its _1 button is checked, so the receiver finds no
        // key for a question answered no.
        if (rb_up_floor_1.isChecked()) {
            String isFloor1 = et_2_1.getText().toString().trim();
            String isFloor2 = et_2_2.getText().toString().trim();
            if (isNull(isFloor1, isFloor2)) {
                return null;
            }
            intent.putExtra("isFloor1", isFloor1);
            intent.putExtra("isFloor2", isFloor2);
        }
        if (rb_isheight_1.isChecked()) {
            String isHeight1 = et_3_1.getText().toString().trim();
            String isHeight2 = et_3_2.getText().toString().trim();
            if (isNull(isHeight1, isHeight2)) {
                return null;
            }
            intent.putExtra("isHeight1", isHeight1);
            intent.putExtra("isHeight2", isHeight2);
        }
        if (rb_add_accessory_1.isChecked()) {
            String accessory1 = et_4_1.getText().toString().trim();
            String accessory2 = et_4_2.getText().toString().trim();
            if (isNull(accessory1, accessory2)) {
                return null;
            }
            intent.putExtra("accessory1", accessory1);
            intent.putExtra("accessory2", accessory2);
        }
        if (rb_transportation_1.isChecked()) {
            String transportation1 = et_5_1.getText().toString().trim();
            String transportation2 = et_5_2.getText().toString().trim();
            if (isNull(transportation1, transportation2)) {
                return null;
            }
            intent.putExtra("transportation1", transportation1);
            intent.putExtra("transportation2", transportation2);
        }
        if (rb_add_support_1.isChecked()) {
            String support1 = et_6_1.getText().toString().trim();
            String support2 = et_6_2.getText().toString().trim();
            if (isNull(support1, support2)) {
                return null;
            }
            intent.putExtra("support1", support1);
            intent.putExtra("support2", support2);
        }
        if (rb_tongguan_1.isChecked()) {
            String tongguan1 = et_7_1.getText().toString().trim();
            String tongguan2 = et_7_2.getText().toString().trim();
            if (isNull(tongguan1, tongguan2)) {
                return null;
            }
            intent.putExtra("tongguan1", tongguan1);
            intent.putExtra("tongguan2", tongguan2);
        }
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On any other result, such as the user going back, this screen stays open with its inputs
        // kept.
        if (resultCode == InstallAndMoveListActivity.SUCCESS) {
            finish();
        }
    }

    /**
     * Returns true and shows exactly one toast for the first empty value. TextUtils.isEmpty treats
     * null and "" as empty, and callers pass trimmed text, so whitespace-only input also counts as
     * empty.
     */
    private boolean isNull(String isFloor1, String isFloor2) {
        if (TextUtils.isEmpty(isFloor1)) {
            Toast.makeText(this, "请输入没有输入的情况", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (TextUtils.isEmpty(isFloor2)) {
            Toast.makeText(this, "请输入没有输入的费用", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /*
     * 滑动隐藏键盘
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getCurrentFocus returns null when no view has focus; the NullPointerException that
        // follows is caught and hidden stays false.
        InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        boolean hidden = false;
        try {
            hidden = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    0);
        } catch (Exception e) {

        }
        // Returning true consumes the touch, so the ScrollView does not receive the event that
        // closed the keyboard; later touches return false and scroll normally.
        return hidden;
    }
}
