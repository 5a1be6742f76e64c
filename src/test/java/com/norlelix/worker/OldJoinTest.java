/*
 * Opens the older join screens directly from intents after startApp, drives them through their
 * popups, dialogs and photo picker, and checks what each posts to server.state. The Join2 to Join3
 * to Join4 path posts a skills and bank-card form to the joins table, then uploads two photos that
 * must reach the server byte for byte as Base64, and ends on the login screen with
 * FLAG_ACTIVITY_CLEAR_TOP set. The older step four gets its step one to three answers as intent
 * extras, plus a check code placed in checkcodes, and is checked for how service apps fill its
 * slots and what its application record holds. popup reads the latest popup window, so each call
 * sees whatever popup the last click opened.
 */
package com.norlelix.worker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norlelix.worker.activity.Join2_activity;
import com.norlelix.worker.activity.Join3IconActivity;
import com.norlelix.worker.activity.Join4FinishActivity;
import com.norlelix.worker.activity.LoginActivity;
import com.norlelix.worker.activity.jm.JoinAuthenticationFiveActivity;
import com.norlelix.worker.activity.jm.JoinAuthenticationForActivity;
import com.norlelix.worker.application.MyApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older join screens, which nothing starts: each opened by its intent after the app's start. */
public class OldJoinTest extends AppTestCase {

    private static View popup() {
        // If the last click opened no popup, this returns the content of an earlier one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void join2PostsFormThenUploadsIdPhotosThenFinishesToLogin() throws Exception {
        startApp();
        Join2_activity join2 = open(Join2_activity.class, new Intent(RuntimeEnvironment.getApplication(), Join2_activity.class));
        click(join2, R.id.tv_age_limit_2);
        ((WheelView) popup().findViewById(R.id.wv_adept_skill)).setCurrentItem(1);
        click(join2, R.id.ib_arrow);
        ListView lv = popup().findViewById(R.id.lv);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.cb_number).performClick();
        // Items 0 and 8 of the goods list are ticked, and confirming with btn writes their names,
        // space-separated, into tv_number.
        lv.getAdapter().getView(8, null, lv).findViewById(R.id.cb_number).performClick();
        popup().findViewById(R.id.btn).performClick();
        assertEquals("空调挂机 冰箱", ((TextView) join2.findViewById(R.id.tv_number)).getText().toString());
        join2.findViewById(R.id.cb_clear).performClick();
        join2.findViewById(R.id.cb_maintain).performClick();
        EditText card = join2.findViewById(R.id.et_card_number);
        // This number's last digit fails the Luhn check digit rule; 6222021234567890128, used
        // next, passes it, and only that one is accepted.
        card.setText("6222021234567890123");
        click(join2, R.id.btn_confirm);
        assertEquals("卡号格式不正确", ShadowToast.getTextOfLatestToast());
        card.setText("6222021234567890128");
        click(join2, R.id.btn_confirm);

        Join3IconActivity join3 = next(Join3IconActivity.class);
        // The joins record is keyed by the engineer id the app holds, MyApplication.id.
        Map<String, Object> join = server.state.find("joins", "engineerid", MyApplication.id);
        assertEquals("4-6年", join.get("workExper"));
        assertEquals(List.of("清洗", "维修"), join.get("serv"));
        assertEquals(List.of("空调挂机", "冰箱"), join.get("goodsApp"));
        assertEquals("6222021234567890128", join.get("bankCardnum"));

        // Each photo's bytes are a distinct text, so the two uploads can be told apart once
        // decoded.
        byte[] idcard = pick(join3, R.id.btn_icon_up1, "idcard.jpg", "身份证照片");
        // Uploads finish asynchronously, so each stored field is waited on before going on.
        waitUntil("ID card upload", () -> join.get("idcard") != null);
        byte[] factauth = pick(join3, R.id.btn_icon_up2, "factauth.jpg", "授权认证书照片");
        waitUntil("certificate upload", () -> join.get("factauth") != null);
        assertArrayEquals(idcard, Base64.getDecoder().decode((String) join.get("idcard")));
        assertArrayEquals(factauth, Base64.getDecoder().decode((String) join.get("factauth")));
        waitUntil("upload toast", () -> "上传成功...".equals(ShadowToast.getTextOfLatestToast()));

