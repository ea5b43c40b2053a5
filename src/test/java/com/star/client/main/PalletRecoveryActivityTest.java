/*
 * Tests the pallet-recovery call form and its order-notices screen, with user 10001 stored against
 * a LocalServer. fill puts the quantity, contact, phone, address and door into the form, and only
 * the phone varies between tests. Submitting with a valid phone and a picked photo must add a
 * recoveryOrders row for the user and reset the form. A short phone must be refused with a toast
 * and add no row. The notices test follows the edit-address icon to OrderNotificationActivity and
 * waits for a taken-order message and its time.
 */
package com.star.client.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import app.support.UserManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.star.client.AppDriver;
import com.star.client.PickedImages;
import com.star.client.login.net.StarUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import localserver.LocalServer;
import localserver.Store;

/** Calling for pallet recovery, and the notices of taken recovery orders. */
@RunWith(RobolectricTestRunner.class)
public class PalletRecoveryActivityTest {
    private LocalServer server;

    @Before
    public void startServer() {
        server = LocalServer.start();
        UserManager.init();
        UserManager.getInstance().saveUser(new Gson().fromJson(server.store().user("10001"), StarUserInfo.class));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aCallWithAPhotoIsStoredAndTheFormStartsOver() {
        Activity form = Robolectric.buildActivity(PalletRecoveryActivity.class).setup().get();
        // Chooses the steel pallet type, and the stored order's recovery_type reflects this
        // choice.
        form.findViewById(R.id.ll_steel).performClick();
        fill(form, "13800000001");
        // Attaches one album image, so the stored order's image must be an uploaded path.
        PickedImages.pickFromAlbum(form, form.findViewById(R.id.rv_img), 1);

        form.findViewById(R.id.tv_sure).performClick();
        // Submitting is asynchronous, so the success toast is awaited before the store is read.
        AppDriver.waitFor(() -> ShadowToast.showedToast("呼叫成功"));

        // The store already holds one recoveryOrders row, as the refusal test shows, so the newest
        // order is taken from the end of the list.
        List<JsonObject> orders = server.store().findAll("recoveryOrders", "user_id", "10001");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("钢托盘", Store.str(order, "recovery_type"));
        // fill never types a price, so the 20 is set by the app, while count 30 is the quantity
        // fill typed.
        assertEquals("20", Store.str(order, "price"));
        assertEquals("30", Store.str(order, "count"));
        assertEquals("2单元501", Store.str(order, "adddetail"));
        assertEquals("0", Store.str(order, "state"));
        assertTrue(Store.str(order, "image").contains("/upload/image/"));
        // After success the form starts over: the quantity field is emptied and the wood type is
        // selected again, even though steel was chosen.
        assertEquals("", text(form, R.id.et_count));
        assertTrue(form.findViewById(R.id.tv_wood).isSelected());
    }

    @Test
    public void aWrongPhoneIsRefusedBeforeAnythingIsSent() {
        Activity form = Robolectric.buildActivity(PalletRecoveryActivity.class).setup().get();
        // 1380000 has only 7 digits, so the form must refuse it before any request is made.
        fill(form, "1380000");

        form.findViewById(R.id.tv_sure).performClick();

        assertEquals("请输入正确的联系电话", ShadowToast.getTextOfLatestToast());
        // The count is still the single row that existed before, so nothing was sent.
        assertEquals(1, server.store().rows("recoveryOrders").size());
    }

    @Test
    public void theNoticesListTheTakenOrders() {
        Activity form = Robolectric.buildActivity(PalletRecoveryActivity.class).setup().get();

        form.findViewById(R.id.iv_edit_address).performClick();
        // The edit-address icon is expected to open the notices screen, not an address editor.
        Activity notices = AppDriver.follow(form);

        assertTrue(notices instanceof OrderNotificationActivity);
        View list = notices.findViewById(R.id.rv_notification);
        // The list loads asynchronously. The message names the phone of whoever took the order.
        AppDriver.waitFor(() -> AppDriver.texts(list).contains("您的订单已经被13900000008接单啦！请耐心等待"));
        assertTrue(AppDriver.texts(list).contains("2024-05-26 09:40:25"));
    }

    /**
     * Fills every field with fixed values apart from the phone, which the caller passes.
     */
    private static void fill(Activity form, String phone) {
        ((EditText) form.findViewById(R.id.et_count)).setText("30");
        ((EditText) form.findViewById(R.id.et_contacts)).setText("演示用户");
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_address)).setText("浙江省杭州市西湖区文三路90号");
        ((EditText) form.findViewById(R.id.et_door)).setText("2单元501");
    }

    private static String text(Activity form, int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }
}
