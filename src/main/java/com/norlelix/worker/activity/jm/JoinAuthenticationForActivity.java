/*
 * Lets the user pick services from a list fetched from the server, then posts the chosen service
 * ids together with personal details passed in from the previous screen. onCreate reads the Intent
 * extras, binds the views and calls getData. getData's background thread sorts each fetched entry
 * by its servcode into one of four pairs of name and id lists, then messages mHandler, which
 * writes the names into labels and stores each id as that label's tag. onClick toggles a flag per
 * label and copies its tag into a matching id field. The submit button collects the flagged ids
 * and app_join posts them with the extras, opening JoinAuthenticationFiveActivity when the reply's
 * return_code is 300.
 */
package com.norlelix.worker.activity.jm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norlelix.worker.R;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.bean.JmGetAppInfo;
import com.norlelix.worker.service.GetQequest;
import com.norlelix.worker.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is its own View.OnClickListener, so a single onClick switch on view id handles the
 * four collapse arrows, jm_xhl_text, all 36 service labels, the two headman labels and the submit
 * button. initView registers this instance as the listener for each of them. All selection state
 * lives in plain instance fields that are read and written only on the main thread, except the
 * list fields, which the fetch thread fills.
 */
public class JoinAuthenticationForActivity extends Activity implements View.OnClickListener {

    /**
     * These hold values read from Intent extras in onCreate; any key the caller did not supply
     * leaves its field null. app_join sends each one under a server field name. fourStreet,
     * fiveStreet and sixStreet are sent only when non-empty; the others are put unconditionally.
     */
    String username;
    String userphone;
    String phonecode;
    String jiguan;
    String hunyin;
    String shengri;
    String fuwu;
    String province;
    String city;
    String district;
    String firstStreet;
    String secondStreet;
    String thirdStreet;
    String fourStreet;
    String fiveStreet;
    String sixStreet;
    String sfz;
    private Button btn4; // 提交
    /**
     * Tapping this label or jm_no_text restyles both as a pair, so only one looks selected, and
     * sets headman to "1" or "0". Until one of them is tapped, headman stays null.
     */
    private TextView jm_yes_text; // 是组长

    private TextView jm_no_text; // 不是组长
    // 安装下间的标签
    private TextView jm_azxj_text1;
    /**
     * Together with jm_azxj_text1, these eight labels show the servcode 6 entries through
     * showappnameText6. Tapping one stores its tag in id29 to id36.
     */
    private TextView jm_azxj_text2;
    private TextView jm_azxj_text3;
    private TextView jm_azxj_text4;
    private TextView jm_azxj_text5;
    private TextView jm_azxj_text6;
    private TextView jm_azxj_text7;
    private TextView jm_azxj_text8;

    // 检测维修
    private TextView jm_jcwx_text1;
    /**
     * With jm_jcwx_text1, these eight labels show servcode 3 entries through showappnameText3.
     * Their tags go to id21 to id28 when tapped.
     */
    private TextView jm_jcwx_text2;
    private TextView jm_jcwx_text3;
    private TextView jm_jcwx_text4;
    private TextView jm_jcwx_text5;
    private TextView jm_jcwx_text6;
    private TextView jm_jcwx_text7;
    private TextView jm_jcwx_text8;

    /**
     * These eight labels show entries whose servcode is 2 and are filled by showappnameText2.
     * Selections are tracked by text_flag2_1 to text_flag2_8 and stored in id13 to id20.
     */
    private TextView jm_sdqx_text1;
    private TextView jm_sdqx_text2;
    private TextView jm_sdqx_text3;
    private TextView jm_sdqx_text4;
    private TextView jm_sdqx_text5;
    private TextView jm_sdqx_text6;
    private TextView jm_sdqx_text7;
    private TextView jm_sdqx_text8;

    /**
     * Tapping this label hides xjaz_layout directly without changing flagS.
     */
    private TextView jm_xhl_text;
    // 服务类型
    private TextView jm_fwlx_text1;
    /**
     * Together with jm_fwlx_text1, these twelve labels show servcode 1 entries and are filled by
     * showText. Tapping one stores its tag in the field id1 to id12 with the same number.
     */
    private TextView jm_fwlx_text2;
    private TextView jm_fwlx_text3;
    private TextView jm_fwlx_text4;
    private TextView jm_fwlx_text5;
    private TextView jm_fwlx_text6;
    private TextView jm_fwlx_text7;
    private TextView jm_fwlx_text8;
    private TextView jm_fwlx_text9;
    private TextView jm_fwlx_text10;
    private TextView jm_fwlx_text11;
    private TextView jm_fwlx_text12;

    // 四个线性布局
    private LinearLayout xjaz_layout; // 下间安装
    /**
     * Shown and hidden only by the sdqx_img arrow, with its state tracked in flagS2.
     */
    private LinearLayout sdqx_layout;
    private LinearLayout jcwx_layout; // 检测维修
    private LinearLayout azyj_layout; // 安装一件

    /**
     * Each arrow toggles its own layout: xjaz_img with xjaz_layout, sdqx_img with sdqx_layout,
     * jcwx_img with jcwx_layout and azyj_img with azyj_layout.
     */
    private ImageView xjaz_img; // 向下箭头
    private ImageView sdqx_img; // 向下箭头
    private ImageView jcwx_img; // 向下箭头
    private ImageView azyj_img; // 向下箭头
    /**
     * These flags hold the expanded state of the four layouts, in arrow order: flagS for xjaz,
     * flagS2 for sdqx, flagS3 for jcwx and flagS4 for azyj. They start false, so the first tap on
     * an arrow makes its layout VISIBLE. A flag records what its arrow last did, not the layout's
     * actual visibility.
     */
    private boolean flagS = false;
    private boolean flagS2 = false;
    private boolean flagS3 = false;
    private boolean flagS4 = false;

    /**
     * One selection flag per label; text_flag1_n belongs to jm_fwlx_textn. A true flag means the
     * label is drawn in the selected colours, and at submit its id field is sent. All flags start
     * false, so every label starts unselected.
     */
    private boolean text_flag1_1 = false;
    private boolean text_flag1_2 = false;
    private boolean text_flag1_3 = false;
    private boolean text_flag1_4 = false;
    private boolean text_flag1_5 = false;
    private boolean text_flag1_6 = false;
    private boolean text_flag1_7 = false;
    private boolean text_flag1_8 = false;
    private boolean text_flag1_9 = false;
    private boolean text_flag1_10 = false;
    private boolean text_flag1_11 = false;
    private boolean text_flag1_12 = false;

    /**
     * text_flag2_n tracks jm_sdqx_textn, whose id goes into the field numbered 12 + n. For
     * example, jm_sdqx_text3 pairs with id15.
     */
    private boolean text_flag2_1 = false;
    private boolean text_flag2_2 = false;
    private boolean text_flag2_3 = false;
    private boolean text_flag2_4 = false;
    private boolean text_flag2_5 = false;
    private boolean text_flag2_6 = false;
    private boolean text_flag2_7 = false;
    private boolean text_flag2_8 = false;

    /**
     * text_flag3_1 to text_flag3_8 track jm_jcwx_text1 to jm_jcwx_text8 and pair with id21 to id28
     * at submit.
     */
    private boolean text_flag3_1 = false;
    private boolean text_flag3_2 = false;
    private boolean text_flag3_3 = false;
    private boolean text_flag3_4 = false;
    private boolean text_flag3_5 = false;
    private boolean text_flag3_6 = false;
    private boolean text_flag3_7 = false;
    private boolean text_flag3_8 = false;
    private boolean text_flag3_9 = false;
    private boolean text_flag3_10 = false;
    private boolean text_flag3_11 = false;
    private boolean text_flag3_12 = false;

    /**
     * text_flag4_1 to text_flag4_8 track jm_azxj_text1 to jm_azxj_text8 and pair with id29 to id36
     * at submit.
     */
    private boolean text_flag4_1 = false;
    private boolean text_flag4_2 = false;
    private boolean text_flag4_3 = false;
    private boolean text_flag4_4 = false;
    private boolean text_flag4_5 = false;
    private boolean text_flag4_6 = false;
    private boolean text_flag4_7 = false;
    private boolean text_flag4_8 = false;
    private boolean text_flag4_9 = false;
    private boolean text_flag4_10 = false;
    private boolean text_flag4_11 = false;
    private boolean text_flag4_12 = false;

    /**
     * onCreate passes this code to getData as its flag, getData uses it as the what of every
     * message it posts, and the handler switches on it.
     */
    private static final int GET_JM_SUCCESS = 22;

    /**
     * The field initializer creates this handler while the activity is being constructed, which
     * happens on the main thread, so the handler runs on the main looper. The fetch thread uses it
     * to hand UI work back to that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with any other what value reach default and are dropped.
            switch (msg.what) {
                case GET_JM_SUCCESS:
                    // getData posts four messages with this what, so this case runs four times.
                    // Each run ignores msg.obj and redraws all four groups from the shared list
                    // fields. Because the lists are complete before the first post, every run
                    // draws the same data.
                    showText(advPics, advPicsid);
                    showappnameText2(appname2, appid2);
                    showappnameText3(appname3, appid3);
                    showappnameText6(appname6, appid6);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Four pairs of parallel lists, one pair per servcode: advPics/advPicsid for 1,
     * appname2/appid2 for 2, appname3/appid3 for 3 and appname6/appid6 for 6. getData appends a
     * name and its id together, so index i in a name list matches index i in its id list; the show
     * methods rely on this when tagging labels. The shown code only appends to these lists and
     * never clears them.
     */
    List<String> advPics = new ArrayList<>();
    List<String> appname2 = new ArrayList<>();
    List<String> appname3 = new ArrayList<>();
    List<String> appname6 = new ArrayList<>();
    List<String> advPicsid = new ArrayList<>();
    List<String> appid2 = new ArrayList<>();
    List<String> appid3 = new ArrayList<>();
    List<String> appid6 = new ArrayList<>();

