/*
 * Walks a new engineer's application through the join screens reached from the login screen's join
 * link, filling each step's fields and dialogs as a user would, then compares the record in
 * server.state's applications with the answers given. stepOne asks for a text code for a phone,
 * issuedCode reads that code back from the checkcodes table, and toStepFour types a given code and
 * answers steps two and three the same way every time, so the tests differ only in the code and in
 * what they do on step four. Failure cases have the server refuse a registered phone, a taken ID
 * number or a wrong code, or fail the service-app request, and then check what was stored or
 * shown. The last test calls Check.verify on ID numbers directly.
 */
package com.norlelix.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norlelix.worker.activity.LoginActivity;
import com.norlelix.worker.activity.jm.JoinAuthenticationFiveActivity;
import com.norlelix.worker.activity.jm.JoinAuthenticationForActivity_1;
import com.norlelix.worker.activity.jm.JoinAuthenticationOneActivity;
import com.norlelix.worker.activity.jm.JoinAuthenticationThree;
import com.norlelix.worker.activity.jm.JoinAuthenticationTwoActivity;
import com.norlelix.worker.bean.Check;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Join: a new engineer applies through the five steps from the login screen. */
public class JoinTest extends AppTestCase {

    private static void waitDialogGone() {
        // The dialog is captured first, so the wait watches the one opened by the send-code click
        // and not any dialog opened later.
        Dialog d = ShadowDialog.getLatestDialog();
        waitUntil("dialog closed", () -> !d.isShowing());
    }

    /** Step 1 from the app's start: name, phone, the code the stand-in texted. */
    private static JoinAuthenticationOneActivity stepOne(String phone) {
        click(startApp(), R.id.tv_join);
        JoinAuthenticationOneActivity one = next(JoinAuthenticationOneActivity.class);
        setText(one, R.id.jm_name_text, "王师傅");
        setText(one, R.id.jm_phone_text, phone);
        click(one, R.id.jm_send_code_btn);
        // Once that dialog has closed, the code request has been answered, and callers can read
        // issuedCode.
        waitDialogGone();
        return one;
    }

    private static String issuedCode(String phone) {
        Map<String, Object> row = server.state.find("checkcodes", "mobelTel", phone);
        // Gives null when no code was issued for the phone, as happens for a phone that is already
        // registered.
        return row == null ? null : (String) row.get("checkcode");
    }