        click(join3, R.id.btn_complete);
        Join4FinishActivity join4 = next(Join4FinishActivity.class);
        assertEquals("加盟认证", ((TextView) join4.findViewById(R.id.head_title)).getText().toString());
        click(join4, R.id.btn_know);
        LoginActivity login = next(LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP on the login intent clears the join screens above an existing
        // login screen in the task.
        assertTrue((login.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void join2ReportsAPostThatFails() {
        startApp();
        Join2_activity join2 = open(Join2_activity.class, new Intent(RuntimeEnvironment.getApplication(), Join2_activity.class));
        click(join2, R.id.tv_age_limit_2);
        click(join2, R.id.ib_arrow);
        ListView lv = popup().findViewById(R.id.lv);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.cb_number).performClick();
        popup().findViewById(R.id.btn).performClick();
        join2.findViewById(R.id.cb_clear).performClick();
        // Only the joins post is made to fail, and only after the form is filled.
        server.state.failing.add("/personal/app_joins");
        click(join2, R.id.btn_confirm);
        waitUntil("failure toast", () -> "请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the latest dialog, the one the submit opened, must be closed and not
        // left over the form.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void oldStep4PostsPickedAppsAndGroupLeader() {
        startApp();
        // A check code already issued for the phone lets step four's submission pass the server's
        // code check.
        Map<String, Object> issued = new LinkedHashMap<>();
        issued.put("mobelTel", "13700137000");
        issued.put("checkcode", "246810");
        server.state.list("checkcodes").add(issued);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinAuthenticationForActivity.class);
        // The extras carry the step one to three answers under the keys the activity reads; the
        // last three streets stay empty.
        String[][] extras = {{"username", "王师傅"}, {"userphone", "13700137000"}, {"phonecode", "246810"},
                {"jiguan", "河北"}, {"hunyin", "已婚"}, {"shengri", "1990-05-01"}, {"sfz", "130102199005011234"},
                {"fuwu", "4-6年"}, {"province", "北京市"}, {"city", "北京市"}, {"district", "东城区"},
                {"firstStreet", "东华门街道"}, {"secondStreet", "景山街道"}, {"thirdStreet", "交道口街道"},
                {"fourStreet", ""}, {"fiveStreet", ""}, {"sixStreet", ""}};
        for (String[] e : extras) intent.putExtra(e[0], e[1]);
        JoinAuthenticationForActivity step4 = open(JoinAuthenticationForActivity.class, intent);
        TextView slot = step4.findViewById(R.id.jm_fwlx_text1);
        // App 0014 as the tag of the second new-install slot is taken as the sign that the slots
        // are filled.
        waitUntil("apps in their slots", () -> "0014".equals(step4.findViewById(R.id.jm_azxj_text2).getTag()));
        assertEquals("空调", slot.getText().toString());
        assertEquals(View.GONE, step4.findViewById(R.id.jm_fwlx_text4).getVisibility());

        // xjaz_img opens the new-install group; the two picks reach appid as 0006,0010, and
        // jm_yes_text leads to headman 1.
        click(step4, R.id.xjaz_img);
        click(step4, R.id.jm_fwlx_text1);
        click(step4, R.id.jm_jcwx_text2);
        click(step4, R.id.jm_yes_text);
        click(step4, R.id.btn4);
        next(JoinAuthenticationFiveActivity.class);
        Map<String, Object> application = server.state.find("applications", "mobelTel", "13700137000");
        assertEquals("1", application.get("headman"));
        assertEquals("0006,0010", application.get("appid"));
        assertEquals("王师傅", application.get("realName"));
        assertEquals("东华门街道", application.get("firstStreet"));
    }

    @Test
    public void oldStep4ShowsTheOtherGroupsWhenNoAppHasServiceCodeOne() {
        startApp();
        // Removing every app with servcode 0001 leaves the first group empty, and 空调 then appears
        // in the deep-clean group's first slot.
        server.state.list("apps").removeIf(app -> "0001".equals(app.get("servcode")));
        JoinAuthenticationForActivity step4 = open(JoinAuthenticationForActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JoinAuthenticationForActivity.class));
        waitUntil("apps in their slots", () -> "0014".equals(step4.findViewById(R.id.jm_azxj_text2).getTag()));
        assertEquals("空调", ((TextView) step4.findViewById(R.id.jm_sdqx_text1)).getText().toString());
    }

    /** Taps an upload button and picks a new photo from the gallery, as the picker returns it; returns the photo's bytes. */
    private static byte[] pick(Activity activity, int button, String name, String content) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserting into MediaStore yields a content uri whose DATA column gives a file path; the
        // bytes are written there, so reading the uri returns them.
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        byte[] photo = content.getBytes(StandardCharsets.UTF_8);
        try (Cursor c = activity.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            // The folders on that path may not exist yet, so they are created first.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), photo);
        }
        click(activity, button);
        popup().findViewById(R.id.tv_select_photo).performClick();
        // Choosing a photo starts an ACTION_PICK activity for result, and its reply is given
        // through receiveResult with the uri as data.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return photo;
    }
}