    /**
     * Fills jm_azxj_text1 to jm_azxj_text8 from the servcode 6 lists. For a count n from 1 to 8,
     * labels 1 to n get name i as text and id i as tag, and labels n+1 to 8 are set GONE. A count
     * of 0 or more than 8 matches no branch and leaves every label as it was. appid6 needs at
     * least n entries, or get() throws.
     */
    private void showappnameText6(List<String> appname6, List<String> appid6) {
        // The loop only leaves the counter equal to appname6.size().
        int appname6s = 0;
        for (int i = 0; i < appname6.size(); i++) {
            appname6s++;
        }
        // Example: with three entries, branch 3 is taken; labels 1 to 3 show indices 0 to 2 and
        // labels 4 to 8 are hidden. This method only ever sets labels GONE, never back to VISIBLE.
        if (appname6s == 1) {
            jm_azxj_text1.setText(appname6.get(0));

            jm_azxj_text2.setVisibility(View.GONE);
            jm_azxj_text3.setVisibility(View.GONE);
            jm_azxj_text4.setVisibility(View.GONE);
            jm_azxj_text5.setVisibility(View.GONE);
            jm_azxj_text6.setVisibility(View.GONE);
            jm_azxj_text7.setVisibility(View.GONE);
            jm_azxj_text8.setVisibility(View.GONE);
            // The tag carries the entry's id. onClick reads it back with v.getTag() and casts it
            // to String.
            jm_azxj_text1.setTag(appid6.get(0));
        } else if (appname6s == 2) {
            jm_azxj_text1.setText(appname6.get(0));
            jm_azxj_text2.setText(appname6.get(1));

            jm_azxj_text3.setVisibility(View.GONE);
            jm_azxj_text4.setVisibility(View.GONE);
            jm_azxj_text5.setVisibility(View.GONE);
            jm_azxj_text6.setVisibility(View.GONE);
            jm_azxj_text7.setVisibility(View.GONE);
            jm_azxj_text8.setVisibility(View.GONE);
            jm_azxj_text1.setTag(appid6.get(0));
            jm_azxj_text2.setTag(appid6.get(1));
        } else if (appname6s == 3) {
            jm_azxj_text1.setText(appname6.get(0));
            jm_azxj_text2.setText(appname6.get(1));
            jm_azxj_text3.setText(appname6.get(2));

            jm_azxj_text4.setVisibility(View.GONE);
            jm_azxj_text5.setVisibility(View.GONE);
            jm_azxj_text6.setVisibility(View.GONE);
            jm_azxj_text7.setVisibility(View.GONE);
            jm_azxj_text8.setVisibility(View.GONE);
            jm_azxj_text1.setTag(appid6.get(0));
            jm_azxj_text2.setTag(appid6.get(1));
            jm_azxj_text3.setTag(appid6.get(2));
        } else if (appname6s == 4) {
            jm_azxj_text1.setText(appname6.get(0));
            jm_azxj_text2.setText(appname6.get(1));
            jm_azxj_text3.setText(appname6.get(2));
            jm_azxj_text4.setText(appname6.get(3));

            jm_azxj_text5.setVisibility(View.GONE);
            jm_azxj_text6.setVisibility(View.GONE);
            jm_azxj_text7.setVisibility(View.GONE);
            jm_azxj_text8.setVisibility(View.GONE);
            jm_azxj_text1.setTag(appid6.get(0));
            jm_azxj_text2.setTag(appid6.get(1));
            jm_azxj_text3.setTag(appid6.get(2));
            jm_azxj_text4.setTag(appid6.get(3));
        } else if (appname6s == 5) {
            jm_azxj_text1.setText(appname6.get(0));
            jm_azxj_text2.setText(appname6.get(1));
            jm_azxj_text3.setText(appname6.get(2));
            jm_azxj_text4.setText(appname6.get(3));
            jm_azxj_text5.setText(appname6.get(4));

            jm_azxj_text6.setVisibility(View.GONE);
            jm_azxj_text7.setVisibility(View.GONE);
            jm_azxj_text8.setVisibility(View.GONE);
            jm_azxj_text1.setTag(appid6.get(0));
            jm_azxj_text2.setTag(appid6.get(1));
            jm_azxj_text3.setTag(appid6.get(2));
            jm_azxj_text4.setTag(appid6.get(3));
            jm_azxj_text5.setTag(appid6.get(4));
        } else if (appname6s == 6) {
            jm_azxj_text1.setText(appname6.get(0));
            jm_azxj_text2.setText(appname6.get(1));
            jm_azxj_text3.setText(appname6.get(2));
            jm_azxj_text4.setText(appname6.get(3));
            jm_azxj_text5.setText(appname6.get(4));
            jm_azxj_text6.setText(appname6.get(5));

            jm_azxj_text7.setVisibility(View.GONE);
            jm_azxj_text8.setVisibility(View.GONE);
            jm_azxj_text1.setTag(appid6.get(0));
            jm_azxj_text2.setTag(appid6.get(1));
            jm_azxj_text3.setTag(appid6.get(2));
            jm_azxj_text4.setTag(appid6.get(3));
            jm_azxj_text5.setTag(appid6.get(4));
            jm_azxj_text6.setTag(appid6.get(5));
        } else if (appname6s == 7) {
            jm_azxj_text1.setText(appname6.get(0));
            jm_azxj_text2.setText(appname6.get(1));
            jm_azxj_text3.setText(appname6.get(2));
            jm_azxj_text4.setText(appname6.get(3));
            jm_azxj_text5.setText(appname6.get(4));
            jm_azxj_text6.setText(appname6.get(5));
            jm_azxj_text7.setText(appname6.get(6));

            jm_azxj_text8.setVisibility(View.GONE);
            jm_azxj_text1.setTag(appid6.get(0));
            jm_azxj_text2.setTag(appid6.get(1));
            jm_azxj_text3.setTag(appid6.get(2));
            jm_azxj_text4.setTag(appid6.get(3));
            jm_azxj_text5.setTag(appid6.get(4));
            jm_azxj_text6.setTag(appid6.get(5));
            jm_azxj_text7.setTag(appid6.get(6));
        } else if (appname6s == 8) {
            // The eight-entry case hides nothing, because every label is used.
            jm_azxj_text1.setText(appname6.get(0));
            jm_azxj_text2.setText(appname6.get(1));
            jm_azxj_text3.setText(appname6.get(2));
            jm_azxj_text4.setText(appname6.get(3));
            jm_azxj_text5.setText(appname6.get(4));
            jm_azxj_text6.setText(appname6.get(5));
            jm_azxj_text7.setText(appname6.get(6));
            jm_azxj_text8.setText(appname6.get(7));

            jm_azxj_text1.setTag(appid6.get(0));
            jm_azxj_text2.setTag(appid6.get(1));
            jm_azxj_text3.setTag(appid6.get(2));
            jm_azxj_text4.setTag(appid6.get(3));
            jm_azxj_text5.setTag(appid6.get(4));
            jm_azxj_text6.setTag(appid6.get(5));
            jm_azxj_text7.setTag(appid6.get(6));
            jm_azxj_text8.setTag(appid6.get(7));
        }
    }

    /**
     * Applies the same rule as showappnameText6 to the servcode 3 lists and jm_jcwx_text1 to
     * jm_jcwx_text8, written as a switch. Case n shows n entries and hides the rest; default
     * covers an empty list and more than eight entries by changing nothing.
     */
    private void showappnameText3(List<String> appname3, List<String> appid3) {
        int appnames3 = 0;
        for (int i = 0; i < appname3.size(); i++) {
            appnames3++;
        }
        // Example: for size 5, case 5 sets text and tag on labels 1 to 5 and hides labels 6, 7 and
        // 8.
        switch (appnames3) {
            case 1:
                jm_jcwx_text1.setText(appname3.get(0));
                jm_jcwx_text2.setVisibility(View.GONE);
                jm_jcwx_text3.setVisibility(View.GONE);
                jm_jcwx_text4.setVisibility(View.GONE);
                jm_jcwx_text5.setVisibility(View.GONE);
                jm_jcwx_text6.setVisibility(View.GONE);
                jm_jcwx_text7.setVisibility(View.GONE);
                jm_jcwx_text8.setVisibility(View.GONE);
                jm_jcwx_text1.setTag(appid3.get(0));
                break;
            case 2:
                jm_jcwx_text1.setText(appname3.get(0));
                jm_jcwx_text2.setText(appname3.get(1));
                jm_jcwx_text3.setVisibility(View.GONE);
                jm_jcwx_text4.setVisibility(View.GONE);
                jm_jcwx_text5.setVisibility(View.GONE);
                jm_jcwx_text6.setVisibility(View.GONE);
                jm_jcwx_text7.setVisibility(View.GONE);
                jm_jcwx_text8.setVisibility(View.GONE);
                jm_jcwx_text1.setTag(appid3.get(0));
                jm_jcwx_text2.setTag(appid3.get(1));
                break;
            case 3:
                jm_jcwx_text1.setText(appname3.get(0));
                jm_jcwx_text2.setText(appname3.get(1));
                jm_jcwx_text3.setText(appname3.get(2));
                jm_jcwx_text4.setVisibility(View.GONE);
                jm_jcwx_text5.setVisibility(View.GONE);
                jm_jcwx_text6.setVisibility(View.GONE);
                jm_jcwx_text7.setVisibility(View.GONE);
                jm_jcwx_text8.setVisibility(View.GONE);
                jm_jcwx_text1.setTag(appid3.get(0));
                jm_jcwx_text2.setTag(appid3.get(1));
                jm_jcwx_text3.setTag(appid3.get(2));
                break;
            case 4:
                jm_jcwx_text1.setText(appname3.get(0));
                jm_jcwx_text2.setText(appname3.get(1));
                jm_jcwx_text3.setText(appname3.get(2));
                jm_jcwx_text4.setText(appname3.get(3));
                jm_jcwx_text5.setVisibility(View.GONE);
                jm_jcwx_text6.setVisibility(View.GONE);
                jm_jcwx_text7.setVisibility(View.GONE);
                jm_jcwx_text8.setVisibility(View.GONE);
                jm_jcwx_text1.setTag(appid3.get(0));
                jm_jcwx_text2.setTag(appid3.get(1));
                jm_jcwx_text3.setTag(appid3.get(2));
                jm_jcwx_text4.setTag(appid3.get(3));
                break;
            case 5:
                jm_jcwx_text1.setText(appname3.get(0));
                jm_jcwx_text2.setText(appname3.get(1));
                jm_jcwx_text3.setText(appname3.get(2));
                jm_jcwx_text4.setText(appname3.get(3));
                jm_jcwx_text5.setText(appname3.get(4));
                jm_jcwx_text6.setVisibility(View.GONE);
                jm_jcwx_text7.setVisibility(View.GONE);
                jm_jcwx_text8.setVisibility(View.GONE);
                jm_jcwx_text1.setTag(appid3.get(0));
                jm_jcwx_text2.setTag(appid3.get(1));
                jm_jcwx_text3.setTag(appid3.get(2));
                jm_jcwx_text4.setTag(appid3.get(3));
                jm_jcwx_text5.setTag(appid3.get(4));
                break;
            case 6:
                jm_jcwx_text1.setText(appname3.get(0));
                jm_jcwx_text2.setText(appname3.get(1));
                jm_jcwx_text3.setText(appname3.get(2));
                jm_jcwx_text4.setText(appname3.get(3));
                jm_jcwx_text5.setText(appname3.get(4));
                jm_jcwx_text6.setText(appname3.get(5));
                jm_jcwx_text7.setVisibility(View.GONE);
                jm_jcwx_text8.setVisibility(View.GONE);
                jm_jcwx_text1.setTag(appid3.get(0));
                jm_jcwx_text2.setTag(appid3.get(1));
                jm_jcwx_text3.setTag(appid3.get(2));
                jm_jcwx_text4.setTag(appid3.get(3));
                jm_jcwx_text5.setTag(appid3.get(4));
                jm_jcwx_text6.setTag(appid3.get(5));
                break;
            case 7:
                jm_jcwx_text1.setText(appname3.get(0));
                jm_jcwx_text2.setText(appname3.get(1));
                jm_jcwx_text3.setText(appname3.get(2));
                jm_jcwx_text4.setText(appname3.get(3));
                jm_jcwx_text5.setText(appname3.get(4));
                jm_jcwx_text6.setText(appname3.get(5));
                jm_jcwx_text7.setText(appname3.get(6));
                jm_jcwx_text8.setVisibility(View.GONE);
                jm_jcwx_text1.setTag(appid3.get(0));
                jm_jcwx_text2.setTag(appid3.get(1));
                jm_jcwx_text3.setTag(appid3.get(2));
                jm_jcwx_text4.setTag(appid3.get(3));
                jm_jcwx_text5.setTag(appid3.get(4));
                jm_jcwx_text6.setTag(appid3.get(5));
                jm_jcwx_text7.setTag(appid3.get(6));
                break;
            case 8:
                jm_jcwx_text1.setText(appname3.get(0));
                jm_jcwx_text2.setText(appname3.get(1));
                jm_jcwx_text3.setText(appname3.get(2));
                jm_jcwx_text4.setText(appname3.get(3));
                jm_jcwx_text5.setText(appname3.get(4));
                jm_jcwx_text6.setText(appname3.get(5));
                jm_jcwx_text7.setText(appname3.get(6));
                jm_jcwx_text8.setText(appname3.get(7));
                jm_jcwx_text1.setTag(appid3.get(0));
                jm_jcwx_text2.setTag(appid3.get(1));
                jm_jcwx_text3.setTag(appid3.get(2));
                jm_jcwx_text4.setTag(appid3.get(3));
                jm_jcwx_text5.setTag(appid3.get(4));
                jm_jcwx_text6.setTag(appid3.get(5));
                jm_jcwx_text7.setTag(appid3.get(6));
                jm_jcwx_text8.setTag(appid3.get(7));
                break;

            // Reached for 0 entries or more than 8, leaving all eight labels in their layout
            // state.
            default:
                break;
        }

    }

