/*
 * Covers the My tab of the main screen and the login screen's forgotten-password flow, with each
 * test starting the app and reaching its screen through the helpers at the bottom. Checks read the
 * screens and also server.state: the engineer record for the token held in MyApplication.token,
 * the tokens map, and the secCodes rows that hold text-message codes with their send time. A
 * password change or reset counts as done only when a fresh login with the new password succeeds,
 * and that login goes through declineSignIn to answer the home tab's sign-in question.
 */
package com.norlelix.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import com.norlelix.worker.activity.ForgetActivity;
import com.norlelix.worker.activity.LoginActivity;
import com.norlelix.worker.activity.MainActivity;
import com.norlelix.worker.activity.RetrievePasswordSuccess;
import com.norlelix.worker.activity.ServiceActivity;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.constants.Constant;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The My tab (who is logged in, service rules, change password, log out) and the forgotten password. */
public class MyTest extends AppTestCase {

    @Test
    public void myTabShowsLoggedInEngineer() {
        MainActivity main = myTab();
        // The engineer is looked up by the token the app holds after login, so the check follows
        // whoever login signed in as.
        Map<String, Object> engineer = server.state.engineer(MyApplication.token);
        assertEquals(engineer.get("realName"), text(main, R.id.tv_name));
        // The number label is the fixed prefix followed by usercode.
        assertEquals("工号：" + engineer.get("usercode"), text(main, R.id.tv_number));
    }

    @Test
    public void serviceRulesLoadTheRulesPage() {
        click(myTab(), R.id.tv_service_rule);
        ServiceActivity rules = next(ServiceActivity.class);
        // ServiceActivity also shows the change-password page, so the title tells which page
        // opened.
        assertEquals("服务规则", text(rules, R.id.head_title));
        assertEquals(Constant.URI_app_serviceRule, shadowOf((WebView) rules.findViewById(R.id.wv)).getLastLoadedUrl());
    }

