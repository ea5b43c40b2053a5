/*
 * Drives the send-order form and the address book it opens, against a local server whose store
 * receives the new pickup and address rows. A full order fills the sender's name and id card,
 * picks both addresses from the book, waits for the freight quote, picks a goods type in a dialog,
 * opens the agreement and ticks it before submitting; the newest agentPickups row is then read
 * back. The validation test checks that a bad id-card check digit or a missing sender stops the
 * order with a toast, no new screen and no new row. The address book tests add an address with its
 * area picked level by level, edit one and delete one.
 */
package com.prisalin.agentapp.function.sendorders.activity;

import static com.prisalin.agentapp.AgentDriver.toast;
import static com.prisalin.agentapp.AgentScreens.dialogWith;
import static com.prisalin.agentapp.ServiceSteps.part;
import static com.prisalin.agentapp.ServiceSteps.pick;
import static com.prisalin.agentapp.ServiceSteps.returnResult;
import static com.prisalin.agentapp.ServiceSteps.type;
import static com.prisalin.agentapp.ServiceSteps.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.prisalin.agentapp.AgentScreens;
import com.prisalin.agentapp.ServiceSteps;
import com.prisalin.agentapp.function.receiver.activity.ReceiverListActivity;
import com.star.client.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.support.UserManager;
import localserver.LocalServer;

/** Sending an order (寄件下单): the form with its freight quote, the agreement, the address book and its editor. */
@RunWith(RobolectricTestRunner.class)
public class SendOrdersTest {
    private final AgentScreens screens = new AgentScreens();
    private LocalServer server;

    @Before
    public void startServer() {
        ServiceSteps.freshProcess();
        server = LocalServer.start();
        UserManager.init();
    }

    @After
    public void stopServer() {
        screens.closeAll();
        server.stop();
    }