    /**
     * Handles the servcode 2 lists and jm_sdqx_text1 to jm_sdqx_text8 with the same rule: n
     * entries fill labels 1 to n and hide the rest, and 0 or more than 8 entries change nothing.
     * The tags set here become id13 to id20 when the labels are tapped.
     */
    private void showappnameText2(List<String> appname2, List<String> appid2) {
        int appnames2 = 0;
        for (int i = 0; i < appname2.size(); i++) {
            appnames2++;
        }
        if (appnames2 == 1) {
            jm_sdqx_text1.setText(appname2.get(0));
            jm_sdqx_text2.setVisibility(View.GONE);
            jm_sdqx_text3.setVisibility(View.GONE);
            jm_sdqx_text4.setVisibility(View.GONE);
            jm_sdqx_text5.setVisibility(View.GONE);
            jm_sdqx_text6.setVisibility(View.GONE);
            jm_sdqx_text7.setVisibility(View.GONE);
            jm_sdqx_text8.setVisibility(View.GONE);
            jm_sdqx_text1.setTag(appid2.get(0));
        } else if (appnames2 == 2) {
            jm_sdqx_text1.setText(appname2.get(0));
            jm_sdqx_text2.setText(appname2.get(1));
            jm_sdqx_text3.setVisibility(View.GONE);
            jm_sdqx_text4.setVisibility(View.GONE);
            jm_sdqx_text5.setVisibility(View.GONE);
            jm_sdqx_text6.setVisibility(View.GONE);
            jm_sdqx_text7.setVisibility(View.GONE);
            jm_sdqx_text8.setVisibility(View.GONE);
            jm_sdqx_text1.setTag(appid2.get(0));
            jm_sdqx_text2.setTag(appid2.get(1));
        } else if (appnames2 == 3) {
            jm_sdqx_text1.setText(appname2.get(0));
            jm_sdqx_text2.setText(appname2.get(1));
            jm_sdqx_text3.setText(appname2.get(2));
            jm_sdqx_text4.setVisibility(View.GONE);
            jm_sdqx_text5.setVisibility(View.GONE);
            jm_sdqx_text6.setVisibility(View.GONE);
            jm_sdqx_text7.setVisibility(View.GONE);
            jm_sdqx_text8.setVisibility(View.GONE);
            jm_sdqx_text1.setTag(appid2.get(0));
            jm_sdqx_text2.setTag(appid2.get(1));
            jm_sdqx_text3.setTag(appid2.get(2));
        } else if (appnames2 == 4) {
            jm_sdqx_text1.setText(appname2.get(0));
            jm_sdqx_text2.setText(appname2.get(1));
            jm_sdqx_text3.setText(appname2.get(2));
            jm_sdqx_text4.setText(appname2.get(3));
            jm_sdqx_text5.setVisibility(View.GONE);
            jm_sdqx_text6.setVisibility(View.GONE);
            jm_sdqx_text7.setVisibility(View.GONE);
            jm_sdqx_text8.setVisibility(View.GONE);
            jm_sdqx_text1.setTag(appid2.get(0));
            jm_sdqx_text2.setTag(appid2.get(1));
            jm_sdqx_text3.setTag(appid2.get(2));
            jm_sdqx_text4.setTag(appid2.get(3));
        } else if (appnames2 == 5) {
            jm_sdqx_text1.setText(appname2.get(0));
            jm_sdqx_text2.setText(appname2.get(1));
            jm_sdqx_text3.setText(appname2.get(2));
            jm_sdqx_text4.setText(appname2.get(3));
            jm_sdqx_text5.setText(appname2.get(4));

            jm_sdqx_text6.setVisibility(View.GONE);
            jm_sdqx_text7.setVisibility(View.GONE);
            jm_sdqx_text8.setVisibility(View.GONE);
            jm_sdqx_text1.setTag(appid2.get(0));
            jm_sdqx_text2.setTag(appid2.get(1));
            jm_sdqx_text3.setTag(appid2.get(2));
            jm_sdqx_text4.setTag(appid2.get(3));
            jm_sdqx_text5.setTag(appid2.get(4));
        } else if (appnames2 == 6) {
            jm_sdqx_text1.setText(appname2.get(0));
            jm_sdqx_text2.setText(appname2.get(1));
            jm_sdqx_text3.setText(appname2.get(2));
            jm_sdqx_text4.setText(appname2.get(3));
            jm_sdqx_text5.setText(appname2.get(4));
            jm_sdqx_text6.setText(appname2.get(5));

            jm_sdqx_text7.setVisibility(View.GONE);
            jm_sdqx_text8.setVisibility(View.GONE);
            jm_sdqx_text1.setTag(appid2.get(0));
            jm_sdqx_text2.setTag(appid2.get(1));
            jm_sdqx_text3.setTag(appid2.get(2));
            jm_sdqx_text4.setTag(appid2.get(3));
            jm_sdqx_text5.setTag(appid2.get(4));
            jm_sdqx_text6.setTag(appid2.get(5));
        } else if (appnames2 == 7) {
            jm_sdqx_text1.setText(appname2.get(0));
            jm_sdqx_text2.setText(appname2.get(1));
            jm_sdqx_text3.setText(appname2.get(2));
            jm_sdqx_text4.setText(appname2.get(3));
            jm_sdqx_text5.setText(appname2.get(4));
            jm_sdqx_text6.setText(appname2.get(5));
            jm_sdqx_text7.setText(appname2.get(6));

            jm_sdqx_text8.setVisibility(View.GONE);
            jm_sdqx_text1.setTag(appid2.get(0));
            jm_sdqx_text2.setTag(appid2.get(1));
            jm_sdqx_text3.setTag(appid2.get(2));
            jm_sdqx_text4.setTag(appid2.get(3));
            jm_sdqx_text5.setTag(appid2.get(4));
            jm_sdqx_text6.setTag(appid2.get(5));
            jm_sdqx_text7.setTag(appid2.get(6));
        } else if (appnames2 == 8) {
            jm_sdqx_text1.setText(appname2.get(0));
            jm_sdqx_text2.setText(appname2.get(1));
            jm_sdqx_text3.setText(appname2.get(2));
            jm_sdqx_text4.setText(appname2.get(3));
            jm_sdqx_text5.setText(appname2.get(4));
            jm_sdqx_text6.setText(appname2.get(5));
            jm_sdqx_text7.setText(appname2.get(6));
            jm_sdqx_text8.setText(appname2.get(7));
            jm_sdqx_text1.setTag(appid2.get(0));
            jm_sdqx_text2.setTag(appid2.get(1));
            jm_sdqx_text3.setTag(appid2.get(2));
            jm_sdqx_text4.setTag(appid2.get(3));
            jm_sdqx_text5.setTag(appid2.get(4));
            jm_sdqx_text6.setTag(appid2.get(5));
            jm_sdqx_text7.setTag(appid2.get(6));
            jm_sdqx_text8.setTag(appid2.get(7));
        }

    }

