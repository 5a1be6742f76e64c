/*
 * Robolectric tests that drive the app from splash through login to the main screen's tabs,
 * against a test server whose state the tests both prepare (the data map) and inspect (the tokens
 * map, keyed by the token the app holds). Each test starts from the helpers of AppTestCase, and
 * MyApplication's static token and user name are the app-side state checked afterwards.
 */
package com.norlelix.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.EditText;

import com.norlelix.worker.activity.LoginActivity;
import com.norlelix.worker.activity.MainActivity;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.bean.OrderBean.EventMain;
import com.norlelix.worker.fragment.HomeFragment;
import com.norlelix.worker.fragment.MyFragment2;
import com.norlelix.worker.fragment.OrderFragment2;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestCase {

    @Test
    public void splashFetchesTokenAndOpensLogin() {
        startApp();
        // The app's token must already be known to the server but still mapped to the empty
        // string; after a successful login it maps to the job number instead.
        assertEquals("", server.state.tokens.get(MyApplication.token));
    }

    @Test
    public void splashOpensLoginWhenTokenRefused() {
        // No assertion of its own: the test passes as long as startApp() completes with the
        // server's "upkeep" flag set.
        server.state.data.put("upkeep", true);
        startApp();
    }

    @Test
    public void loginOpensMainScreenOnHome() {
        MainActivity main = login("10001", "123456");
        assertEquals("10001", server.state.tokens.get(MyApplication.token));
        // The user name is checked as well as the token.
        assertEquals("张师傅", MyApplication.userName);
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void loginRefusesWrongPasswordAndEmptyField() {
        LoginActivity login = startApp();
        EditText number = login.findViewById(R.id.et_job_number);
        EditText password = login.findViewById(R.id.et_password);
        number.setText("10001");
        password.setText("");
        click(login, R.id.btn_login);
        // Asserted right after the click, without waiting, so the empty-field check must happen
        // before any server call.
        assertEquals("密码和账号不能为空", ShadowToast.getTextOfLatestToast());

        password.setText("wrong");
        click(login, R.id.btn_login);
        // The refusal is waited for rather than asserted at once, since it depends on the server's
        // answer.
        waitUntil("refusal", () -> "用户名不存在或者密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login must leave the token unbound and start no activity.
        assertEquals("", server.state.tokens.get(MyApplication.token));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void loginWithStaleTokenFetchesANewOneAndRetries() {
        LoginActivity login = startApp();
        // The stale token is set before the click, so the first login request goes out with a
        // token the server does not have.
        MyApplication.token = "stale";
        setText(login, R.id.et_job_number, "10001");
        setText(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        next(MainActivity.class);
        assertFalse("stale".equals(MyApplication.token));
        assertEquals("10001", server.state.tokens.get(MyApplication.token));
    }

    @Test
    public void tabsOpenTheirFragments() {
        MainActivity main = login();
        // Posting EventMain must switch to the orders tab, the same as tapping it.
        EventBus.getDefault().post(new EventMain());
        waitUntil("orders tab on EventMain", () -> shown(main) instanceof OrderFragment2);
        click(main, R.id.rb_main_my);
        waitUntil("my tab", () -> shown(main) instanceof MyFragment2);
        click(main, R.id.rb_main_order);
        waitUntil("orders tab", () -> shown(main) instanceof OrderFragment2);
        click(main, R.id.rb_main_home);
        waitUntil("home tab", () -> shown(main) instanceof HomeFragment);

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A single back press only shows this hint.
        assertEquals("再按一次退出 ...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void turnedMainScreenLeavesOneReceiver() {
        MainActivity main = login();
        // recreate() replaces the activity. Once the old instance is destroyed, exactly one
        // receiver for the broadcast action may remain: the new instance's registration is there
        // and the old one's is gone.
        main.recreate();
        waitUntil("the turned main screen", main::isDestroyed);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("android.intent.action.MY_BROADCAST")).size());
    }

    /**
     * Returns whichever fragment is in the container, or null if there is none.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }
}
