/*
 * Robolectric tests for the screens that price a repair or installation line: fault categories and
 * parts on CostListActivity2, the summary and submit on CostListActivity3, the installation case
 * and its list, the warranty quote and the web parts page. Each test logs in, reaches a screen
 * through the appointment list or an Intent, and then checks the toasts, the texts on screen and
 * the line stored in the backend state that stored() reads. Rows of list views are rebuilt from
 * their adapters, and rows of RecyclerViews are read after a forced layout by item().
 */
package com.norlelix.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norlelix.worker.activity.CostListActivity;
import com.norlelix.worker.activity.CostListActivity2;
import com.norlelix.worker.activity.CostListActivity3;
import com.norlelix.worker.activity.InstallAndMoveListActivity;
import com.norlelix.worker.activity.InstallCaseActivity;
import com.norlelix.worker.activity.MainActivity;
import com.norlelix.worker.activity.MoneyPayActivity;
import com.norlelix.worker.application.MyApplication;
import com.norlelix.worker.bean.OrderBean.RecepOrderList;
import com.norlelix.worker.fragment.OrderFragment2;
import com.norlelix.worker.fragment.order.AppointmentFragment2;
import com.norlelix.worker.fragment.order.SelectPartsFragment1;
import com.norlelix.worker.fragment.order.SelectPartsFragment3;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class PartsTest extends AppTestCase {

    /** The Orders tab's appointment list, once it shows orderId. */
    private static AppointmentFragment2 appointments(MainActivity main, String orderId) {
        // The appointment radio button exists only once the orders fragment has inflated its view,
        // so its presence is the sign to continue.
        main.findViewById(R.id.rb_main_order).performClick();
        waitUntil("orders tab", () -> main.findViewById(R.id.rb_order_appointment) != null);
        main.findViewById(R.id.rb_order_appointment).performClick();
        // A one-element array carries the fragment out of the lambda, which may only capture
        // effectively final locals. It is overwritten on every poll, so the fragment returned is
        // the one current when the order appeared.
        AppointmentFragment2[] fragment = new AppointmentFragment2[1];
        waitUntil("order " + orderId + " in the appointment list", () -> {
            Fragment orders = main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
            Fragment child = orders.getChildFragmentManager().findFragmentById(R.id.fl_order);
            fragment[0] = child instanceof AppointmentFragment2 ? (AppointmentFragment2) child : null;
            return fragment[0] != null && row(fragment[0], orderId) != null;
        });
        return fragment[0];
    }

    /** The order line's row (OrderDetail2Adapter) as the appointment list shows it now. */
    private static View line(AppointmentFragment2 fragment, String orderId, int line) {
        // getView with no view to recycle builds the row from the adapter's current data. Calls
        // made after a refresh therefore see the new price or button text.
        ListView details = (ListView) row(fragment, orderId).findViewById(R.id.lv_second);
        return details.getAdapter().getView(line, null, details);
    }

    /**
     * Orders are matched on the bean's orderId, such as "5005", not on the code the row shows. The
     * result is null while the adapter is missing or the order is absent.
     */
    private static View row(AppointmentFragment2 fragment, String orderId) {
        StickyListHeadersListView lv = (StickyListHeadersListView) fragment.getView().findViewById(R.id.lv);
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            if (orderId.equals(((RecepOrderList) lv.getAdapter().getItem(i)).getOrderId())) {
                return lv.getAdapter().getView(i, null, lv);
            }
        }
        return null;
    }

    /** Lays the list out (its rows and their positions follow the data only then) and gives row i. */
    private static View item(RecyclerView rv, int i) {
        // A fixed 480 × 2000 px layout binds the holders. findViewHolderForAdapterPosition gives
        // null for a position not laid out, so i must fall inside that height.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> stored(String orderId, int line) {
        // Reads the backend's copy of the order, so what counts is what was submitted, not what
        // the screen shows.
        return ((List<Map<String, Object>>) server.state.find("orders", "orderId", orderId).get("orderDetailList")).get(line);
    }

    /** Opens the first fault category of the appliance on CostListActivity2 and gives its parts list. */
    private static RecyclerView firstCategory(CostListActivity2 cost2) {
        RecyclerView categories = (RecyclerView) cost2.findViewById(R.id.rlv1);
        // The appliance used here has exactly two fault categories, and the first one is opened.
        waitUntil("fault categories", () -> categories.getAdapter().getItemCount() == 2);
        assertEquals("不制冷", text(item(categories, 0), R.id.tv_item_rlv1));
        assertTrue(item(categories, 0).performClick());
        return (RecyclerView) cost2.findViewById(R.id.rlv2);
    }

    @Test
    public void choosePartsForARepairLine() throws Exception {
        MainActivity main = login();
        AppointmentFragment2 appointments = appointments(main, "5005");
        assertEquals("选择配件", text(line(appointments, "5005", 1), R.id.tv_apply));
        assertTrue(line(appointments, "5005", 1).findViewById(R.id.tv_apply).performClick());
        CostListActivity2 cost2 = next(CostListActivity2.class);

        RecyclerView parts = firstCategory(cost2);
        assertEquals("更换压缩机 : 900", text(item(parts, 2), R.id.tv_item_rlv2));
        // With parts 1 and 2 chosen, the summary totals ¥ 900.0, and part 2 alone is listed at
        // 900. This line counts as a major repair and is saved under warranty flag "1".
        assertTrue(item(parts, 1).performClick());
        assertTrue(item(parts, 2).performClick());
        click(cost2, R.id.tv_yes_cost2);
        CostListActivity3 cost3 = next(CostListActivity3.class);
        assertEquals("大修", text(cost3, R.id.tv_level));
        assertEquals("¥ 900.0", text(cost3, R.id.tv_total_price));
        // The main screen is left on the home tab, so returning to the orders tab after submit is
        // shown to come from the submit itself.
        main.findViewById(R.id.rb_main_home).performClick(); // whichever tab the main screen was left on

        click(cost3, R.id.tv_submit);
        waitUntil("saved", () -> "请求成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> saved = stored("5005", 1);
        assertEquals("1", saved.get("isAssess"));
        assertEquals("900.0", saved.get("happenprice"));
        assertEquals("不制冷", saved.get("assessHappen"));
        assertEquals("1", saved.get("assessWarranty"));
        assertEquals(2, ((List<?>) saved.get("accessList")).size());
        // The summary screen starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(cost3).getNextStartedActivity().getComponent().getClassName());
        // singleTask: Android brings back the one main screen, closing the parts screens above it
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager()
                .getActivityInfo(new ComponentName(main, MainActivity.class), 0).launchMode);
        // The main screen comes back on the orders tab. Reopening the appointment list then shows
        // the saved price on the line.
        waitUntil("the orders tab", () -> main.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof OrderFragment2);

        AppointmentFragment2 again = appointments(main, "5005");
        waitUntil("price on the line", () -> "¥900.0".equals(text(line(again, "5005", 1), R.id.tv_price)));
    }

    @Test
    public void partsNeedAChoiceAndAnOnTheSpotPriceAndCostNothingInWarranty() {
        login();
        Intent intent = new Intent().putExtra("appId", "303").putExtra("happenId", "7006");
        CostListActivity2 cost2 = open(CostListActivity2.class, intent);
        RecyclerView parts = firstCategory(cost2);
        click(cost2, R.id.tv_yes_cost2);
        // Confirming with nothing chosen is refused with a toast.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

        assertTrue(item(parts, 3).performClick());
        // Part 3 has no fixed price: tapping it opens a dialog for one. The entered 45 then
        // appears in its label.
        MaterialDialog price = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("其他配件 : ", text(item(parts, 3), R.id.tv_item_rlv2));
        price.getInputEditText().setText("45");
        assertTrue(price.getActionButton(DialogAction.POSITIVE).performClick());
        assertEquals("其他配件 : 45", text(item(parts, 3), R.id.tv_item_rlv2));
        // A second tap chooses the part.
        assertTrue(item(parts, 3).performClick());
        // Choosing warranty makes the total ¥ 0. The line is saved with warranty "0" and price
        // "0", while the part keeps its entered price of 45.
        cost2.findViewById(R.id.rb_baonei).performClick();
        click(cost2, R.id.tv_yes_cost2);
        CostListActivity3 cost3 = next(CostListActivity3.class);
        assertEquals("其他修理", text(cost3, R.id.tv_level));
        assertEquals("¥ 0", text(cost3, R.id.tv_total_price));

        click(cost3, R.id.tv_submit);
        waitUntil("saved", () -> "1".equals(stored("5005", 1).get("isAssess")));
        assertEquals("0", stored("5005", 1).get("assessWarranty"));
        assertEquals("0", stored("5005", 1).get("happenprice"));
        assertEquals(List.of(Map.of("accessName", "其他配件", "accessPrice", "45", "repairCategory", "5", "accessNum", "1")),
                stored("5005", 1).get("accessList"));
    }

    @Test
    public void anApplianceWithoutPartsShowsTheMessageOrNoCategories() {
        login();
        Intent intent = new Intent().putExtra("appId", "303").putExtra("happenId", "7006");
        // no parts entry for the appliance: the backend answers a null list and its message
        Map<String, Object> app = server.state.find("accessories", "appId", "303");
        server.state.list("accessories").remove(app);
        open(CostListActivity2.class, intent);
        waitUntil("the message", () -> "该电器暂无配件".equals(ShadowToast.getTextOfLatestToast()));

        // an entry without fault categories: an empty list, and nothing to choose
        app.put("assessInfoList", List.of());
        server.state.list("accessories").add(app);
        boolean[] answered = new boolean[1];
        // Volley calls this listener when any request of the app's queue ends. The flag marks that
        // the categories request has been answered, and a one-element array lets the lambda set
        // it.
        MyApplication.mQueue.addRequestFinishedListener(request -> answered[0] = true);
        CostListActivity2 cost2 = open(CostListActivity2.class, intent);
        waitUntil("the parts list", () -> answered[0]);
        // An empty answer leaves no categories, and confirming falls back to the nothing-chosen
        // toast.
        assertEquals(0, ((RecyclerView) cost2.findViewById(R.id.rlv1)).getAdapter().getItemCount());
        click(cost2, R.id.tv_yes_cost2);
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removingEveryPartLeavesNothingToSubmit() {
        login();
        Intent intent = new Intent().putExtra("appId", "303").putExtra("happenId", "7006");
        CostListActivity2 cost2 = open(CostListActivity2.class, intent);
        assertTrue(item(firstCategory(cost2), 2).performClick());
        click(cost2, R.id.tv_yes_cost2);
        CostListActivity3 cost3 = next(CostListActivity3.class);
        RecyclerView chosen = (RecyclerView) cost3.findViewById(R.id.rlv3);
        // Reducing the only chosen part removes its row, leaving the summary empty.
        assertTrue(item(chosen, 0).findViewById(R.id.tv_reduce).performClick());
        assertEquals(0, chosen.getAdapter().getItemCount());

        click(cost3, R.id.tv_submit);
        // Submitting an empty summary is refused, and the stored line stays unassessed.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertEquals("0", stored("5005", 1).get("isAssess"));
    }

    @Test
    public void recordAnInstallationCase() {
        MainActivity main = login();
        AppointmentFragment2 appointments = appointments(main, "5006");
        assertEquals("选择辅材", text(line(appointments, "5006", 0), R.id.tv_apply));
        assertTrue(line(appointments, "5006", 0).findViewById(R.id.tv_apply).performClick());
        InstallCaseActivity caseScreen = next(InstallCaseActivity.class);
        assertEquals("安装情况", text(caseScreen, R.id.head_title));

        // The checks run in order: the description is asked for first, then the fee.
        click(caseScreen, R.id.btn_confirm);
        assertEquals("请输入没有输入的情况", ShadowToast.getTextOfLatestToast());
        ((EditText) caseScreen.findViewById(R.id.et_1_1)).setText("挂墙安装");
        click(caseScreen, R.id.btn_confirm);
        assertEquals("请输入没有输入的费用", ShadowToast.getTextOfLatestToast());
        ((EditText) caseScreen.findViewById(R.id.et_1_2)).setText("120");
        // Choosing the upstairs option shows a second section for its own description and fee.
        click(caseScreen, R.id.rb_up_floor_1);
        assertEquals(View.VISIBLE, caseScreen.findViewById(R.id.ll_2).getVisibility());
        ((EditText) caseScreen.findViewById(R.id.et_2_1)).setText("送上三楼");
        ((EditText) caseScreen.findViewById(R.id.et_2_2)).setText("30");
        click(caseScreen, R.id.btn_confirm);

        InstallAndMoveListActivity list = next(InstallAndMoveListActivity.class);
        // Worked total: 120 plus 30 gives ¥150.00. Both rows are stored with two decimals, the
        // first under the name 水泥墙 and the second as 上楼费.
        assertEquals("¥150.00", text(list, R.id.tv_all_momey));
        click(list, R.id.btn_confirm);
        // The list closes itself once the submit succeeds.
        waitUntil("saved", list::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> saved = stored("5006", 0);
        assertEquals("1", saved.get("isMaterial"));
        assertEquals("150.00", saved.get("happenprice"));
        assertEquals(List.of(Map.of("happenName", "水泥墙", "happenDesc", "挂墙安装", "priceValue", "120.00"),
                Map.of("happenName", "上楼费", "happenDesc", "送上三楼", "priceValue", "30.00")), saved.get("installList"));
        // The list's result is passed back to the case screen by hand, since Robolectric does not
        // deliver it. On that result the case screen closes too.
        shadowOf(caseScreen).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), null);
        assertTrue(caseScreen.isFinishing());

        // After a refresh the line shows its price, and a second materials choice is refused with
        // an alert.
        appointments.onRefresh();
        waitUntil("price on the line", () -> "¥150.00".equals(text(line(appointments, "5006", 0), R.id.tv_price)));
        assertTrue(line(appointments, "5006", 0).findViewById(R.id.tv_apply).performClick());
        assertEquals("不能重复选择辅材", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void installationCaseRefusedByTheBackendIsNotShownAsSaved() {
        MainActivity main = login();
        assertTrue(line(appointments(main, "5006"), "5006", 0).findViewById(R.id.tv_apply).performClick());
        InstallCaseActivity caseScreen = next(InstallCaseActivity.class);
        ((EditText) caseScreen.findViewById(R.id.et_1_1)).setText("挂墙安装");
        ((EditText) caseScreen.findViewById(R.id.et_1_2)).setText("120");
        click(caseScreen, R.id.btn_confirm);
        InstallAndMoveListActivity list = next(InstallAndMoveListActivity.class);

        // With the session token gone from the backend, the submit fails. The list stays open and
        // the stored line keeps isMaterial "0".
        server.state.tokens.remove(MyApplication.token); // the backend has ended the session
        click(list, R.id.btn_confirm);
        waitUntil("the failure", () -> "提交失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(list.isFinishing());
        assertEquals("0", stored("5006", 0).get("isMaterial"));
    }

    @Test
    public void quoteSwapsWarrantyAndPartGroups() {
        MainActivity main = login();
        MoneyPayActivity quote = open(MoneyPayActivity.class, new Intent(main, MoneyPayActivity.class));
        TextView baonei = (TextView) quote.findViewById(R.id.tv_baonei);
        TextView baowai = (TextView) quote.findViewById(R.id.tv_baowai);
        // The selected group tab is drawn in white. The first tab starts selected, with the first
        // parts fragment and its group title.
        int white = quote.getResources().getColor(R.color.color_while);
        assertEquals(white, baonei.getCurrentTextColor());
        Fragment first = quote.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(first instanceof SelectPartsFragment1);
        assertEquals("检修配件", text(first.getView(), R.id.tv_group));

        // Tapping the other tab moves the white text to it and greys the first.
        click(quote, R.id.tv_baowai);
        assertEquals(white, baowai.getCurrentTextColor());
        assertEquals(quote.getResources().getColor(R.color.color_dark_grey), baonei.getCurrentTextColor());
        // The third radio button replaces the fragment with the third parts group.
        quote.findViewById(R.id.rb_3).performClick();
        waitUntil("third group", () -> quote.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof SelectPartsFragment3);
        assertEquals("中修配件", text(quote.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView(), R.id.tv_group));
    }

    @Test
    public void partsPageLoadsForTheLine() {
        MainActivity main = login();
        Intent intent = new Intent(main, CostListActivity.class).putExtra("appId", "303").putExtra("happenId", "7006");
        CostListActivity page = open(CostListActivity.class, intent);
        assertEquals("费用清单", text(page, R.id.head_title));
        // The page loads a URL that ends with the session token, then the appId and the happenId
        // taken from the Intent.
        assertEquals("https://www.service-host.example/engineer/app_toSelectAccessories/" + MyApplication.token + "/303/7006",
                shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());
    }
}
