/*
 * Drives the home tab of the main screen under Robolectric, acting on HomeFragment's views and
 * then checking both the rows its list shows and the order and engineer records in server.state
 * that the app's requests read and write. The helpers home, row and shown read the fragment and
 * its adapters directly, so checks see what the adapter renders for each position rather than what
 * is laid out on screen. signedIn sets today's sign day for engineer 10001 before login, so the
 * tests that use it start from the dispatched list. Replies arrive asynchronously, so each check
 * after an action is a waitUntil on its condition.
 */
package com.norlelix.worker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norlelix.worker.activity.ApplyReassignmentActivity;
import com.norlelix.worker.activity.MainActivity;
import com.norlelix.worker.fragment.HomeFragment;
import com.norlelix.worker.utils.SPUtil;

import cn.jpush.android.api.JPushInterface;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestCase {

    private static HomeFragment home(MainActivity main) {
        // The cast holds only while HomeFragment is the fragment in fl_container; a different
        // fragment there makes it throw.
        return (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** The order codes of the rows the home list shows. */
    private static List<String> shown(HomeFragment home) {
        ListView lv = (ListView) home.getView().findViewById(R.id.lv);
        List<String> codes = new ArrayList<>();
        // Before the first load the adapter can be null, and the check in the loop condition then
        // gives an empty list instead of a NullPointerException, so waitUntil callers can keep
        // polling.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            // Each outer row holds its own inner ListView, and only that list's first item is
            // read, so a row adds exactly one code however many items it holds.
            ListView child = (ListView) row(home, i).findViewById(R.id.listView);
            View item = child.getAdapter().getView(0, null, child);
            // The label prefix is removed, so a row reads as e.g. NO5003 and compares directly
            // with the expected lists.
            codes.add(((TextView) item.findViewById(R.id.orderCode)).getText().toString().replace("订单编号：", ""));
        }
        return codes;
    }

    private static View row(HomeFragment home, int i) {
        ListView lv = (ListView) home.getView().findViewById(R.id.lv);
        // With no convertView the adapter builds a fresh view for position i, which is what the
        // tests click on instead of a laid-out child.
        return lv.getAdapter().getView(i, null, lv);
    }

    /** Logs in as 10001 already signed in for today: the home tab opens on the dispatched list. */
    private static HomeFragment signedIn() {
        // LocalDate.toString gives the yyyy-MM-dd form, the same form signInForTheDay finds the
        // server storing after a real sign-in.
        server.state.find("engineers", "usercode", "10001").put("signDay", LocalDate.now().toString());
        HomeFragment home = home(login());
        // In server.state as it starts, NO5003 and NO5004 are the orders dispatched to 10001.
        waitUntil("dispatched list", () -> shown(home).equals(List.of("NO5003", "NO5004")));
        return home;
    }

    @Test
    public void signInForTheDay() {
        HomeFragment home = home(login());
        // The message has to match as well, since another alert dialog could be the latest one.
        waitUntil("sign dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "去签到".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView sign = (TextView) home.getView().findViewById(R.id.sign);
        waitUntil("signed", () -> "已签到".equals(sign.getText().toString()));
        // The server keeps the sign day in the same LocalDate.toString form that signedIn writes.
        assertEquals(LocalDate.now().toString(), server.state.find("engineers", "usercode", "10001").get("signDay"));
        waitUntil("dispatched list", () -> shown(home).size() == 2);
    }

    @Test
    public void screenTurnsWhileSigningIn() throws Exception {
        MainActivity main = login();
        waitUntil("sign dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "去签到".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the sign-in's reply comes in and the screen turns before the app handles it
        Map<String, Object> engineer = server.state.find("engineers", "usercode", "10001");
        // Polls at most 500 times, 20 ms apart, about 10 seconds, for the server to record the
        // sign day; if it never does, the loop ends and the test goes on.
        for (int i = 0; i < 500 && engineer.get("signDay") == null; i++) Thread.sleep(20);
        Thread.sleep(300);
        // recreate destroys MainActivity and builds it again, so the sign-in reply is handled
        // after the fragment that asked for it is gone.
        main.recreate();
        // Passes only when the sign flag is saved in preferences and no dialog shown so far is
        // still showing, so a loading dialog left over from the destroyed instance fails the wait.
        waitUntil("the turned home tab loaded, no loading dialog left", () -> SPUtil.getBoolean(main, "sign")
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void listsShowOrdersAndPullToRefreshReloads() {
        HomeFragment home = signedIn();
        assertEquals("已签到", ((TextView) home.getView().findViewById(R.id.sign)).getText().toString());
        // State book and engineer 10001 make 5001 one of 10001's dispatched orders; only onRefresh
        // fetches again, and it then comes before 5003 and 5004.
        order("5001").put("state", "book");
        order("5001").put("engineer", "10001");
        home.onRefresh();
        waitUntil("refreshed dispatched list", () -> shown(home).equals(List.of("NO5001", "NO5003", "NO5004")));

        // order_layout switches to the grab pool, which shows only NO5002 because 5001 has just
        // been dispatched.
        assertTrue(home.getView().findViewById(R.id.order_layout).performClick());
        waitUntil("grab pool", () -> shown(home).equals(List.of("NO5002")));
        order("5002").put("state", "book");
        home.onRefresh();
        waitUntil("refreshed grab pool", () -> shown(home).isEmpty());
    }

    @Test
    public void pullToRefreshAfterAFailedFirstLoad() {
        server.state.find("engineers", "usercode", "10001").put("signDay", LocalDate.now().toString());
        // A path in failing makes the server fail that request, so the first load of the
        // dispatched list ends in the error toast; the path is cleared before onRefresh to show a
        // pull-down still recovers the list.
        server.state.failing.add("/engineer/app_myReceiveOrderList");
        HomeFragment home = home(login());
        waitUntil("failure shown", () -> "请求异常，请重试...".equals(ShadowToast.getTextOfLatestToast()));
        server.state.failing.clear();
        home.onRefresh();
        waitUntil("refreshed dispatched list", () -> shown(home).equals(List.of("NO5003", "NO5004")));
    }

    @Test
    public void grabAnOrderAndAcceptIt() {
        HomeFragment home = signedIn();
        assertTrue(home.getView().findViewById(R.id.order_layout).performClick());
        waitUntil("grab pool", () -> shown(home).equals(List.of("NO5001", "NO5002")));
        // 5002 is booked for 10002 after the pool was shown, so row 1 still offers it; the grab is
        // refused and the record keeps 10002.
        order("5002").put("engineer", "10002");
        order("5002").put("state", "book");
        assertTrue(row(home, 1).findViewById(R.id.getTheOrder).performClick());
        waitUntil("refusal", () -> "接单失败...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("10002", order("5002").get("engineer"));

        assertTrue(row(home, 0).findViewById(R.id.getTheOrder).performClick());
        // The pool ends up empty because 5001 is now grabbed and 5002 had already left it.
        waitUntil("grabbed", () -> shown(home).isEmpty());
        assertEquals("book", order("5001").get("state"));
        assertEquals("10001", order("5001").get("engineer"));

        // sign_layout returns to the dispatched list, where the grabbed 5001 comes first;
        // accepting it sets accepted true and removes it from the list.
        assertTrue(home.getView().findViewById(R.id.sign_layout).performClick());
        waitUntil("dispatched list", () -> shown(home).equals(List.of("NO5001", "NO5003", "NO5004")));
        assertTrue(row(home, 0).findViewById(R.id.acceptOrder).performClick());
        waitUntil("accepted", () -> shown(home).equals(List.of("NO5003", "NO5004")));
        assertEquals(true, order("5001").get("accepted"));
    }

    @Test
    public void askForReassignment() {
        HomeFragment home = signedIn();
        // The first row is NO5003, and its dispatchOrder button opens the reassignment request
        // screen.
        assertTrue(row(home, 0).findViewById(R.id.dispatchOrder).performClick());
        ApplyReassignmentActivity apply = next(ApplyReassignmentActivity.class);
        ((EditText) apply.findViewById(R.id.apply_edit)).setText("客户改期");
        click(apply, R.id.comment_btn);
        waitUntil("reassigned", apply::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        // The result goes to the home activity through receiveResult, and the following assertion
        // is immediate, so NO5003 must already be gone once the result is handled.
        shadowOf(home.getActivity()).receiveResult(apply.getIntent(), Activity.RESULT_OK, shadowOf(apply).getResultIntent());
        assertEquals(List.of("NO5004"), shown(home));
        // A reassignment sets state reassign, keeps the typed reason and clears the engineer.
        assertEquals("reassign", order("5003").get("state"));
        assertEquals("客户改期", order("5003").get("reason"));
        assertNull(order("5003").get("engineer"));
    }

    @Test
    public void pushMessagesMarkNewOrders() {
        MainActivity main = login();
        HomeFragment home = home(main);
        // SEND_ORDER shows only the left mark; GRAB_ORDER, delivered next, shows the right one.
        JPushInterface.deliverMessage(main, "SEND_ORDER");
        waitUntil("dispatched mark", () -> home.getView().findViewById(R.id.iv_circle_left).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.getView().findViewById(R.id.iv_circle_right).getVisibility());
        JPushInterface.deliverMessage(main, "GRAB_ORDER");
        waitUntil("grab mark", () -> home.getView().findViewById(R.id.iv_circle_right).getVisibility() == View.VISIBLE);
        // Both message kinds end up as true flags in preferences, and the application sent at
        // least one broadcast with the MY_BROADCAST action.
        assertTrue(SPUtil.getBoolean(main, "SEND_ORDER") && SPUtil.getBoolean(main, "GRAB_ORDER"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "android.intent.action.MY_BROADCAST".equals(i.getAction())));
    }
}
