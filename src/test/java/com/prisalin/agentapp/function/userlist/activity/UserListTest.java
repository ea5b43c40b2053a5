/*
 * Drives the customer list screen against a local server started for each test. Each test follows
 * the screens that taps open through AppDriver and fills their fields. It then checks two things:
 * the rows the app wrote to the server's agentCustomers table, read through customer(), and the
 * texts the list shows afterwards. openCustomers and showVisitCustomers wait for a known name to
 * appear before any taps, so rows and counts are loaded first.
 */
package com.prisalin.agentapp.function.userlist.activity;

import static com.prisalin.agentapp.AgentDriver.toast;
import static com.prisalin.agentapp.ServiceSteps.part;
import static com.prisalin.agentapp.ServiceSteps.pick;
import static com.prisalin.agentapp.ServiceSteps.type;
import static com.prisalin.agentapp.ServiceSteps.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.prisalin.agentapp.AgentScreens;
import com.prisalin.agentapp.ServiceSteps;
import com.star.client.AppDriver;
import com.star.client.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.support.UserManager;
import localserver.LocalServer;

/** Customers (客户列表): first-time and door-to-door tabs, the more-menu, editing a customer. */
@RunWith(RobolectricTestRunner.class)
public class UserListTest {
    /**
     * stopServer calls closeAll on this, which destroys the screens the test opened.
     */
    private final AgentScreens screens = new AgentScreens();
    private LocalServer server;

    @Before
    public void startServer() {
        ServiceSteps.freshProcess();
        // Each test gets its own server, so changes made by one test never reach the next.
        server = LocalServer.start();
        UserManager.init();
    }

    @After
    public void stopServer() {
        screens.closeAll();
        server.stop();
    }

    @Test
    public void aFirstTimeCustomerBecomesADoorToDoorOne() {
        Activity list = openCustomers();
        // The change button on 沈二's row opens the edit form for that first-time customer.
        part(list, "沈二", R.id.iv_change_user).performClick();
        Activity edit = AppDriver.follow(list);
        // A first-time customer's phone is shown but cannot be changed here.
        assertFalse(edit.findViewById(R.id.et_phone).isEnabled());
        chooseLabel(edit, "需派送");
        type(edit, R.id.et_address, "江南大道9号");

        edit.findViewById(R.id.btn_save).performClick();

        // Saving goes through the server, and the form finishes only once the answer arrives, so
        // the store is checked only after that.
        AppDriver.waitFor(edit::isFinishing);
        JsonObject customer = customer("13600000002");
        assertEquals("shangmen", customer.get("type").getAsString());
        assertEquals("需派送", customer.get("label").getAsString());
        assertEquals("江南大道9号", customer.get("address").getAsString());
        waitForText(list, "首次客户(2)");
        // 沈二 has left the first-time tab, whose count now reads 2.
        assertFalse(AppDriver.texts(list.getWindow().getDecorView()).contains("沈二"));
    }

    @Test
    public void theMoreMenuAddsADoorToDoorCustomerButNotOneWithAKnownPhone() {
        Activity list = openCustomers();
        showVisitCustomers(list);
        list.findViewById(R.id.right).performClick();
        // R.id.right opens a popup menu, and the add entry is tapped inside its content view.
        AppDriver.clickText(Screens.popup(), "新增上门客户");
        Activity add = AppDriver.follow(list);
        type(add, R.id.et_phone, "13600000011");
        type(add, R.id.et_name, "魏然");
        type(add, R.id.et_address, "学院路3号");
        chooseLabel(add, "出差");
        add.findViewById(R.id.btn_save).performClick();
        // 13600000011 is 冯涛's phone, so the save is refused and the form stays open for a second
        // try.
        toast("该上门客户已存在");

        type(add, R.id.et_phone, "13600000021");
        add.findViewById(R.id.btn_save).performClick();

        AppDriver.waitFor(add::isFinishing);
        JsonObject customer = customer("13600000021");
        assertEquals("shangmen", customer.get("type").getAsString());
        assertEquals("魏然", customer.get("name").getAsString());
        assertEquals("出差", customer.get("label").getAsString());
        waitForText(list, "魏然");
        // With 魏然 added, the door-to-door tab's count reads 4.
        waitForText(list, "上门客户(4)");
    }

    @Test
    public void aDoorToDoorCustomerIsEditedWithAValidPhoneOnly() {
        Activity list = openCustomers();
        showVisitCustomers(list);
        part(list, "冯涛", R.id.tv_edit_user).performClick();
        Activity edit = AppDriver.follow(list);
        // The stored phone is shown masked, with only its first three and last four digits.
        assertEquals("136****0011", ((EditText) edit.findViewById(R.id.et_phone)).getText().toString());
        // Ten digits, one short, so saving is refused with a toast and the form stays open.
        type(edit, R.id.et_phone, "1360000001");
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(edit, R.id.et_phone, "13600000031");
        type(edit, R.id.et_name, "冯涛涛");
        edit.findViewById(R.id.btn_save).performClick();

        AppDriver.waitFor(edit::isFinishing);
        // The edit replaces the phone on 冯涛's row, and no row is left under the old number.
        assertNull(customer("13600000011"));
        assertEquals("冯涛涛", customer("13600000031").get("name").getAsString());
        waitForText(list, "冯涛涛");
    }

    @Test
    public void aDoorToDoorCustomerIsStoppedAndAnotherDeleted() {
        Activity list = openCustomers();
        showVisitCustomers(list);

        part(list, "冯涛", R.id.tv_switch_status).performClick();
        toast("请求成功");
        // Switching 冯涛's status stores state 1 on the server.
        assertEquals(1, customer("13600000011").get("state").getAsInt());
        part(list, "蒋欣", R.id.tv_delete).performClick();
        // Deleting asks for confirmation first, and only tv_sure in that dialog sends the request.
        ServiceSteps.inDialog(R.id.tv_sure).performClick();

        toast("删除成功");
        assertNull(customer("13600000013"));
        // The row disappears only after the list reloads, so the test waits instead of asserting
        // at once.
        AppDriver.waitFor(() -> !AppDriver.texts(list.getWindow().getDecorView()).contains("蒋欣"));
        // After the stop, 冯涛's button offers 启用.
        assertEquals("启用", ((TextView) part(list, "冯涛", R.id.tv_switch_status)).getText().toString());
    }

    private Activity openCustomers() {
        Activity list = ServiceSteps.openTile(screens, "客户列表");
        // The first-time tab is shown when the screen opens, and 沈二 on it marks its rows as
        // loaded.
        waitForText(list, "沈二");
        ServiceSteps.settle();
        return list;
    }

    private static void showVisitCustomers(Activity list) {
        // tv_visit_user switches to the door-to-door tab, and 冯涛 marks its rows as loaded.
        list.findViewById(R.id.tv_visit_user).performClick();
        waitForText(list, "冯涛");
        ServiceSteps.settle();
    }

    private static void chooseLabel(Activity edit, String label) {
        edit.findViewById(R.id.tv_choose_type).performClick();
        // The label is picked from a grid in a dialog, then confirmed with tv_ensure.
        pick((GridView) ServiceSteps.inDialog(R.id.gv_type), label);
        ServiceSteps.inDialog(R.id.tv_ensure).performClick();
    }

    private JsonObject customer(String phone) {
        List<JsonObject> rows = server.store().findAll("agentCustomers", "phone", phone);
        // Gives null when no row has the phone, which the deletion and edit tests assert. With
        // several matches, the first one is used.
        return rows.isEmpty() ? null : rows.get(0);
    }
}
