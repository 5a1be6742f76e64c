/*
 * Robolectric tests for the orders tab: booking a received order on the period wheels, sending an
 * appointment back with a reason, setting the pay way, leaving the screen or losing the network
 * while a request is under way, and opening an order's detail. Each test logs in with ordersTab(),
 * acts on rows through the adapters of the current child tab's list, and checks both the order
 * data that order() and line() return and the rows rebuilt from the list. Backend changes come
 * from the app's own threads, so assertions on them wait on conditions instead of reading once.
 */
package com.norlelix.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norlelix.worker.activity.MainActivity;
import com.norlelix.worker.activity.OrderDetail;
import com.norlelix.worker.fragment.order.AppointmentFragment2;
import com.norlelix.worker.fragment.order.CompleteFragment2;
import com.norlelix.worker.fragment.order.ReceiveFragment2;

import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The orders tab: received, appointment and completed orders, and the order detail. */
public class OrdersTest extends AppTestCase {

    /**
     * Worked example: wheel period 2 is stored as today's date plus " 09:00-10:00". The order then
     * leaves the received list and shows up first in the appointment list with the same time on
     * its row.
     */
    @Test
    public void receivedOrderIsBookedAndMovesToAppointments() {
        MainActivity main = ordersTab();
        // The list starts with exactly two received orders, so equals() also checks their order.
        // The first header of the sticky list names the service group.
        waitUntil("received list", () -> codes(main).equals(List.of("NO5003", "NO5004")));
        assertEquals("维修服务", header(main, 0));

        PopupWindow wheels = openPopup(row(main, "NO5003"), R.id.btn_appointment);
        ((WheelView) wheels.getContentView().findViewById(R.id.wv)).setCurrentItem(2);
        assertTrue(wheels.getContentView().findViewById(R.id.btn).performClick());
        waitUntil("booked", () -> "booked".equals(order("5003").get("state")));
        assertEquals(LocalDate.now() + " 09:00-10:00", order("5003").get("appointmentStr"));
        // The row goes only once the reply has been handled, which is why this waits for the list
        // to change.
        waitUntil("gone from received", () -> codes(main).equals(List.of("NO5004")));

        click(main, R.id.rb_order_appointment);
        waitUntil("appointment list", () -> tab(main) instanceof AppointmentFragment2
                && codes(main).equals(List.of("NO5003", "NO5005", "NO5006")));
        assertEquals(LocalDate.now() + " 09:00-10:00", rowText(row(main, "NO5003"), R.id.tv_time));
    }

    /**
     * The order's stored appointment is set five days ahead before the tab loads. Confirming at
     * once, with the date wheel untouched, is refused with a toast. Moving the date wheel to item
     * 1 raises a warning dialog, and cancelling it leaves the order in state "book".
     */
    @Test
    public void bookingChecksTheChosenDate() {
        order("5004").put("appointmentStr", LocalDate.now().plusDays(5) + " 08:00-09:00");
        MainActivity main = ordersTab();
        waitUntil("received list", () -> codes(main).contains("NO5004"));

        PopupWindow wheels = openPopup(row(main, "NO5004"), R.id.btn_appointment);
        wheels.getContentView().findViewById(R.id.btn).performClick();
        assertEquals("请选择预约时间之后", ShadowToast.getTextOfLatestToast());

        ((WheelView) wheels.getContentView().findViewById(R.id.wv_year)).setCurrentItem(1);
        wheels.getContentView().findViewById(R.id.btn).performClick();
        MaterialDialog warning = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertTrue(warning.getContentView().getText().toString().startsWith("如您选择的预约时间在2天以后"));
        warning.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(warning.isShowing());
        assertEquals("book", order("5004").get("state"));
    }

    /**
     * The adapter is taken before the booking so that it is the very object the list draws from.
     */
    @Test
    public void bookedOrderLeavesTheListOnTheUiThread() throws InterruptedException {
        MainActivity main = ordersTab();
        waitUntil("received list", () -> codes(main).equals(List.of("NO5003", "NO5004")));
        ListAdapter adapter = list(main).getAdapter();

        PopupWindow wheels = openPopup(row(main, "NO5003"), R.id.btn_appointment);
        assertTrue(wheels.getContentView().findViewById(R.id.btn).performClick());
        // the UI thread stands still while the booking's reply comes back: the list it draws from must not change
        for (int i = 0; i < 50 && !"booked".equals(order("5003").get("state")); i++) Thread.sleep(20);
        for (int i = 0; i < 50 && adapter.getCount() == 2; i++) Thread.sleep(20);
        assertEquals(2, adapter.getCount());
        // Once the test condition is polled, the UI thread gets to run and the row may go.
        waitUntil("gone from received", () -> codes(main).equals(List.of("NO5004")));
    }