    @Test
    public void anOrderWithAddressesFromTheBookIsQuotedAndBecomesAPickup() {
        Activity order = openSendOrders();
        type(order, R.id.et_real_name, "沈一");
        // The id ends in X, a valid check digit; the validation test uses the same digits ending
        // in 1 to get the check-digit error.
        type(order, R.id.et_identity_id, "11010519491231002X");
        type(order, R.id.et_weight, "2.5");
        chooseAddress(order, R.id.ll_send_info, "沈一　13600000001");
        chooseAddress(order, R.id.ll_receiver_info, "韩梅　13500000001");
        // The freight field is filled by the quote once weight and both addresses are set; 2.5
        // with these two addresses gives 16.00.
        AppDriver.waitFor(() -> "16.00".equals(((EditText) order.findViewById(R.id.et_freight)).getText().toString()));
        order.findViewById(R.id.tv_good_type).performClick();
        // The goods type is chosen from a grid in a dialog and confirmed there.
        pick((GridView) ServiceSteps.inDialog(R.id.gv_type), "日用品");
        ServiceSteps.inDialog(R.id.tv_ensure).performClick();
        order.findViewById(R.id.tv_protocol).performClick();
        Activity agreement = AppDriver.follow(order);
        assertTrue(agreement instanceof ServiceAgreementActivity);
        assertTrue(AppDriver.texts(agreement.getWindow().getDecorView()).contains("快递服务协议"));
        ((CheckBox) order.findViewById(R.id.cb_protocol)).setChecked(true);

        order.findViewById(R.id.btn_ensure_order).performClick();

        toast("下单成功!");
        // A successful order opens the pickup list, and the new pickup starts as ps_un_deliver
        // with the quoted price and the form's weight and goods.
        assertEquals(ReceiverListActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        JsonObject pickup = last(server.store().rows("agentPickups"));
        assertEquals("ps_un_deliver", pickup.get("deliverState").getAsString());
        assertEquals("16.00", pickup.get("price").getAsString());
        assertEquals("2.5", pickup.get("weight").getAsString());
        assertEquals("日用品", pickup.get("goods").getAsString());
        assertEquals("沈一", pickup.get("senderName").getAsString());
        assertEquals("漕溪北路88号", pickup.get("receiverAddress").getAsString());
    }

    @Test
    public void theFormRefusesAMissingAddressOrABadIdCardWithoutSending() {
        Activity order = openSendOrders();
        // Counted first so the test can show that no row was added.
        int pickups = server.store().rows("agentPickups").size();
        type(order, R.id.et_real_name, "沈一");
        type(order, R.id.et_identity_id, "110105194912310021");
        order.findViewById(R.id.btn_ensure_order).performClick();
        // The id-card check runs before the sender check, so its toast comes first.
        assertEquals("身份证号码校验位不正确", ShadowToast.getTextOfLatestToast());

        type(order, R.id.et_identity_id, "11010519491231002X");
        // Freight is typed in since no address is picked from which to quote it.
        type(order, R.id.et_freight, "12");
        order.findViewById(R.id.btn_ensure_order).performClick();
        assertEquals("请添加寄件人", ShadowToast.getTextOfLatestToast());
        // Nothing was opened and the row count is unchanged.
        assertNull(shadowOf(order).getNextStartedActivity());
        assertEquals(pickups, server.store().rows("agentPickups").size());
    }

    @Test
    public void anAddressIsAddedWithItsAreaPickedFromTheRegions() {
        Activity book = openAddressBook();
        book.findViewById(R.id.right).performClick();
        Activity add = AppDriver.follow(book);
        type(add, R.id.et_name, "沈七");
        type(add, R.id.et_phone, "13600000007");
        type(add, R.id.et_address, "文二路5号");
        add.findViewById(R.id.ll_area).performClick();
        Activity area = AppDriver.follow(add);
        ListView regions = area.findViewById(R.id.lv_address);
        // Each pick opens the next level, province, city, then district, and returnResult carries
        // the choice back to the add form.
        pick(regions, "浙江省");
        pick(regions, "杭州市");
        pick(regions, "西湖区");
        returnResult(area, add);

        add.findViewById(R.id.right).performClick();

        toast("地址添加成功");
        JsonObject added = last(server.store().rows("agentAddressBook"));
        // The stored row keeps the area as codes, 330000 for the province and 330106 for the
        // district, and has type 0.
        assertEquals("0", added.get("type").getAsString());
        assertEquals("沈七", added.get("name").getAsString());
        assertEquals("330000", added.get("province").getAsString());
        assertEquals("330106", added.get("county").getAsString());
        returnResult(add, book);
        waitForText(book, "沈七　13600000007");
    }

    @Test
    public void anEditedAddressIsStoredButAWrongPhoneIsRefused() {
        Activity book = openAddressBook();
        part(book, "沈二　13600000002", R.id.tv_edit).performClick();
        Activity edit = AppDriver.follow(book);
        // A seven-digit phone is refused with a toast before anything is saved; the retry with
        // eleven digits goes through.
        type(edit, R.id.et_phone, "1360000");
        edit.findViewById(R.id.right).performClick();
        assertEquals("无效电话号码", ShadowToast.getTextOfLatestToast());

        type(edit, R.id.et_phone, "13600000022");
        type(edit, R.id.et_address, "江南大道10号");
        edit.findViewById(R.id.right).performClick();

        toast("地址修改成功");
        JsonObject changed = server.store().find("agentAddressBook", "id", "2");
        assertEquals("13600000022", changed.get("phone").getAsString());
        assertEquals("江南大道10号", changed.get("address").getAsString());
        assertEquals("330108", changed.get("county").getAsString());
    }

    @Test
    public void aDeletedAddressLeavesTheBook() {
        Activity book = openAddressBook();

        part(book, "沈二　13600000002", R.id.tv_delete).performClick();
        // Deletion only happens once the confirm dialog's 确定 is clicked.
        AppDriver.clickText(dialogWith("是否删除此地址?"), "确定");

        AppDriver.waitFor(() -> !AppDriver.texts(book.getWindow().getDecorView()).contains("沈二　13600000002"));
        // The row is gone from the store while the other address stays listed.
        assertNull(server.store().find("agentAddressBook", "id", "2"));
        assertTrue(AppDriver.texts(book.getWindow().getDecorView()).contains("沈一　13600000001"));
    }

    /** Sending an order has no hub tile: its screen opens after logging in. */
    private Activity openSendOrders() {
        return ServiceSteps.openTile(screens, "寄件下单");
    }

    /** The address book as sending an order opens it for the sender. */
    private Activity openAddressBook() {
        Activity order = openSendOrders();
        // The sender row opens the book; it is ready once the address with id 2 is listed.
        order.findViewById(R.id.ll_send_info).performClick();
        Activity book = AppDriver.follow(order);
        waitForText(book, "沈二　13600000002");
        return book;
    }

    /** Opens the address book from the form's row and takes the address shown so. */
    private void chooseAddress(Activity order, int row, String address) {
        order.findViewById(row).performClick();
        Activity book = AppDriver.follow(order);
        // Clicks the entry of the row whose text matches, then returns the chosen address to the
        // form.
        part(book, address, R.id.ll_address).performClick();
        returnResult(book, order);
    }

    private static JsonObject last(List<JsonObject> rows) {
        return rows.get(rows.size() - 1);
    }
}