    /**
     * Sends the servcode 1 lists to twelve labels, jm_fwlx_text1 to jm_fwlx_text12. Unlike the
     * three eight-label methods, its last branch tests appnames >= 12, so a longer list fills all
     * twelve labels with its first twelve entries. Only an empty list matches no branch.
     */
    private void showText(List<String> advPics, List<String> advPicsid) {
        int appnames = 0;// 服务类型
        for (int i = 0; i < advPics.size(); i++) {
            appnames++;
        }
        // Example: nine entries take the appnames == 9 branch; labels 1 to 9 get the names and ids
        // at indices 0 to 8, and labels 10 to 12 are hidden.
        if (appnames == 1) {
            jm_fwlx_text1.setText(advPics.get(0));
            jm_fwlx_text2.setVisibility(View.GONE);
            jm_fwlx_text3.setVisibility(View.GONE);
            jm_fwlx_text4.setVisibility(View.GONE);
            jm_fwlx_text5.setVisibility(View.GONE);
            jm_fwlx_text6.setVisibility(View.GONE);
            jm_fwlx_text7.setVisibility(View.GONE);
            jm_fwlx_text8.setVisibility(View.GONE);
            jm_fwlx_text9.setVisibility(View.GONE);
            jm_fwlx_text10.setVisibility(View.GONE);
            jm_fwlx_text11.setVisibility(View.GONE);
            jm_fwlx_text12.setVisibility(View.GONE);
            jm_fwlx_text1.setTag(advPicsid.get(0));
        } else if (appnames == 2) {
            jm_fwlx_text1.setText(advPics.get(0));
            jm_fwlx_text2.setText(advPics.get(1));
            jm_fwlx_text3.setVisibility(View.GONE);
            jm_fwlx_text4.setVisibility(View.GONE);
            jm_fwlx_text5.setVisibility(View.GONE);
            jm_fwlx_text6.setVisibility(View.GONE);
            jm_fwlx_text7.setVisibility(View.GONE);
            jm_fwlx_text8.setVisibility(View.GONE);
            jm_fwlx_text9.setVisibility(View.GONE);
            jm_fwlx_text10.setVisibility(View.GONE);
            jm_fwlx_text11.setVisibility(View.GONE);
            jm_fwlx_text12.setVisibility(View.GONE);
            jm_fwlx_text1.setTag(advPicsid.get(0));
            jm_fwlx_text2.setTag(advPicsid.get(1));
        } else if (appnames == 3) {
            jm_fwlx_text1.setText(advPics.get(0));
            jm_fwlx_text2.setText(advPics.get(1));
            jm_fwlx_text3.setText(advPics.get(2));
            jm_fwlx_text4.setVisibility(View.GONE);
            jm_fwlx_text5.setVisibility(View.GONE);
            jm_fwlx_text6.setVisibility(View.GONE);
            jm_fwlx_text7.setVisibility(View.GONE);
            jm_fwlx_text8.setVisibility(View.GONE);
            jm_fwlx_text9.setVisibility(View.GONE);
            jm_fwlx_text10.setVisibility(View.GONE);
            jm_fwlx_text11.setVisibility(View.GONE);
            jm_fwlx_text12.setVisibility(View.GONE);
            jm_fwlx_text1.setTag(advPicsid.get(0));
            jm_fwlx_text2.setTag(advPicsid.get(1));
            jm_fwlx_text3.setTag(advPicsid.get(2));
        } else if (appnames == 4) {
            jm_fwlx_text1.setText(advPics.get(0));
            jm_fwlx_text2.setText(advPics.get(1));
            jm_fwlx_text3.setText(advPics.get(2));
            jm_fwlx_text4.setText(advPics.get(3));
            jm_fwlx_text5.setVisibility(View.GONE);
            jm_fwlx_text6.setVisibility(View.GONE);
            jm_fwlx_text7.setVisibility(View.GONE);
            jm_fwlx_text8.setVisibility(View.GONE);
            jm_fwlx_text9.setVisibility(View.GONE);
            jm_fwlx_text10.setVisibility(View.GONE);
            jm_fwlx_text11.setVisibility(View.GONE);
            jm_fwlx_text12.setVisibility(View.GONE);
            jm_fwlx_text1.setTag(advPicsid.get(0));
            jm_fwlx_text2.setTag(advPicsid.get(1));
            jm_fwlx_text3.setTag(advPicsid.get(2));
            jm_fwlx_text4.setTag(advPicsid.get(3));
        } else if (appnames == 5) {
            jm_fwlx_text1.setText(advPics.get(0));
            jm_fwlx_text2.setText(advPics.get(1));
            jm_fwlx_text3.setText(advPics.get(2));
            jm_fwlx_text4.setText(advPics.get(3));
            jm_fwlx_text5.setText(advPics.get(4));

            jm_fwlx_text6.setVisibility(View.GONE);
            jm_fwlx_text7.setVisibility(View.GONE);
            jm_fwlx_text8.setVisibility(View.GONE);
            jm_fwlx_text9.setVisibility(View.GONE);
            jm_fwlx_text10.setVisibility(View.GONE);
            jm_fwlx_text11.setVisibility(View.GONE);
            jm_fwlx_text12.setVisibility(View.GONE);
            jm_fwlx_text1.setTag(advPicsid.get(0));
            jm_fwlx_text2.setTag(advPicsid.get(1));
            jm_fwlx_text3.setTag(advPicsid.get(2));
            jm_fwlx_text4.setTag(advPicsid.get(3));
            jm_fwlx_text5.setTag(advPicsid.get(4));
        } else if (appnames == 6) {
            jm_fwlx_text1.setText(advPics.get(0));
            jm_fwlx_text2.setText(advPics.get(1));
            jm_fwlx_text3.setText(advPics.get(2));
            jm_fwlx_text4.setText(advPics.get(3));
            jm_fwlx_text5.setText(advPics.get(4));
            jm_fwlx_text6.setText(advPics.get(5));

            jm_fwlx_text7.setVisibility(View.GONE);
            jm_fwlx_text8.setVisibility(View.GONE);
            jm_fwlx_text9.setVisibility(View.GONE);
            jm_fwlx_text10.setVisibility(View.GONE);
            jm_fwlx_text11.setVisibility(View.GONE);
            jm_fwlx_text12.setVisibility(View.GONE);
            jm_fwlx_text1.setTag(advPicsid.get(0));
            jm_fwlx_text2.setTag(advPicsid.get(1));
            jm_fwlx_text3.setTag(advPicsid.get(2));
            jm_fwlx_text4.setTag(advPicsid.get(3));
            jm_fwlx_text5.setTag(advPicsid.get(4));
            jm_fwlx_text6.setTag(advPicsid.get(5));
        } else if (appnames == 7) {
            jm_fwlx_text1.setText(advPics.get(0));
            jm_fwlx_text2.setText(advPics.get(1));
            jm_fwlx_text3.setText(advPics.get(2));
            jm_fwlx_text4.setText(advPics.get(3));
            jm_fwlx_text5.setText(advPics.get(4));
            jm_fwlx_text6.setText(advPics.get(5));
            jm_fwlx_text7.setText(advPics.get(6));

            jm_fwlx_text8.setVisibility(View.GONE);
            jm_fwlx_text9.setVisibility(View.GONE);
            jm_fwlx_text10.setVisibility(View.GONE);
            jm_fwlx_text11.setVisibility(View.GONE);
            jm_fwlx_text12.setVisibility(View.GONE);
            jm_fwlx_text1.setTag(advPicsid.get(0));
            jm_fwlx_text2.setTag(advPicsid.get(1));
            jm_fwlx_text3.setTag(advPicsid.get(2));
            jm_fwlx_text4.setTag(advPicsid.get(3));
            jm_fwlx_text5.setTag(advPicsid.get(4));
            jm_fwlx_text6.setTag(advPicsid.get(5));
            jm_fwlx_text7.setTag(advPicsid.get(6));
        } else if (appnames == 8) {
            jm_fwlx_text1.setText(advPics.get(0));
            jm_fwlx_text2.setText(advPics.get(1));
            jm_fwlx_text3.setText(advPics.get(2));
            jm_fwlx_text4.setText(advPics.get(3));
            jm_fwlx_text5.setText(advPics.get(4));
            jm_fwlx_text6.setText(advPics.get(5));
            jm_fwlx_text7.setText(advPics.get(6));
            jm_fwlx_text8.setText(advPics.get(7));

            jm_fwlx_text9.setVisibility(View.GONE);
            jm_fwlx_text10.setVisibility(View.GONE);
            jm_fwlx_text11.setVisibility(View.GONE);
            jm_fwlx_text12.setVisibility(View.GONE);
            jm_fwlx_text1.setTag(advPicsid.get(0));
            jm_fwlx_text2.setTag(advPicsid.get(1));
            jm_fwlx_text3.setTag(advPicsid.get(2));
            jm_fwlx_text4.setTag(advPicsid.get(3));
            jm_fwlx_text5.setTag(advPicsid.get(4));
            jm_fwlx_text6.setTag(advPicsid.get(5));
            jm_fwlx_text7.setTag(advPicsid.get(6));
            jm_fwlx_text8.setTag(advPicsid.get(7));
        } else if (appnames == 9) {
            jm_fwlx_text1.setText(advPics.get(0));
            jm_fwlx_text2.setText(advPics.get(1));
            jm_fwlx_text3.setText(advPics.get(2));
            jm_fwlx_text4.setText(advPics.get(3));
            jm_fwlx_text5.setText(advPics.get(4));
            jm_fwlx_text6.setText(advPics.get(5));
            jm_fwlx_text7.setText(advPics.get(6));
            jm_fwlx_text8.setText(advPics.get(7));
            jm_fwlx_text9.setText(advPics.get(8));

            jm_fwlx_text10.setVisibility(View.GONE);
            jm_fwlx_text11.setVisibility(View.GONE);
            jm_fwlx_text12.setVisibility(View.GONE);
            jm_fwlx_text1.setTag(advPicsid.get(0));
            jm_fwlx_text2.setTag(advPicsid.get(1));
            jm_fwlx_text3.setTag(advPicsid.get(2));
            jm_fwlx_text4.setTag(advPicsid.get(3));
            jm_fwlx_text5.setTag(advPicsid.get(4));
            jm_fwlx_text6.setTag(advPicsid.get(5));
            jm_fwlx_text7.setTag(advPicsid.get(6));
            jm_fwlx_text8.setTag(advPicsid.get(7));
            jm_fwlx_text9.setTag(advPicsid.get(8));

        } else if (appnames == 10) {
            jm_fwlx_text1.setText(advPics.get(0));
            jm_fwlx_text2.setText(advPics.get(1));
            jm_fwlx_text3.setText(advPics.get(2));
            jm_fwlx_text4.setText(advPics.get(3));
            jm_fwlx_text5.setText(advPics.get(4));
            jm_fwlx_text6.setText(advPics.get(5));
            jm_fwlx_text7.setText(advPics.get(6));
            jm_fwlx_text8.setText(advPics.get(7));
            jm_fwlx_text9.setText(advPics.get(8));
            jm_fwlx_text10.setText(advPics.get(9));

            jm_fwlx_text11.setVisibility(View.GONE);
            jm_fwlx_text12.setVisibility(View.GONE);
            jm_fwlx_text1.setTag(advPicsid.get(0));
            jm_fwlx_text2.setTag(advPicsid.get(1));
            jm_fwlx_text3.setTag(advPicsid.get(2));
            jm_fwlx_text4.setTag(advPicsid.get(3));
            jm_fwlx_text5.setTag(advPicsid.get(4));
            jm_fwlx_text6.setTag(advPicsid.get(5));
            jm_fwlx_text7.setTag(advPicsid.get(6));
            jm_fwlx_text8.setTag(advPicsid.get(7));
            jm_fwlx_text9.setTag(advPicsid.get(8));
            jm_fwlx_text10.setTag(advPicsid.get(9));
        } else if (appnames == 11) {
            jm_fwlx_text1.setText(advPics.get(0));
            jm_fwlx_text2.setText(advPics.get(1));
            jm_fwlx_text3.setText(advPics.get(2));
            jm_fwlx_text4.setText(advPics.get(3));
            jm_fwlx_text5.setText(advPics.get(4));
            jm_fwlx_text6.setText(advPics.get(5));
            jm_fwlx_text7.setText(advPics.get(6));
            jm_fwlx_text8.setText(advPics.get(7));
            jm_fwlx_text9.setText(advPics.get(8));
            jm_fwlx_text10.setText(advPics.get(9));
            jm_fwlx_text11.setText(advPics.get(10));

            jm_fwlx_text12.setVisibility(View.GONE);
            jm_fwlx_text1.setTag(advPicsid.get(0));
            jm_fwlx_text2.setTag(advPicsid.get(1));
            jm_fwlx_text3.setTag(advPicsid.get(2));
            jm_fwlx_text4.setTag(advPicsid.get(3));
            jm_fwlx_text5.setTag(advPicsid.get(4));
            jm_fwlx_text6.setTag(advPicsid.get(5));
            jm_fwlx_text7.setTag(advPicsid.get(6));
            jm_fwlx_text8.setTag(advPicsid.get(7));
            jm_fwlx_text9.setTag(advPicsid.get(8));
            jm_fwlx_text10.setTag(advPicsid.get(9));
            jm_fwlx_text11.setTag(advPicsid.get(10));
        } else if (appnames >= 12) {
            jm_fwlx_text1.setText(advPics.get(0));
            jm_fwlx_text2.setText(advPics.get(1));
            jm_fwlx_text3.setText(advPics.get(2));
            jm_fwlx_text4.setText(advPics.get(3));
            jm_fwlx_text5.setText(advPics.get(4));
            jm_fwlx_text6.setText(advPics.get(5));
            jm_fwlx_text7.setText(advPics.get(6));
            jm_fwlx_text8.setText(advPics.get(7));
            jm_fwlx_text9.setText(advPics.get(8));
            jm_fwlx_text10.setText(advPics.get(9));
            jm_fwlx_text11.setText(advPics.get(10));
            jm_fwlx_text12.setText(advPics.get(11));
            jm_fwlx_text1.setTag(advPicsid.get(0));
            jm_fwlx_text2.setTag(advPicsid.get(1));
            jm_fwlx_text3.setTag(advPicsid.get(2));
            jm_fwlx_text4.setTag(advPicsid.get(3));
            jm_fwlx_text5.setTag(advPicsid.get(4));
            jm_fwlx_text6.setTag(advPicsid.get(5));
            jm_fwlx_text7.setTag(advPicsid.get(6));
            jm_fwlx_text8.setTag(advPicsid.get(7));
            jm_fwlx_text9.setTag(advPicsid.get(8));
            jm_fwlx_text10.setTag(advPicsid.get(9));
            jm_fwlx_text11.setTag(advPicsid.get(10));
            jm_fwlx_text12.setTag(advPicsid.get(11));
        }

    }