    @Test
    public void changedPasswordLogsIn() {
        ServiceActivity change = changePasswordScreen();
        fill(change, "123456", "abc789");
        click(change, R.id.btn_confirm);
        // The screen finishing is the sign that the server accepted the change; the success toast
        // comes with it.
        waitUntil("the change accepted", change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // startApp gives a fresh login screen, and logging in with abc789 proves the stored
        // password changed.
        newPasswordLogsIn(startApp(), "abc789");
    }

    @Test
    public void changePasswordRefusesBlankAndWrongOld() {
        ServiceActivity change = changePasswordScreen();
        // A blank new password is refused before any request, so the toast is checked without
        // waiting.
        fill(change, "123456", "");
        click(change, R.id.btn_confirm);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        fill(change, "111111", "abc789");
        click(change, R.id.btn_confirm);
        waitUntil("wrong old password refused", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        // After the wrong old password the screen stays open and the stored password is still
        // 123456.
        assertEquals("123456", server.state.find("engineers", "usercode", "10001").get("password"));
    }

    @Test
    public void logOutEndsTokenAndReturnsToLogin() {
        MainActivity main = myTab();
        // The token is read before logout so the check targets the one that was in use.
        String token = MyApplication.token;
        click(main, R.id.btn_exit);
        next(LoginActivity.class);
        assertTrue(main.isFinishing());
        // Logout removes that token from server.state.tokens.
        assertFalse(server.state.tokens.containsKey(token));
    }

    @Test
    public void forgottenPasswordIsResetWithTextMessageCode() {
        ForgetActivity forget = forgetScreen();
        setText(forget, R.id.et_check_code, textMessageCode("13800138000"));
        setText(forget, R.id.et_new_passowrd, "new2024");
        click(forget, R.id.btn_confirm);
        click(next(RetrievePasswordSuccess.class), R.id.btn_login);
        newPasswordLogsIn(next(LoginActivity.class), "new2024");
    }

    @Test
    public void forgetRefusesMalformedPhoneWrongAndStaleCode() {
        ForgetActivity forget = forgetFromLogin();
        // Ten digits, one short, fails the phone check before any request: no secCodes row appears
        // and the get-code button stays visible.
        requestCode(forget, "1380013800");
        assertEquals("无效的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, forget.findViewById(R.id.tv_getcheck_code).getVisibility());
        assertTrue(server.state.list("secCodes").isEmpty());

        requestCode(forget, "13800138000");
        waitUntil("the code sent", () -> "请求成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = textMessageCode("13800138000");
        setText(forget, R.id.et_new_passowrd, "new2024");
        // Any code except the one sent: 111111 if 000000 was sent, otherwise 000000.
        setText(forget, R.id.et_check_code, code.equals("000000") ? "111111" : "000000");
        click(forget, R.id.btn_confirm);
        waitUntil("wrong code refused", () -> "验证码错误...".equals(ShadowToast.getTextOfLatestToast()));
        // Moving the send time back 600000 ms, ten minutes, makes the correct code stale, and it
        // is refused as timed out.
        server.state.find("secCodes", "mobelTel", "13800138000").put("time", System.currentTimeMillis() - 600000L);
        setText(forget, R.id.et_check_code, code);
        click(forget, R.id.btn_confirm);
        waitUntil("stale code refused", () -> "验证码已超时...".equals(ShadowToast.getTextOfLatestToast()));
        // After both refusals the first engineer's password is still 123456.
        assertEquals("123456", server.state.find("engineers", "mobelTel", "13800138000").get("password"));
    }

    /** From the app's start: login, then the My tab. */
    private static MainActivity myTab() {
        MainActivity main = login();
        click(main, R.id.rb_main_my);
        // tv_name is found only once the My tab's views are attached.
        waitUntil("the My tab", () -> main.findViewById(R.id.tv_name) != null);
        return main;
    }

    private static ServiceActivity changePasswordScreen() {
        click(myTab(), R.id.tv_change_password);
        ServiceActivity change = next(ServiceActivity.class);
        // Checking the title here makes every change-password test fail early if another page
        // opened.
        assertEquals("修改密码", text(change, R.id.head_title));
        return change;
    }

    /** From the app's start: forgot password, a code asked for the first engineer's phone. */
    private static ForgetActivity forgetScreen() {
        ForgetActivity forget = forgetFromLogin();
        requestCode(forget, "13800138000");
        waitUntil("the code sent", () -> "请求成功".equals(ShadowToast.getTextOfLatestToast()));
        return forget;
    }

    /** From the app's start: the login screen's forgot password. */
    private static ForgetActivity forgetFromLogin() {
        click(startApp(), R.id.tv_text_password);
        return next(ForgetActivity.class);
    }

    private static void requestCode(ForgetActivity forget, String phone) {
        setText(forget, R.id.et_phone_number, phone);
        click(forget, R.id.tv_getcheck_code);
    }

    /** The code the stand-in sent by text message to phone. */
    private static String textMessageCode(String phone) {
        // Throws a NullPointerException if no secCodes row exists for the phone, so callers
        // request a code first.
        return (String) server.state.find("secCodes", "mobelTel", phone).get("code");
    }

    /** On the login screen: the new password opens the main screen. */
    private static void newPasswordLogsIn(LoginActivity login, String newPassword) {
        setText(login, R.id.et_job_number, "10001");
        setText(login, R.id.et_password, newPassword);
        click(login, R.id.btn_login);
        declineSignIn(next(MainActivity.class));
        // The new token maps to 10001, which confirms that this login, not an earlier one,
        // succeeded.
        assertEquals("10001", server.state.tokens.get(MyApplication.token));
    }

    /**
     * The main screen as it opens: Home asks the engineer to sign in for the day, who declines. (Leaving Home
     * before that question comes crashes HomeFragment, whose reply handler then has no activity.)
     */
    private static MainActivity declineSignIn(MainActivity main) {
        // getMessage returns a CharSequence; String.valueOf turns it into a String so equals can
        // match the text.
        waitUntil("the sign-in question", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "去签到".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        return main;
    }

    /**
     * Values are typed as given, so a blank new password reaches the screen's empty check.
     */
    private static void fill(Activity a, String oldPassword, String newPassword) {
        setText(a, R.id.et_old_password, oldPassword);
        setText(a, R.id.et_new_password, newPassword);
    }
}