    /**
     * After the first popup is dismissed with period 2 still chosen, the next order's popup starts
     * again at item 0. Booking that order stores 07:00-08:00, not the period left behind. This
     * gives the pair of worked values: item 0 is 07:00-08:00 and item 2 is 09:00-10:00. The first
     * order stays in "book".
     */
    @Test
    public void periodLeftOnAWheelDismissedIsNotBookedForTheNextOrder() {
        MainActivity main = ordersTab();
        waitUntil("received list", () -> codes(main).equals(List.of("NO5003", "NO5004")));

        PopupWindow wheels = openPopup(row(main, "NO5003"), R.id.btn_appointment);
        ((WheelView) wheels.getContentView().findViewById(R.id.wv)).setCurrentItem(2);
        wheels.dismiss(); // a tap outside the wheels
        wheels = openPopup(row(main, "NO5004"), R.id.btn_appointment);
        assertEquals(0, ((WheelView) wheels.getContentView().findViewById(R.id.wv)).getCurrentItem());
        assertTrue(wheels.getContentView().findViewById(R.id.btn).performClick());
        waitUntil("booked", () -> "booked".equals(order("5004").get("state")));
        assertEquals(LocalDate.now() + " 07:00-08:00", order("5004").get("appointmentStr"));
        assertEquals("book", order("5003").get("state"));
    }

    @Test
    public void incompleteAppointmentGoesBackToReceived() {
        // The data is changed before ordersTab() so that the list loads with it. With isMaterial
        // set on the line, the row's button offers sending the order back instead of booking it.
        line("5006", 0).put("isMaterial", "1");
        MainActivity main = ordersTab();
        click(main, R.id.rb_order_appointment);
        waitUntil("appointment list", () -> codes(main).contains("NO5006"));

        View row = row(main, "NO5006");
        assertEquals("未完成", rowText(row, R.id.btn_appointment));
        PopupWindow reasons = openPopup(row, R.id.btn_appointment);
        ((WheelView) reasons.getContentView().findViewById(R.id.wv)).setCurrentItem(1);
        assertTrue(reasons.getContentView().findViewById(R.id.btn).performClick());
        waitUntil("sent back", () -> "book".equals(order("5006").get("state")));
        assertEquals("1", order("5006").get("incompleteReason"));
        waitUntil("gone from appointments", () -> !codes(main).contains("NO5006"));

        click(main, R.id.rb_order_receive);
        // The received tab shows the order again only after switching back reloads its list.
        waitUntil("received again", () -> tab(main) instanceof ReceiveFragment2 && codes(main).contains("NO5006"));
    }

    @Test
    public void payWayCompletesOrderAndShowsCompletedTab() {
        // Both appliance lines are marked as assessed, so the pay-way button shows cash payment
        // and sets it with a single tap, storing payby "1".
        line("5005", 0).put("isAssess", "1");
        line("5005", 1).put("isAssess", "1");
        MainActivity main = ordersTab();
        click(main, R.id.rb_order_appointment);
        waitUntil("appointment list", () -> codes(main).contains("NO5005"));

        View row = row(main, "NO5005");
        assertEquals("现金支付", rowText(row, R.id.btn_gai_pai));
        assertTrue(row.findViewById(R.id.btn_gai_pai).performClick());
        waitUntil("done", () -> "done".equals(order("5005").get("state")));
        assertEquals("1", order("5005").get("payby"));
        waitUntil("pay dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && "已设置用户支付方式，等待用户支付..."
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // Confirming the waiting-for-payment dialog switches the orders tab to the completed list
        // and checks its radio button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil("completed tab", () -> tab(main) instanceof CompleteFragment2
                && codes(main).equals(List.of("NO5005", "NO5007")));
        assertTrue(((RadioButton) main.findViewById(R.id.rb_order_complete)).isChecked());
    }