    /**
     * Reads the details gathered by the caller from Intent extras, binds the views, then starts
     * the service fetch. getData works on its own thread, so onCreate returns at once and the
     * labels are filled later, when the handler's messages are processed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id that initView looks up. Otherwise findViewById returns
        // null and the setOnClickListener calls that follow throw.
        setContentView(R.layout.alliance_certification_four);
        // Each getStringExtra returns null when the caller did not put that key. The values are
        // stored as they are and read only in app_join.
        username = getIntent().getStringExtra("username");
        userphone = getIntent().getStringExtra("userphone");
        phonecode = getIntent().getStringExtra("phonecode");
        jiguan = getIntent().getStringExtra("jiguan");// 籍贯
        hunyin = getIntent().getStringExtra("hunyin");// 婚姻
        shengri = getIntent().getStringExtra("shengri"); // 生日
        fuwu = getIntent().getStringExtra("fuwu");
        province = getIntent().getStringExtra("province"); // 省
        city = getIntent().getStringExtra("city");// 市
        district = getIntent().getStringExtra("district");// 区
        firstStreet = getIntent().getStringExtra("firstStreet");
        secondStreet = getIntent().getStringExtra("secondStreet");
        thirdStreet = getIntent().getStringExtra("thirdStreet");
        fourStreet = getIntent().getStringExtra("fourStreet");
        fiveStreet = getIntent().getStringExtra("fiveStreet");
        sixStreet = getIntent().getStringExtra("sixStreet");
        sfz = getIntent().getStringExtra("sfz");// 身份证
        // initView binds the label fields that the show methods write to and registers click
        // handling before any fetched data arrives.
        initView();
        // GET_JM_SUCCESS becomes the what of every message the fetch posts.
        getData(GET_JM_SUCCESS);
    }

    // 获得可选服务列表，按服务码分组
    private void getData(final int flag) {
        // The loading dialog stays up until one of the four outcomes cancels it: the sentinel
        // result, success, a non-300 code or an exception.
        final Dialog dialog = Util.createLoadingDialog(JoinAuthenticationForActivity.this, "正在加载，请稍等...");
        dialog.show();
        // The HTTP call runs on a new plain Thread. Its results reach the UI only through mHandler
        // and alertUser, both of which hand work to the main thread.
        new Thread() {
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                // The session token from MyApplication is the only request parameter.
                map.put("cookie_token", MyApplication.token);
                String result;
                try {
                    // The GET result is used as the response body text and is logged under tag
                    // "aa" before any checks.
                    result = GetQequest.loginUseHttpClientByGet("https://www.worker-app.example/personal/app_getApp", map);
                    Log.e("aa", result);
                    // If the result equals the fixed string compared here, the fetch is treated as
                    // failed: the dialog closes, a retry toast appears, and nothing is parsed or
                    // posted.
                    if ("没有找到合适项".equals(result)) {
                        dialog.cancel();
                        alertUser("请求异常，请重试...");
                        return;
                    }
                    // The body is parsed twice: first with org.json only to read return_code,
                    // then, on success, with fastjson into JmGetAppInfo. A non-JSON body or a
                    // missing return_code throws and lands in the catch block.
                    JSONObject jObject = new JSONObject(result);
                    String repass = jObject.getString("return_code");

                    // Only return_code "300" counts as success. Any other value closes the dialog,
                    // shows a toast and posts no message, so the labels keep their layout state.
                    if ("300".equals(repass)) {
                        JmGetAppInfo appInfo = JSON.parseObject(result, JmGetAppInfo.class);
                        List<JmGetAppInfo.AppsInfo> apps = appInfo.getApps();
                        for (int i = 0; i < apps.size(); i++) {
                            JmGetAppInfo.AppsInfo app = apps.get(i);
                            String appname = app.getAppName();// 服务名称
                            String id = app.getId();// 服务id
                            // Each entry goes into at most one pair of lists, chosen by the first
                            // of the four tests it passes; entries that pass none are skipped.
                            // Example: entries with servcodes 1, 2 and 2 add one name to advPics
                            // and two to appname2.
                            if (app.getServcode() == 1 || app.equals(1)) {
                                advPics.add(appname);
                                advPicsid.add(id);
                            } else if (app.getServcode() == 2 || app.equals(2)) {
                                appname2.add(appname);
                                appid2.add(id);
                            } else if (app.getServcode() == 3 || app.equals(3)) {
                                appname3.add(appname);
                                appid3.add(id);
                            } else if (app.getServcode() == 6 || app.equals(6)) {
                                appname6.add(appname);
                                appid6.add(id);
                            }
                        }
                        // Four messages are sent, each carrying GET_JM_SUCCESS as what and one
                        // name list as obj. All list writes finish in the loop above before the
                        // first send.
                        mHandler.obtainMessage(flag, advPics).sendToTarget();
                        mHandler.obtainMessage(flag, appname2).sendToTarget();
                        mHandler.obtainMessage(flag, appname3).sendToTarget();
                        mHandler.obtainMessage(flag, appname6).sendToTarget();
                        dialog.cancel();

                    } else {
                        dialog.cancel();
                        alertUser("无法获得结果..");
                    }

                } catch (Exception e) {
                    // Any exception, including JSON errors, closes the dialog and shows the retry
                    // toast. If the exception happens partway through the loop, the lists keep
                    // what was already added, but no message is sent.
                    dialog.cancel();
                    e.printStackTrace();
                    alertUser("请求异常，请重试...");
                }
            };
        }.start();
    }

    /**
     * Binds every view field to its id in the layout. It registers this activity as click listener
     * for the four arrows, jm_xhl_text, all 36 service labels, the submit button and the two
     * headman labels. onClick and the show methods use these fields, so this must run before
     * either.
     */
    private void initView() {
        btn4 = (Button) findViewById(R.id.btn4);
        jm_yes_text = (TextView) findViewById(R.id.jm_yes_text);
        jm_no_text = (TextView) findViewById(R.id.jm_no_text);
        jm_azxj_text1 = (TextView) findViewById(R.id.jm_azxj_text1);
        jm_azxj_text2 = (TextView) findViewById(R.id.jm_azxj_text2);
        jm_azxj_text3 = (TextView) findViewById(R.id.jm_azxj_text3);
        jm_azxj_text4 = (TextView) findViewById(R.id.jm_azxj_text4);
        jm_azxj_text5 = (TextView) findViewById(R.id.jm_azxj_text5);
        jm_azxj_text6 = (TextView) findViewById(R.id.jm_azxj_text6);
        jm_azxj_text7 = (TextView) findViewById(R.id.jm_azxj_text7);
        jm_azxj_text8 = (TextView) findViewById(R.id.jm_azxj_text8);
        jm_jcwx_text1 = (TextView) findViewById(R.id.jm_jcwx_text1);
        jm_jcwx_text2 = (TextView) findViewById(R.id.jm_jcwx_text2);
        jm_jcwx_text3 = (TextView) findViewById(R.id.jm_jcwx_text3);
        jm_jcwx_text4 = (TextView) findViewById(R.id.jm_jcwx_text4);
        jm_jcwx_text5 = (TextView) findViewById(R.id.jm_jcwx_text5);
        jm_jcwx_text6 = (TextView) findViewById(R.id.jm_jcwx_text6);
        jm_jcwx_text7 = (TextView) findViewById(R.id.jm_jcwx_text7);
        jm_jcwx_text8 = (TextView) findViewById(R.id.jm_jcwx_text8);
        jm_sdqx_text1 = (TextView) findViewById(R.id.jm_sdqx_text1);
        jm_sdqx_text2 = (TextView) findViewById(R.id.jm_sdqx_text2);
        jm_sdqx_text3 = (TextView) findViewById(R.id.jm_sdqx_text3);
        jm_sdqx_text4 = (TextView) findViewById(R.id.jm_sdqx_text4);
        jm_sdqx_text5 = (TextView) findViewById(R.id.jm_sdqx_text5);
        jm_sdqx_text6 = (TextView) findViewById(R.id.jm_sdqx_text6);
        jm_sdqx_text7 = (TextView) findViewById(R.id.jm_sdqx_text7);
        jm_sdqx_text8 = (TextView) findViewById(R.id.jm_sdqx_text8);
        jm_xhl_text = (TextView) findViewById(R.id.jm_xhl_text);
        jm_fwlx_text1 = (TextView) findViewById(R.id.jm_fwlx_text1);
        jm_fwlx_text2 = (TextView) findViewById(R.id.jm_fwlx_text2);
        jm_fwlx_text3 = (TextView) findViewById(R.id.jm_fwlx_text3);
        jm_fwlx_text4 = (TextView) findViewById(R.id.jm_fwlx_text4);
        jm_fwlx_text5 = (TextView) findViewById(R.id.jm_fwlx_text5);
        jm_fwlx_text6 = (TextView) findViewById(R.id.jm_fwlx_text6);
        jm_fwlx_text7 = (TextView) findViewById(R.id.jm_fwlx_text7);
        jm_fwlx_text8 = (TextView) findViewById(R.id.jm_fwlx_text8);
        jm_fwlx_text9 = (TextView) findViewById(R.id.jm_fwlx_text9);
        jm_fwlx_text10 = (TextView) findViewById(R.id.jm_fwlx_text10);
        jm_fwlx_text11 = (TextView) findViewById(R.id.jm_fwlx_text11);
        jm_fwlx_text12 = (TextView) findViewById(R.id.jm_fwlx_text12);

        // onClick only switches these layouts between GONE and VISIBLE; their starting visibility
        // comes from the layout file.
        xjaz_layout = (LinearLayout) findViewById(R.id.xjaz_layout);
        sdqx_layout = (LinearLayout) findViewById(R.id.sdqx_layout);
        jcwx_layout = (LinearLayout) findViewById(R.id.jcwx_layout);
        azyj_layout = (LinearLayout) findViewById(R.id.azyj_layout);
        xjaz_img = (ImageView) findViewById(R.id.xjaz_img);
        sdqx_img = (ImageView) findViewById(R.id.sdqx_img);
        jcwx_img = (ImageView) findViewById(R.id.jcwx_img);
        azyj_img = (ImageView) findViewById(R.id.azyj_img);

        xjaz_img.setOnClickListener(this);
        sdqx_img.setOnClickListener(this);
        jcwx_img.setOnClickListener(this);
        azyj_img.setOnClickListener(this);

        jm_xhl_text.setOnClickListener(this);
        jm_fwlx_text1.setOnClickListener(this);
        jm_fwlx_text2.setOnClickListener(this);
        jm_fwlx_text3.setOnClickListener(this);
        jm_fwlx_text4.setOnClickListener(this);
        jm_fwlx_text5.setOnClickListener(this);
        jm_fwlx_text6.setOnClickListener(this);
        jm_fwlx_text7.setOnClickListener(this);
        jm_fwlx_text8.setOnClickListener(this);
        jm_fwlx_text9.setOnClickListener(this);
        jm_fwlx_text10.setOnClickListener(this);
        jm_fwlx_text11.setOnClickListener(this);
        jm_fwlx_text12.setOnClickListener(this);

        jm_sdqx_text1.setOnClickListener(this);
        jm_sdqx_text2.setOnClickListener(this);
        jm_sdqx_text3.setOnClickListener(this);
        jm_sdqx_text4.setOnClickListener(this);
        jm_sdqx_text5.setOnClickListener(this);
        jm_sdqx_text6.setOnClickListener(this);
        jm_sdqx_text7.setOnClickListener(this);
        jm_sdqx_text8.setOnClickListener(this);

        jm_jcwx_text1.setOnClickListener(this);
        jm_jcwx_text2.setOnClickListener(this);
        jm_jcwx_text3.setOnClickListener(this);
        jm_jcwx_text4.setOnClickListener(this);
        jm_jcwx_text5.setOnClickListener(this);
        jm_jcwx_text6.setOnClickListener(this);
        jm_jcwx_text7.setOnClickListener(this);
        jm_jcwx_text8.setOnClickListener(this);

        jm_azxj_text1.setOnClickListener(this);
        jm_azxj_text2.setOnClickListener(this);
        jm_azxj_text3.setOnClickListener(this);
        jm_azxj_text4.setOnClickListener(this);
        jm_azxj_text5.setOnClickListener(this);
        jm_azxj_text6.setOnClickListener(this);
        jm_azxj_text7.setOnClickListener(this);
        jm_azxj_text8.setOnClickListener(this);
        btn4.setOnClickListener(this);
        jm_yes_text.setOnClickListener(this);
        jm_no_text.setOnClickListener(this);
    }

