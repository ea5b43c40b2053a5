/*
 * Drives the order screen against the local server, opened with a list of ServiceItem lines in the
 * "servicesInfos" extra. open builds the screen and waits for tv_name to show the default
 * address's name, so every test starts with its address loaded. orderBothRows gives each of the
 * first two rows a bill type from its popup and a date from its dialog, then orders and waits for
 * the success toast. Tests then check the server's orders, carts and prepays tables, the payment
 * popup, the bill type of rows scrolled into view and an address picked from the address list. The
 * server's orders table holds six rows before any order, so a new order lands at index 6.
 */
package com.star.client.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.support.UserManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.star.client.AppDriver;
import com.star.client.Screens;
import com.star.client.address.activity.AddressListActivity;
import com.star.client.login.net.StarUserInfo;
import com.star.client.order.net.ServiceItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import localserver.Store;

/**
 * The order screen as the cart opens it for two checked lines of store 202 (PE缠绕膜 2 × 50.00,
 * 五层瓦楞纸箱 100 × 3.20): bill type, delivery date, address, then the order and its payment.
 */
@Config(qualifiers = "h900dp")
@RunWith(RobolectricTestRunner.class)
public class CreateOrderActivityTest {
    private LocalServer server;
    private ActivityController<CreateOrderActivity> controller;
    private Activity screen;

    @Before
    public void openOrderScreen() {
        server = LocalServer.start();
        UserManager.init();
        UserManager.getInstance().saveUser(new Gson().fromJson(server.store().user("10001"), StarUserInfo.class));
        ArrayList<ServiceItem> lines = new ArrayList<>();
        // Arguments: service id, service type id, name, unit price and count.
        lines.add(line("303", "405", "PE缠绕膜", "50.00", "2"));
        lines.add(line("304", "406", "五层瓦楞纸箱", "3.20", "100"));
        screen = open(lines);
    }