    /**
     * NO5005 has no assessed line here, so its button only shows the choose-parts toast and the
     * order stays booked.
     */
    @Test
    public void payWayRefusedWithoutPartsOrWhenNoLongerBooked() {
        line("5006", 0).put("isMaterial", "1");
        MainActivity main = ordersTab();
        click(main, R.id.rb_order_appointment);
        waitUntil("appointment list", () -> codes(main).containsAll(List.of("NO5005", "NO5006")));

        assertTrue(row(main, "NO5005").findViewById(R.id.btn_appointment).performClick());
        assertEquals("请选择配件", ShadowToast.getTextOfLatestToast());

        // The state is changed behind the list, which still shows NO5006 as booked. Choosing the
        // first pay way in the dialog is refused, and payby stays empty.
        order("5006").put("state", "done");
        assertTrue(row(main, "NO5006").findViewById(R.id.btn_gai_pai).performClick());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil("refusal", () -> "设置支付方式失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("booked", order("5005").get("state"));
        assertEquals("", order("5006").get("payby"));
    }

    @Test
    public void leavingTheScreenWhilePayWayIsSentDoesNotCrash() {
        // Both lines are assessed, so the pay-way tap sends its request at once.
        line("5005", 0).put("isAssess", "1");
        line("5005", 1).put("isAssess", "1");
        MainActivity main = ordersTab();
        click(main, R.id.rb_order_appointment);
        waitUntil("appointment list", () -> codes(main).contains("NO5005"));

        List<Throwable> crashes = crashes(AppointmentFragment2.class, () -> {
            // the stand-in answers only once the engineer has left the list (its fragment is detached)
            synchronized (server.state) {
                // The tap and the switch to the received tab both happen while the lock is held.
                // The appointment fragment therefore gets its answer only after it is detached.
                assertTrue(row(main, "NO5005").findViewById(R.id.btn_gai_pai).performClick());
                click(main, R.id.rb_order_receive);
                waitUntil("received tab", () -> tab(main) instanceof ReceiveFragment2);
            }
            // Once the lock is released, the request completes. crashes() then keeps waiting until
            // no thread runs code of AppointmentFragment2, so a failure in its reply handler is
            // collected before the check.
            waitUntil("done", () -> "done".equals(order("5005").get("state")));
        });
        assertEquals(List.of(), crashes);
    }

    @Test
    public void incompleteOrderWithoutNetworkDoesNotCrash() throws Exception {
        line("5006", 0).put("isMaterial", "1");
        MainActivity main = ordersTab();
        click(main, R.id.rb_order_appointment);
        waitUntil("appointment list", () -> codes(main).contains("NO5006"));

        PopupWindow reasons = openPopup(row(main, "NO5006"), R.id.btn_appointment);
        // Letting the main looper run half a second before stopping the server ensures that only
        // the incomplete request meets the network error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the screen settles, as for a user
        server.stop(); // the backend can't be reached: the request fails with a network error
        try {
            // The loading dialog is taken right after the tap, so its closing marks the end of the
            // failed request.
            List<Throwable> crashes = crashes(AppointmentFragment2.class, () -> {
                assertTrue(reasons.getContentView().findViewById(R.id.btn).performClick());
                Dialog loading = ShadowDialog.getLatestDialog();
                waitUntil("the request's end", () -> !loading.isShowing());
            });
            assertEquals(List.of(), crashes);
        } finally {
            // The server is started again in finally, on the same ports and keystore, so the tests
            // that follow still reach it even if the assertion fails.
            server.start(80, 443, Path.of("stubs/server/keystore.jks"));
        }
        // A failed request leaves the order in the appointment list.
        assertTrue(codes(main).contains("NO5006"));
    }

    /**
     * Does action, then runs until the app's threads in cls have ended, and returns what they threw
     * uncaught (on a device the app crashes).
     */
    private static List<Throwable> crashes(Class<?> cls, Runnable action) {
        // The list is written from the crashing threads while the test thread reads it, so it is a
        // thread-safe copy-on-write list.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Every uncaught throwable is printed and recorded in place of the default handling. The
        // handler only reports; it does not stop the thread.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            e.printStackTrace();
            crashes.add(e);
        });
        try {
            action.run();
            // startsWith also matches nested and anonymous classes such as the fragment's
            // callbacks, whose names begin with the outer class name plus "$".
            waitUntil("the end of " + cls.getSimpleName() + "'s threads", () -> Thread.getAllStackTraces().values().stream()
                    .noneMatch(stack -> Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith(cls.getName()))));
        } finally {
            // The previous handler is restored even when action or the wait fails, so later tests
            // see normal crash handling.
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        return crashes;
    }

    @Test
    public void rowOpensOrderDetail() {
        // A tap on the first appliance line of the nested list opens the detail. The detail then
        // shows the order's code, customer, address, fault, stored appointment and file number,
        // with the paper field hidden.
        MainActivity main = ordersTab();
        waitUntil("received list", () -> codes(main).contains("NO5003"));
        ListView nested = row(main, "NO5003").findViewById(R.id.lv_second);
        // The item click is given a freshly built view for position 0, since the nested list is
        // never laid out here.
        nested.performItemClick(nested.getAdapter().getView(0, null, nested), 0, 0);

        OrderDetail detail = next(OrderDetail.class);
        assertEquals("NO5003", text(detail, R.id.tv_order));
        assertEquals("冰箱", text(detail, R.id.tv_app_name));
        assertEquals("孙女士", text(detail, R.id.tv_name));
        assertEquals("13700137003", text(detail, R.id.tv_phone));
        assertEquals("北京市朝阳区建外街道3号", text(detail, R.id.tv_adress));
        assertEquals("不制冷", text(detail, R.id.tv_maintenance));
        assertEquals("2016-12-15 09:00-10:00", text(detail, R.id.tv_appointment));
        assertEquals("F5003", text(detail, R.id.tv_file_no));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_paper).getVisibility());
    }

    // ---- helpers

    private static MainActivity ordersTab() {
        // The received list is the child tab shown first, so its arrival marks the orders tab as
        // ready.
        MainActivity main = login();
        click(main, R.id.rb_main_order);
        waitUntil("orders tab", () -> tab(main) instanceof ReceiveFragment2);
        return main;
    }

    /** The child tab the orders tab shows. */
    private static Fragment tab(MainActivity main) {
        Fragment orders = main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // null covers both a missing orders fragment and one whose view does not exist yet. Polled
        // conditions can therefore call this during a tab switch without failing.
        return orders == null || orders.getView() == null ? null : orders.getChildFragmentManager().findFragmentById(R.id.fl_order);
    }

    /**
     * Returns null while there is no child tab or no child view, which codes() treats as an empty
     * list.
     */
    private static StickyListHeadersListView list(MainActivity main) {
        Fragment tab = tab(main);
        return tab == null || tab.getView() == null ? null : (StickyListHeadersListView) tab.getView().findViewById(R.id.lv);
    }

    /** The order codes the current tab's list shows, one per order (its first appliance line's). */
    private static List<String> codes(MainActivity main) {
        List<String> codes = new ArrayList<>();
        StickyListHeadersListView lv = list(main);
        // An empty result makes any equals() or contains() condition false, so a waiting test
        // keeps polling instead of failing.
        if (lv == null) return codes;
        ListAdapter adapter = lv.getAdapter();
        // Each row is rebuilt from the adapter with no recycled view, so the codes reflect the
        // adapter's current data.
        for (int i = 0; i < adapter.getCount(); i++) codes.add(rowText(adapter.getView(i, null, lv), R.id.tv_id));
        return codes;
    }

    /** The row of the current tab's list that shows the order ordercode. */
    private static View row(MainActivity main, String ordercode) {
        StickyListHeadersListView lv = list(main);
        ListAdapter adapter = lv.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, lv);
            if (ordercode.equals(rowText(row, R.id.tv_id))) return row;
        }
        // Unlike codes(), a missing order fails the test at once.
        throw new AssertionError("no row " + ordercode);
    }

    /** Text of view id in the row, looking into its first appliance line too. */
    private static String rowText(View row, int id) {
        View view = row.findViewById(id);
        if (view == null) {
            ListView nested = row.findViewById(R.id.lv_second);
            view = nested.getAdapter().getView(0, null, nested).findViewById(id);
        }
        return ((TextView) view).getText().toString();
    }

    private static String header(MainActivity main, int position) {
        StickyListHeadersListView lv = list(main);
        // The header comes from the adapter at the item's position, so it names the group of the
        // order shown at that position.
        View header = ((se.emilsjolander.stickylistheaders.StickyListHeadersAdapter) lv.getAdapter()).getHeaderView(position, null, lv);
        return ((TextView) header.findViewById(R.id.text)).getText().toString();
    }

    private static PopupWindow openPopup(View row, int button) {
        assertTrue(row.findViewById(button).performClick());
        // The popup is the most recent one the application has shown, so this must be called right
        // after the click that opens it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /**
     * The cast follows the backend's order layout: orderDetailList holds one map per appliance
     * line, and index counts from 0. Changes to the map act on the stored order itself.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> line(String orderId, int index) {
        return ((List<Map<String, Object>>) order(orderId).get("orderDetailList")).get(index);
    }
}