    /** Picks item i of the list in the latest AlertDialog. */
    private static void pickItem(int i) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
    }

    private static void pickStreet(Activity three, int layout, int item) {
        // Remembering the previous dialog lets the wait tell the new street list apart from the
        // one left over from the last slot.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(three, layout);
        waitUntil("street list", () -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        // Slot i picks item i, so the six slots get six different streets in list order, from 平江街道
        // to 吴门桥街道.
        pickItem(item);
    }

    /** Steps 1 to 3 with code typed in as the check code: the same answers each time; returns step 4. */
    private static JoinAuthenticationForActivity_1 toStepFour(JoinAuthenticationOneActivity one, String code) {
        // Step one takes the code as typed; the wrong-code test only sees it refused when the
        // application is submitted.
        setText(one, R.id.jm_code_text, code);
        click(one, R.id.btn1);

        JoinAuthenticationTwoActivity two = next(JoinAuthenticationTwoActivity.class);
        setText(two, R.id.jm_jiguan_text, "江苏苏州");
        click(two, R.id.jm_hyzk_layout);
        // Item 1 of the marital status list is stored as 已婚.
        pickItem(1);
        click(two, R.id.jm_csny_layout);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May, and the record holds 1988-5-12.
        date.updateDate(1988, 4, 12);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(two, R.id.LinLayout_Time_Service);
        ListView years = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        // Row 1 of the service-years list, stored as 4-6年.
        years.performItemClick(years.getAdapter().getView(1, null, years), 1, 1);
        // This ID number carries the birth date picked above and passes Check.verify, as the last
        // test shows.
        setText(two, R.id.jm_sfz_text, "320508198805120034");
        click(two, R.id.btn2);

        JoinAuthenticationThree three = next(JoinAuthenticationThree.class);
        click(three, R.id.jm_jdb_layout);
        AlertDialog region = ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) region.findViewById(R.id.id_province)).setCurrentItem(4);
        ((WheelView) region.findViewById(R.id.id_city)).setCurrentItem(1);
        // Province wheel 4 and city wheel 1 give 江苏省-苏州市 with 姑苏区 as district; the label is filled
        // asynchronously, so it is waited on.
        region.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView area = three.findViewById(R.id.jm_xzqy_text);
        waitUntil("region 江苏省-苏州市-姑苏区", () -> area.getText().toString().equals("江苏省-苏州市-姑苏区"));
        int[] slots = {R.id.jm_jdb1_layout, R.id.jm_jdb2_layout, R.id.jm_jdb3_layout, R.id.jm_jdb4_layout,
                R.id.jm_jdb5_layout, R.id.jm_jdb6_layout};
        // Each slot opens its own street dialog, and pickStreet waits for it before picking.
        for (int i = 0; i < 6; i++) pickStreet(three, slots[i], i);
        click(three, R.id.btn3);

        return next(JoinAuthenticationForActivity_1.class);
    }

    @Test
    public void newEngineerAppliesThroughFiveSteps() {
        String phone = "13600136000";
        JoinAuthenticationOneActivity one = stepOne(phone);
        String code = issuedCode(phone);
        JoinAuthenticationForActivity_1 four = toStepFour(one, code);
        ViewGroup receiver = four.findViewById(R.id.flow_receiverGoods);
        // The five service apps come from the server, and before they arrive there are no children
        // to click.
        waitUntil("service apps", () -> receiver.getChildCount() == 5);
        // Children 0 and 2 pick 空调 and 洗衣机 for new installs; the cleaning and moving sections add
        // their own picks, as the confirmation text lists.
        receiver.getChildAt(0).performClick();
        receiver.getChildAt(2).performClick();
        click(four, R.id.ReLay_Clean);
        click(four, R.id.cb_clean);
        click(four, R.id.ReLay_Move);
        ((ViewGroup) four.findViewById(R.id.Drag_flow_move)).getChildAt(1).performClick();
        click(four, R.id.tv_receiverGoods_YES);
        click(four, R.id.tv_one_YES);
        click(four, R.id.bt_submit);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Picks are grouped by service, and 检测维修 got none, which leaves its run of blank lines.
        assertEquals("新机安装:\n\n空调,洗衣机\n\n深度清理:\n\n空调,洗衣机,油烟机\n\n检测维修:\n\n\n\n移机安装:\n\n热水器",
                confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();

        JoinAuthenticationFiveActivity five = next(JoinAuthenticationFiveActivity.class);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // appid lists all six picked app ids joined by commas, and headman and isSzyt both read 1
        // after the two YES clicks.
        String[] fields = {"realName", "王师傅", "mobelTel", phone, "checkcode", code, "idNumber", "320508198805120034",
                "birth", "1988-5-12", "nativeplace", "江苏苏州", "maritalStatus", "已婚", "workExper", "4-6年",
                "province", "江苏省", "city", "苏州市", "district", "姑苏区", "firstStreet", "平江街道",
                "secondStreet", "沧浪街道", "thirdStreet", "双塔街道", "fourStreet", "金阊街道", "fiveStreet", "虎丘街道",
                "sixStreet", "吴门桥街道", "appid", "0001,0003,0006,0007,0008,0014", "headman", "1", "isSzyt", "1"};
        Map<String, Object> expected = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) expected.put(fields[i], fields[i + 1]);
        // List.of(expected) requires exactly one stored application, with exactly these fields,
        // all strings.
        assertEquals(List.of(expected), server.state.list("applications"));
        click(five, R.id.btn5);
        next(LoginActivity.class);
    }

    /** The stand-in checks the texted code when the application comes in: a wrong one is refused there. */
    @Test
    public void wrongCheckCodeIsRefusedWhenTheApplicationIsSubmitted() {
        String phone = "13600136002";
        JoinAuthenticationOneActivity one = stepOne(phone);
        // Any six digits other than the issued code: 000000, or 111111 when 000000 was the issued
        // one.
        String wrong = "000000".equals(issuedCode(phone)) ? "111111" : "000000";
        JoinAuthenticationForActivity_1 four = toStepFour(one, wrong);
        ViewGroup receiver = four.findViewById(R.id.flow_receiverGoods);
        waitUntil("service apps", () -> receiver.getChildCount() == 5);
        receiver.getChildAt(0).performClick();
        click(four, R.id.tv_receiverGoods_YES);
        click(four, R.id.tv_one_YES);
        click(four, R.id.bt_submit);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil("refusal", () -> "验证码不匹配".equals(ShadowToast.getTextOfLatestToast()));
        // No application is stored and no screen is started after the refusal.
        assertEquals(List.of(), server.state.list("applications"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void serviceAppsThatFailToLoadAreReported() {
        String phone = "13600136003";
        JoinAuthenticationOneActivity one = stepOne(phone);
        // The path is made to fail only after step one, so the code request still works and only
        // step four's service-app request fails.
        server.state.failing.add("/personal/app_getApp");
        JoinAuthenticationForActivity_1 four = toStepFour(one, issuedCode(phone));
        waitUntil("failure toast", () -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        // With no apps loaded, the receiver checkbox stays disabled.
        assertFalse(four.findViewById(R.id.cb_receiver).isEnabled());
    }

    @Test
    public void registeredPhoneAndTakenIdNumberAreRefused() {
        // 13800138000 already belongs to an engineer, so the request is refused and no code is
        // issued.
        stepOne("13800138000");
        waitUntil("refusal", () -> "该手机号已经被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(issuedCode("13800138000"));

        JoinAuthenticationOneActivity one = stepOne("13600136001");
        setText(one, R.id.jm_code_text, issuedCode("13600136001"));
        click(one, R.id.btn1);
        JoinAuthenticationTwoActivity two = next(JoinAuthenticationTwoActivity.class);
        // An ID number already on file is refused at step two even though the other fields are
        // empty.
        setText(two, R.id.jm_sfz_text, "110101199003071233");
        click(two, R.id.btn2);
        waitUntil("refusal", () -> "该身份证已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void idNumberNeedsEighteenCharactersWithItsCheckDigit() {
        Check check = new Check();
        // Valid numbers are 18 characters with a final check digit that may be X; a changed check
        // digit, 17 characters, or an X anywhere but last all fail.
        assertTrue(check.verify("320508198805120034"));
        assertTrue(check.verify("11010519491231002X"));
        assertFalse(check.verify("320508198805120035"));
        assertFalse(check.verify("32050819880512003"));
        assertFalse(check.verify("3205081988051200X4"));
    }
}