    private Activity open(ArrayList<ServiceItem> lines) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateOrderActivity.class)
                .putExtra("servicesInfos", lines);
        // The controller is replaced on every open, so anAddressPickedFromTheListIsShown pauses
        // and resumes the screen built in setup.
        controller = Robolectric.buildActivity(CreateOrderActivity.class, intent).setup();
        Activity opened = controller.get();
        AppDriver.waitFor(() -> text(opened, R.id.tv_name).equals("演示用户"));
        return opened;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theOrderIsCreatedUnpaidAndThePaymentDialogOpens() {
        // Worked number: 2 × 50.00 + 100 × 3.20 = 100 + 320 = 420, shown as "¥420.0".
        assertEquals("¥420.0", text(screen, R.id.tv_total_amount));

        orderBothRows(screen);

        List<JsonObject> orders = server.store().rows("orders");
        // Both lines belong to store 202, so they make a single new order with two services, at
        // index 6 after the six existing rows.
        assertEquals(7, orders.size());
        JsonObject order = orders.get(6);
        assertEquals("202", Store.str(order, "store_id"));
        assertEquals("0", Store.str(order, "state"));
        assertEquals("901", Store.str(order, "address_id"));
        assertEquals(2, order.getAsJsonArray("services").size());
        // The chosen bill type is stored as bill_id "2" on each service.
        assertEquals("2", Store.str(order.getAsJsonArray("services").get(0).getAsJsonObject(), "bill_id"));
        // Only one cart row of user 10001 remains after the order.
        assertEquals(1, server.store().findAll("carts", "user_id", "10001").size());
        View payment = latestPopup().getContentView();
        assertTrue(latestPopup().isShowing());
        // The payment popup shows the same total as the screen, without the currency sign.
        assertEquals("420.0", ((TextView) payment.findViewById(R.id.tv_amount)).getText().toString());
    }

    @Test
    public void theOrdersOfTwoStoresArePaidUnderTheirCommonPayId() {
        ArrayList<ServiceItem> lines = new ArrayList<>();
        lines.add(line("303", "405", "PE缠绕膜", "50.00", "2"));
        ServiceItem pallet = line("301", "401", "川字型木托盘", "45.00", "1");
        // Moving one line to store 201 splits the purchase into two orders, at indexes 6 and 7,
        // which must share one order_pay_id.
        pallet.setStore_id("201");
        lines.add(pallet);
        Activity twoStores = open(lines);
        orderBothRows(twoStores);
        List<JsonObject> orders = server.store().rows("orders");
        String payId = Store.str(orders.get(7), "order_pay_id");
        assertEquals(payId, Store.str(orders.get(6), "order_pay_id"));

        Screens.installWeChat();
        latestPopup().getContentView().findViewById(R.id.tv_sure).performClick();
        // Confirming payment must record a prepay under the shared pay id, not under either
        // order's own id.
        AppDriver.waitFor(() -> server.store().find("prepays", "order_id", payId) != null);
    }

    @Test
    public void withoutABillTypeNothingIsOrdered() {
        // Only the date is set, so the missing bill type is the sole reason for the refusal.
        chooseToday(((RecyclerView) screen.findViewById(R.id.rv_info)).getChildAt(0));

        screen.findViewById(R.id.tv_sure).performClick();

        assertEquals("请选择发票类型", ShadowToast.getTextOfLatestToast());
        // The count stays at the six existing orders: no request created one.
        assertEquals(6, server.store().rows("orders").size());
    }

    @Test
    public void aRowScrolledIntoViewShowsNoBillTypeChosenForAnother() {
        ArrayList<ServiceItem> lines = new ArrayList<>();
        // Seven rows don't all fit on the screen, so later rows are scrolled in and the list may
        // reuse row views; a reused view must not still show the first row's bill type.
        for (int i = 0; i < 7; i++) {
            lines.add(line("303", "405", "PE缠绕膜", "50.00", "2"));
        }
        RecyclerView rows = open(lines).findViewById(R.id.rv_info);
        chooseBillType(rows.getChildAt(0), "增值税普通发票");

        for (int i = 1; i < lines.size(); i++) {
            rows.scrollToPosition(i);
            // Waits once after each scroll so that the newly shown row is bound before the next
            // scroll.
            AppDriver.waitFor(() -> true);
        }

        // The first row has scrolled off, so no visible row may show the type chosen for it.
        assertFalse(AppDriver.texts(rows).contains("增值税普通发票"));
    }

    @Test
    public void anAddressPickedFromTheListIsShown() {
        screen.findViewById(R.id.iv_edit_address).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AddressListActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The address list is opened with isClose set to true.
        assertTrue(pick.intent.getBooleanExtra("isClose", false));

        // The result is delivered between pause and resume, as when coming back from the address
        // list.
        controller.pause();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("addressId", "902"));
        controller.resume();

        AppDriver.waitFor(() -> text(screen, R.id.tv_name).equals("张伟"));
        assertEquals("上海市 上海市 浦东新区 张江路368号2号门", text(screen, R.id.tv_address));
    }

    /** Gives both rows a bill type and today's date, then orders them. */
    private static void orderBothRows(Activity screen) {
        RecyclerView rows = screen.findViewById(R.id.rv_info);
        for (int i = 0; i < 2; i++) {
            chooseBillType(rows.getChildAt(i), "增值税普通发票");
            chooseToday(rows.getChildAt(i));
        }
        screen.findViewById(R.id.tv_sure).performClick();
        AppDriver.waitFor(() -> "订单创建成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waits until the popup is showing and lists the wanted option, since it may appear or fill
     * after the click; then picks the option and checks that the row's tv_bill shows it.
     */
    private static void chooseBillType(View row, String type) {
        row.findViewById(R.id.tv_bill).performClick();
        AppDriver.waitFor(() -> latestPopup() != null && latestPopup().isShowing()
                && AppDriver.texts(latestPopup().getContentView()).contains(type));
        AppDriver.clickText(latestPopup().getContentView(), type);
        assertEquals(type, ((TextView) row.findViewById(R.id.tv_bill)).getText().toString());
    }

    private static void chooseToday(View row) {
        // The positive button accepts the date the dialog opens with, and the wait ends once
        // tv_end_date holds a date in yyyy-MM-dd form.
        row.findViewById(R.id.tv_end_date).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView date = row.findViewById(R.id.tv_end_date);
        AppDriver.waitFor(() -> date.getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    /**
     * The application's latest popup window, or null before any popup has been shown.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Every line starts in store 202; a test that needs another store overrides store_id
     * afterwards.
     */
    private static ServiceItem line(String serviceId, String typeId, String name, String price, String count) {
        ServiceItem item = new ServiceItem();
        item.setStore_id("202");
        item.setStore_name("西湖包装材料商行");
        item.setService_id(serviceId);
        item.setService_type_id(typeId);
        item.setService_name(name);
        item.setService_price(price);
        item.setCount(count);
        return item;
    }
}