    /**
     * Selected service ids, each copied from its label's tag when that label is selected: id1 to
     * id12 for jm_fwlx_text1 to jm_fwlx_text12, id13 to id20 for jm_sdqx, id21 to id28 for jm_jcwx
     * and id29 to id36 for jm_azxj. Deselecting does not clear the field; at submit the matching
     * text flag decides whether it is sent.
     */
    String id1;
    String id2;
    String id3;
    String id4;
    String id5;
    String id6;
    String id7;
    String id8;
    String id9;
    String id10;
    String id11;
    String id12;
    String id13;
    String id14;
    String id15;
    String id16;
    String id17;
    String id18;
    String id19;
    String id20;
    String id21;
    String id22;
    String id23;
    String id24;
    String id25;
    String id26;
    String id27;
    String id28;
    String id29;
    String id30;
    String id31;
    String id32;
    String id33;
    String id34;
    String id35;
    String id36;
    /**
     * Holds "1" after jm_yes_text, "0" after jm_no_text, or null before either is tapped. app_join
     * sends it as the headman field.
     */
    String headman;

    /**
     * Dispatches on the clicked view's id. Arrow ids toggle a layout, each service label toggles
     * its own flag, colours and id field, the headman labels set headman, and btn4 submits. Any
     * other id falls to default and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xjaz_img: // 下间安装
                // flagS records the last state this arrow set. True means the arrow last showed
                // the layout, so this tap hides it.
                if (flagS) {
                    xjaz_layout.setVisibility(View.GONE);
                    flagS = false;
                } else {
                    xjaz_layout.setVisibility(View.VISIBLE);
                    flagS = true;
                }

                break;
            // Selecting yes restyles both labels so only one looks selected, then overwrites
            // headman. Tapping it again repeats the same state rather than toggling.
            case R.id.jm_yes_text: // 是组长
                jm_yes_text.setTextColor(getResources().getColor(R.color.bj));
                jm_yes_text.setBackgroundColor(getResources().getColor(R.color.text_color));
                jm_no_text.setTextColor(getResources().getColor(R.color.black));
                jm_no_text.setBackgroundColor(getResources().getColor(R.color.bj));
                headman = "1";
                break;

            case R.id.jm_no_text: // 非组长
                jm_no_text.setTextColor(getResources().getColor(R.color.bj));
                jm_no_text.setBackgroundColor(getResources().getColor(R.color.text_color));
                jm_yes_text.setTextColor(getResources().getColor(R.color.black));
                jm_yes_text.setBackgroundColor(getResources().getColor(R.color.bj));
                headman = "0";
                break;

            // Every one of the 36 label cases follows this toggle pattern. A selected label (flag
            // true) is redrawn black on R.color.bj and its flag cleared. An unselected label is
            // redrawn in R.color.bj on R.color.text_color, its tag copied into the paired id field
            // and its flag set. Example: the first tap on jm_fwlx_text1 sets id1 to its tag and
            // text_flag1_1 to true; a second tap clears the flag but leaves id1 holding the tag.
            case R.id.jm_fwlx_text1:
                if (text_flag1_1) {
                    jm_fwlx_text1.setTextColor(getResources().getColor(R.color.black));
                    jm_fwlx_text1.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag1_1 = false;
                } else {
                    jm_fwlx_text1.setTextColor(getResources().getColor(R.color.bj));
                    jm_fwlx_text1.setBackgroundColor(getResources().getColor(R.color.text_color));
                    // The tag is the id string set by showText. If showText never tagged this
                    // label, getTag() returns whatever the layout set, or null. A null or empty id
                    // is dropped at submit.
                    id1 = (String) v.getTag();
                    text_flag1_1 = true;
                }
                break;

            case R.id.jm_fwlx_text2:
                if (text_flag1_2) {
                    jm_fwlx_text2.setTextColor(getResources().getColor(R.color.black));
                    jm_fwlx_text2.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag1_2 = false;
                } else {
                    id2 = (String) v.getTag();
                    jm_fwlx_text2.setTextColor(getResources().getColor(R.color.bj));
                    jm_fwlx_text2.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag1_2 = true;
                }
                break;

            case R.id.jm_fwlx_text3:
                if (text_flag1_3) {
                    jm_fwlx_text3.setTextColor(getResources().getColor(R.color.black));
                    jm_fwlx_text3.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag1_3 = false;
                } else {
                    id3 = (String) v.getTag();
                    jm_fwlx_text3.setTextColor(getResources().getColor(R.color.bj));
                    jm_fwlx_text3.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag1_3 = true;
                }
                break;

            case R.id.jm_fwlx_text4:
                if (text_flag1_4) {
                    jm_fwlx_text4.setTextColor(getResources().getColor(R.color.black));
                    jm_fwlx_text4.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag1_4 = false;
                } else {
                    id4 = (String) v.getTag();
                    jm_fwlx_text4.setTextColor(getResources().getColor(R.color.bj));
                    jm_fwlx_text4.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag1_4 = true;
                }
                break;

            case R.id.jm_fwlx_text5:
                if (text_flag1_5) {
                    jm_fwlx_text5.setTextColor(getResources().getColor(R.color.black));
                    jm_fwlx_text5.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag1_5 = false;
                } else {
                    id5 = (String) v.getTag();
                    jm_fwlx_text5.setTextColor(getResources().getColor(R.color.bj));
                    jm_fwlx_text5.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag1_5 = true;
                }
                break;

            case R.id.jm_fwlx_text6:
                if (text_flag1_6) {
                    jm_fwlx_text6.setTextColor(getResources().getColor(R.color.black));
                    jm_fwlx_text6.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag1_6 = false;
                } else {
                    id6 = (String) v.getTag();
                    jm_fwlx_text6.setTextColor(getResources().getColor(R.color.bj));
                    jm_fwlx_text6.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag1_6 = true;
                }
                break;
            case R.id.jm_fwlx_text7:
                if (text_flag1_7) {
                    jm_fwlx_text7.setTextColor(getResources().getColor(R.color.black));
                    jm_fwlx_text7.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag1_7 = false;
                } else {
                    id7 = (String) v.getTag();
                    jm_fwlx_text7.setTextColor(getResources().getColor(R.color.bj));
                    jm_fwlx_text7.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag1_7 = true;
                }
                break;
            case R.id.jm_fwlx_text8:
                if (text_flag1_8) {
                    jm_fwlx_text8.setTextColor(getResources().getColor(R.color.black));
                    jm_fwlx_text8.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag1_8 = false;
                } else {
                    id8 = (String) v.getTag();
                    jm_fwlx_text8.setTextColor(getResources().getColor(R.color.bj));
                    jm_fwlx_text8.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag1_8 = true;
                }
                break;
            case R.id.jm_fwlx_text9:
                if (text_flag1_9) {
                    jm_fwlx_text9.setTextColor(getResources().getColor(R.color.black));
                    jm_fwlx_text9.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag1_9 = false;
                } else {
                    id9 = (String) v.getTag();
                    jm_fwlx_text9.setTextColor(getResources().getColor(R.color.bj));
                    jm_fwlx_text9.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag1_9 = true;
                }
                break;
            case R.id.jm_fwlx_text10:
                if (text_flag1_10) {
                    jm_fwlx_text10.setTextColor(getResources().getColor(R.color.black));
                    jm_fwlx_text10.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag1_10 = false;
                } else {
                    id10 = (String) v.getTag();
                    jm_fwlx_text10.setTextColor(getResources().getColor(R.color.bj));
                    jm_fwlx_text10.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag1_10 = true;
                }
                break;
            case R.id.jm_fwlx_text11:
                if (text_flag1_11) {
                    jm_fwlx_text11.setTextColor(getResources().getColor(R.color.black));
                    jm_fwlx_text11.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag1_11 = false;
                } else {
                    id11 = (String) v.getTag();
                    jm_fwlx_text11.setTextColor(getResources().getColor(R.color.bj));
                    jm_fwlx_text11.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag1_11 = true;
                }
                break;
            case R.id.jm_fwlx_text12:
                if (text_flag1_12) {
                    jm_fwlx_text12.setTextColor(getResources().getColor(R.color.black));
                    jm_fwlx_text12.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag1_12 = false;
                } else {
                    id12 = (String) v.getTag();
                    jm_fwlx_text12.setTextColor(getResources().getColor(R.color.bj));
                    jm_fwlx_text12.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag1_12 = true;
                }
                break;

            // Hides xjaz_layout without touching flagS. If flagS was true, the next xjaz_img tap
            // takes the hiding branch, sets flagS to false and the layout stays hidden; the tap
            // after that shows it again.
            case R.id.jm_xhl_text:
                xjaz_layout.setVisibility(View.GONE);
                break;
            case R.id.sdqx_img:
                if (flagS2) {
                    sdqx_layout.setVisibility(View.GONE);
                    flagS2 = false;
                } else {
                    sdqx_layout.setVisibility(View.VISIBLE);
                    flagS2 = true;
                }
                break;
            case R.id.jm_sdqx_text1:
                if (text_flag2_1) {
                    jm_sdqx_text1.setTextColor(getResources().getColor(R.color.black));
                    jm_sdqx_text1.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag2_1 = false;
                } else {
                    // id13 is the first servcode 2 id; jm_sdqx_textn maps to the field numbered 12
                    // + n.
                    id13 = (String) v.getTag();
                    jm_sdqx_text1.setTextColor(getResources().getColor(R.color.bj));
                    jm_sdqx_text1.setBackgroundColor(getResources().getColor(R.color.text_color));
                    // Logs the tag, under tag "tester", only for this first label of the group.
                    Log.d("tester", "aa:" + v.getTag());

                    text_flag2_1 = true;
                }
                break;

            case R.id.jm_sdqx_text2:
                if (text_flag2_2) {
                    jm_sdqx_text2.setTextColor(getResources().getColor(R.color.black));
                    jm_sdqx_text2.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag2_2 = false;
                } else {
                    id14 = (String) v.getTag();
                    jm_sdqx_text2.setTextColor(getResources().getColor(R.color.bj));
                    jm_sdqx_text2.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag2_2 = true;
                }
                break;

            case R.id.jm_sdqx_text3:
                if (text_flag2_3) {
                    jm_sdqx_text3.setTextColor(getResources().getColor(R.color.black));
                    jm_sdqx_text3.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag2_3 = false;
                } else {
                    id15 = (String) v.getTag();
                    jm_sdqx_text3.setTextColor(getResources().getColor(R.color.bj));
                    jm_sdqx_text3.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag2_3 = true;
                }
                break;

            case R.id.jm_sdqx_text4:
                if (text_flag2_4) {
                    jm_sdqx_text4.setTextColor(getResources().getColor(R.color.black));
                    jm_sdqx_text4.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag2_4 = false;
                } else {
                    id16 = (String) v.getTag();
                    jm_sdqx_text4.setTextColor(getResources().getColor(R.color.bj));
                    jm_sdqx_text4.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag2_4 = true;
                }
                break;

            case R.id.jm_sdqx_text5:
                if (text_flag2_5) {
                    jm_sdqx_text5.setTextColor(getResources().getColor(R.color.black));
                    jm_sdqx_text5.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag2_5 = false;
                } else {
                    id17 = (String) v.getTag();
                    jm_sdqx_text5.setTextColor(getResources().getColor(R.color.bj));
                    jm_sdqx_text5.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag2_5 = true;
                }
                break;

            case R.id.jm_sdqx_text6:
                if (text_flag2_6) {
                    jm_sdqx_text6.setTextColor(getResources().getColor(R.color.black));
                    jm_sdqx_text6.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag2_6 = false;
                } else {
                    id18 = (String) v.getTag();
                    jm_sdqx_text6.setTextColor(getResources().getColor(R.color.bj));
                    jm_sdqx_text6.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag2_6 = true;
                }
                break;
            case R.id.jm_sdqx_text7:
                if (text_flag2_7) {
                    jm_sdqx_text7.setTextColor(getResources().getColor(R.color.black));
                    jm_sdqx_text7.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag2_7 = false;
                } else {
                    id19 = (String) v.getTag();
                    jm_sdqx_text7.setTextColor(getResources().getColor(R.color.bj));
                    jm_sdqx_text7.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag2_7 = true;
                }
                break;
            case R.id.jm_sdqx_text8:
                if (text_flag2_8) {
                    jm_sdqx_text8.setTextColor(getResources().getColor(R.color.black));
                    jm_sdqx_text8.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag2_8 = false;
                } else {
                    id20 = (String) v.getTag();
                    jm_sdqx_text8.setTextColor(getResources().getColor(R.color.bj));
                    jm_sdqx_text8.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag2_8 = true;
                }
                break;

            // Uses the same toggle as xjaz_img, with flagS3 and jcwx_layout.
            case R.id.jcwx_img: // 检测维修
                if (flagS3) {
                    jcwx_layout.setVisibility(View.GONE);
                    flagS3 = false;
                } else {
                    jcwx_layout.setVisibility(View.VISIBLE);
                    flagS3 = true;
                }
                break;
            case R.id.jm_jcwx_text1:
                if (text_flag3_1) {
                    jm_jcwx_text1.setTextColor(getResources().getColor(R.color.black));
                    jm_jcwx_text1.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag3_1 = false;
                } else {
                    // jm_jcwx_textn maps to the field numbered 20 + n, so this group fills id21 to
                    // id28.
                    id21 = (String) v.getTag();
                    jm_jcwx_text1.setTextColor(getResources().getColor(R.color.bj));
                    jm_jcwx_text1.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag3_1 = true;
                }
                break;

            case R.id.jm_jcwx_text2:
                if (text_flag3_2) {
                    jm_jcwx_text2.setTextColor(getResources().getColor(R.color.black));
                    jm_jcwx_text2.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag3_2 = false;
                } else {
                    id22 = (String) v.getTag();
                    jm_jcwx_text2.setTextColor(getResources().getColor(R.color.bj));
                    jm_jcwx_text2.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag3_2 = true;
                }
                break;

            case R.id.jm_jcwx_text3:
                if (text_flag3_3) {
                    jm_jcwx_text3.setTextColor(getResources().getColor(R.color.black));
                    jm_jcwx_text3.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag3_3 = false;
                } else {
                    id23 = (String) v.getTag();
                    jm_jcwx_text3.setTextColor(getResources().getColor(R.color.bj));
                    jm_jcwx_text3.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag3_3 = true;
                }
                break;

            case R.id.jm_jcwx_text4:
                if (text_flag3_4) {
                    jm_jcwx_text4.setTextColor(getResources().getColor(R.color.black));
                    jm_jcwx_text4.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag3_4 = false;
                } else {
                    id24 = (String) v.getTag();
                    jm_jcwx_text4.setTextColor(getResources().getColor(R.color.bj));
                    jm_jcwx_text4.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag3_4 = true;
                }
                break;

            case R.id.jm_jcwx_text5:
                if (text_flag3_5) {
                    jm_jcwx_text5.setTextColor(getResources().getColor(R.color.black));
                    jm_jcwx_text5.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag3_5 = false;
                } else {
                    id25 = (String) v.getTag();
                    jm_jcwx_text5.setTextColor(getResources().getColor(R.color.bj));
                    jm_jcwx_text5.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag3_5 = true;
                }
                break;

            case R.id.jm_jcwx_text6:
                if (text_flag3_6) {
                    jm_jcwx_text6.setTextColor(getResources().getColor(R.color.black));
                    jm_jcwx_text6.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag3_6 = false;
                } else {
                    id26 = (String) v.getTag();
                    jm_jcwx_text6.setTextColor(getResources().getColor(R.color.bj));
                    jm_jcwx_text6.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag3_6 = true;
                }
                break;
            case R.id.jm_jcwx_text7:
                if (text_flag3_7) {
                    jm_jcwx_text7.setTextColor(getResources().getColor(R.color.black));
                    jm_jcwx_text7.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag3_7 = false;
                } else {
                    id27 = (String) v.getTag();
                    jm_jcwx_text7.setTextColor(getResources().getColor(R.color.bj));
                    jm_jcwx_text7.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag3_7 = true;
                }
                break;
            case R.id.jm_jcwx_text8:
                if (text_flag3_8) {
                    jm_jcwx_text8.setTextColor(getResources().getColor(R.color.black));
                    jm_jcwx_text8.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag3_8 = false;
                } else {
                    id28 = (String) v.getTag();
                    jm_jcwx_text8.setTextColor(getResources().getColor(R.color.bj));
                    jm_jcwx_text8.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag3_8 = true;
                }
                break;

            // azyj_img toggles azyj_layout, with its state tracked in flagS4.
            case R.id.azyj_img: // 安装一件
                if (flagS4) {
                    azyj_layout.setVisibility(View.GONE);
                    flagS4 = false;
                } else {
                    azyj_layout.setVisibility(View.VISIBLE);
                    flagS4 = true;
                }
                break;
            case R.id.jm_azxj_text1:
                if (text_flag4_1) {
                    jm_azxj_text1.setTextColor(getResources().getColor(R.color.black));
                    jm_azxj_text1.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag4_1 = false;
                } else {
                    // jm_azxj_textn maps to the field numbered 28 + n, so id29 to id36 hold the
                    // servcode 6 selections.
                    id29 = (String) v.getTag();
                    jm_azxj_text1.setTextColor(getResources().getColor(R.color.bj));
                    jm_azxj_text1.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag4_1 = true;
                }
                break;

            case R.id.jm_azxj_text2:
                if (text_flag4_2) {
                    jm_azxj_text2.setTextColor(getResources().getColor(R.color.black));
                    jm_azxj_text2.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag4_2 = false;
                } else {
                    id30 = (String) v.getTag();
                    jm_azxj_text2.setTextColor(getResources().getColor(R.color.bj));
                    jm_azxj_text2.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag4_2 = true;
                }
                break;

            case R.id.jm_azxj_text3:
                if (text_flag4_3) {
                    jm_azxj_text3.setTextColor(getResources().getColor(R.color.black));
                    jm_azxj_text3.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag4_3 = false;
                } else {
                    id31 = (String) v.getTag();
                    jm_azxj_text3.setTextColor(getResources().getColor(R.color.bj));
                    jm_azxj_text3.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag4_3 = true;
                }
                break;

            case R.id.jm_azxj_text4:
                if (text_flag4_4) {
                    jm_azxj_text4.setTextColor(getResources().getColor(R.color.black));
                    jm_azxj_text4.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag4_4 = false;
                } else {
                    id32 = (String) v.getTag();
                    jm_azxj_text4.setTextColor(getResources().getColor(R.color.bj));
                    jm_azxj_text4.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag4_4 = true;
                }
                break;

            case R.id.jm_azxj_text5:
                if (text_flag4_5) {
                    jm_azxj_text5.setTextColor(getResources().getColor(R.color.black));
                    jm_azxj_text5.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag4_5 = false;
                } else {
                    id33 = (String) v.getTag();
                    jm_azxj_text5.setTextColor(getResources().getColor(R.color.bj));
                    jm_azxj_text5.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag4_5 = true;
                }
                break;

            case R.id.jm_azxj_text6:
                if (text_flag4_6) {
                    jm_azxj_text6.setTextColor(getResources().getColor(R.color.black));
                    jm_azxj_text6.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag4_6 = false;
                } else {
                    id34 = (String) v.getTag();
                    jm_azxj_text6.setTextColor(getResources().getColor(R.color.bj));
                    jm_azxj_text6.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag4_6 = true;
                }
                break;
            case R.id.jm_azxj_text7:
                if (text_flag4_7) {
                    jm_azxj_text7.setTextColor(getResources().getColor(R.color.black));
                    jm_azxj_text7.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag4_7 = false;
                } else {
                    id35 = (String) v.getTag();
                    jm_azxj_text7.setTextColor(getResources().getColor(R.color.bj));
                    jm_azxj_text7.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag4_7 = true;
                }
                break;
            case R.id.jm_azxj_text8:
                if (text_flag4_8) {
                    jm_azxj_text8.setTextColor(getResources().getColor(R.color.black));
                    jm_azxj_text8.setBackgroundColor(getResources().getColor(R.color.bj));
                    text_flag4_8 = false;
                } else {
                    id36 = (String) v.getTag();
                    jm_azxj_text8.setTextColor(getResources().getColor(R.color.bj));
                    jm_azxj_text8.setBackgroundColor(getResources().getColor(R.color.text_color));
                    text_flag4_8 = true;
                }
                break;

            // Submit. The two arrays built here list the 36 id fields and the 36 label flags in
            // the same order, so index i in appid and index i in selected refer to the same label.
            // A label contributes only when its flag is true and its id is non-empty.
            case R.id.btn4:
                String[] appid = { id1, id2, id3, id4, id5, id6, id7, id8, id9, id10, id11, id12, id13, id14,
                        id15, id16, id17, id18, id19, id20, id21, id22, id23, id24, id25, id26, id27, id28,
                        id29, id30, id31, id32, id33, id34, id35, id36 };
                // 与 appid 一一对应的选中状态
                boolean[] selected = { text_flag1_1, text_flag1_2, text_flag1_3, text_flag1_4, text_flag1_5,
                        text_flag1_6, text_flag1_7, text_flag1_8, text_flag1_9, text_flag1_10, text_flag1_11,
                        text_flag1_12, text_flag2_1, text_flag2_2, text_flag2_3, text_flag2_4, text_flag2_5,
                        text_flag2_6, text_flag2_7, text_flag2_8, text_flag3_1, text_flag3_2, text_flag3_3,
                        text_flag3_4, text_flag3_5, text_flag3_6, text_flag3_7, text_flag3_8, text_flag4_1,
                        text_flag4_2, text_flag4_3, text_flag4_4, text_flag4_5, text_flag4_6, text_flag4_7,
                        text_flag4_8 };
                // Example: if jm_fwlx_text2 and jm_sdqx_text1 are selected with tags "4" and "9",
                // indices 1 and 12 pass and al_serv becomes ["4", "9"]. A label tapped twice has
                // its flag false and is skipped, even though its id field still holds a value.
                ArrayList<String> al_serv = new ArrayList<String>();
                for (int i = 0; i < appid.length; i++) {
                    // TextUtils.isEmpty treats both null and "" as empty, so labels that were
                    // never tagged and fields never set add nothing.
                    if (selected[i] && !TextUtils.isEmpty(appid[i])) {
                        al_serv.add(appid[i]);
                    }
                }
                // The call goes ahead even when al_serv is empty; app_join then sends an empty
                // string as appid.
                app_join(al_serv);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a short Toast on the main thread through runOnUiThread, so both the fetch thread and
     * the HTTP callbacks can call it. The Toast uses the application context.
     */
    private void alertUser(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the registration form. It joins the selected ids into one comma-separated appid value,
     * adds the session token and the stored extras under the server's field names, and sends the
     * request with AsyncHttpClient. Both callbacks cancel the loading dialog. On return_code 300
     * the next screen opens; three other codes show their own toasts.
     */
    private void app_join(ArrayList<String> appid) {
        final Dialog dialog = Util.createLoadingDialog(JoinAuthenticationForActivity.this, "正在上传 ");
        dialog.show();
        // Each id is followed by a comma, so a non-empty builder always ends with one extra comma.
        StringBuilder builder = new StringBuilder();
        for (String str : appid) {
            builder.append(str).append(",");
        }
        // Removes that trailing comma. Example: ["4", "9"] builds "4,9," and becomes "4,9"; an
        // empty list leaves the builder at length 0 and yields "".
        String appidStr = builder.length() > 0 ? builder.deleteCharAt(builder.length() - 1).toString() : "";

        // 准备请求参数
        AsyncHttpClient client = new AsyncHttpClient();
        // The names on the left are the field names sent in the POST. Each value comes from an
        // onCreate extra, except cookie_token (the session token), appid (the joined ids) and
        // headman.
        RequestParams params = new RequestParams();
        params.put("cookie_token", MyApplication.token);
        params.put("realName", username);
        params.put("mobelTel", userphone);
        params.put("checkcode", phonecode);
        params.put("appid", appidStr);
        params.put("idNumber", sfz);
        params.put("nativeplace", jiguan);
        params.put("workExper", fuwu);
        params.put("maritalStatus", hunyin);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("firstStreet", firstStreet);
        params.put("secondStreet", secondStreet);
        params.put("thirdStreet", thirdStreet);
        // The fourth to sixth street fields are added only when non-empty, while the first three
        // are put unconditionally.
        if (!TextUtils.isEmpty(fourStreet)) {
            params.put("fourStreet", fourStreet);
        }
        if (!TextUtils.isEmpty(fiveStreet)) {
            params.put("fiveStreet", fiveStreet);
        }
        if (!TextUtils.isEmpty(sixStreet)) {
            params.put("sixStreet", sixStreet);
        }
        // headman holds whatever the last headman label tap set, or null if neither label was
        // tapped.
        params.put("headman", headman);
        params.put("birth", shengri);
        // post returns at once; one of the two callbacks below runs later, when a response or an
        // error arrives.
        client.post("https://www.worker-app.example/personal/app_join", params, new AsyncHttpResponseHandler() {
            // Called on a network or HTTP failure. It closes the dialog and shows the retry toast;
            // selections and fields are unchanged, so submit can be pressed again with the same
            // state.
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                dialog.cancel();
                alertUser("请求异常，请重试...");
            }

            // The dialog is cancelled before parsing, so it closes whatever the outcome. The body
            // must be JSON with a return_code; otherwise the catch block shows the retry toast.
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                dialog.cancel();
                try {
                    JSONObject jObject = new JSONObject(content);
                    String code = jObject.getString("return_code");
                    // Code mapping: 300 starts JoinAuthenticationFiveActivity, and this activity
                    // is not finished here; 303, 305 and 203 each show their own toast; any other
                    // code shows nothing.
                    if ("300".equals(code)) {
                        startActivity(new Intent(JoinAuthenticationForActivity.this, JoinAuthenticationFiveActivity.class));
                    } else if ("303".equals(code)) {
                        alertUser("请求失败");
                    } else if ("305".equals(code)) {
                        alertUser("连接超时,请重新登录");
                    } else if ("203".equals(code)) {
                        alertUser("验证码不匹配");
                    }
                } catch (Exception e) {
                    // Reached when the body is not JSON, when return_code is missing, or when
                    // anything in the branches above throws.
                    dialog.cancel();
                    e.printStackTrace();
                    alertUser("请求异常，请重试...");
                }
            }
        });
    }

}
