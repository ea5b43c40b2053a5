/*
 * Drives the address list screen against a LocalServer that is started per test and signed in as
 * user 10001, then checks the result the screen returns, the rows it stores and the screens it
 * starts. Each test builds the activity, and listOf waits until the RecyclerView has laid out both
 * rows before the test touches children by index, so index 0 is address 901 and index 1 is 902.
 * The server starts and the user is saved before any activity exists, because the screen loads its
 * list during setup. stopServer releases the server after each test.
 */
package com.star.client.address.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.support.UserManager;

import com.google.gson.Gson;
import com.insthub.cat.android.R;
import com.star.client.AppDriver;
import com.star.client.login.net.StarUserInfo;
import com.yanzhenjie.recyclerview.SwipeMenuLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;
import localserver.Store;

/**
 * The address list: user 10001 has 901 (演示用户, the default) and 902 (张伟). Picking in pick mode,
 * swipe-deleting, and the way to the add screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {
    private LocalServer server;

    @Before
    public void startServer() {
        server = LocalServer.start();
        UserManager.init();
        // The saved user is parsed from the store's own JSON for 10001, so the session the screen
        // sends matches the server's record.
        UserManager.getInstance().saveUser(new Gson().fromJson(server.store().user("10001"), StarUserInfo.class));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void inPickModeATappedAddressIsReturned() {
        // The "isClose" extra puts the list in pick mode, where tapping a row ends the screen with
        // a result instead of opening anything.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class).putExtra("isClose", true);
        Activity addresses = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        RecyclerView list = listOf(addresses);
        // Row 0 shows the default badge and row 1 hides it, which pins down the row order that the
        // click below relies on.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_is_default).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_is_default).getVisibility());

        // The click goes to the inner content view, not to the SwipeMenuLayout row itself, so
        // content() unwraps the swipe container first.
        content(list.getChildAt(1)).performClick();

        assertTrue(addresses.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(addresses).getResultCode());
        assertEquals("902", shadowOf(addresses).getResultIntent().getStringExtra("addressId"));
    }

    @Test
    public void deletingTheDefaultAddressMakesTheOtherOneDefault() {
        Activity addresses = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        RecyclerView list = listOf(addresses);

        SwipeMenuLayout first = (SwipeMenuLayout) list.getChildAt(0);
        // The right menu has to be opened before its delete button can be found and clicked.
        first.smoothOpenRightMenu();
        ViewGroup menu = first.findViewById(com.yanzhenjie.recyclerview.x.R.id.swipe_right);
        assertEquals("删除", AppDriver.texts(menu).get(0));
        menu.getChildAt(0).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppDriver.texts(dialog).contains("确定删除该收货地址？"));
        AppDriver.clickText(dialog, "确定");
        // One remaining child means the list reloaded after the server deleted 901; the store
        // checks then confirm that 902 became the default.
        AppDriver.waitFor(() -> list.getChildCount() == 1);

        assertNull(server.store().find("addresses", "address_id", "901"));
        assertEquals("1", Store.str(server.store().find("addresses", "address_id", "902"), "is_default"));
        assertTrue(AppDriver.texts(list).contains("张伟"));
        assertTrue(AppDriver.texts(list).contains("默认"));
    }

    @Test
    public void theAddButtonAndTheEditIconOpenTheAddressForm() {
        Activity addresses = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        RecyclerView list = listOf(addresses);

        // The edit icon sits inside row 1's content view, so the edit request carries 902 and
        // isAdd false.
        content(list.getChildAt(1)).findViewById(R.id.iv_edit_address).performClick();
        Intent edit = shadowOf(addresses).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("902", edit.getStringExtra("addressId"));
        assertEquals(false, edit.getBooleanExtra("isAdd", true));

        addresses.findViewById(R.id.tv_add_address).performClick();
        // getNextStartedActivity removes intents in order; the edit intent was already taken, so
        // this one comes from the add button.
        assertTrue(shadowOf(addresses).getNextStartedActivity().getBooleanExtra("isAdd", false));
    }

    /** The address row inside the swipe layout that wraps it. */
    private static View content(View row) {
        // Returns the first child of the swipe layout's content container, where the row's own
        // views live.
        return ((ViewGroup) row.findViewById(com.yanzhenjie.recyclerview.x.R.id.swipe_content)).getChildAt(0);
    }

    private static RecyclerView listOf(Activity addresses) {
        RecyclerView list = addresses.findViewById(R.id.rv_address_list);
        // The tests assume exactly two seeded addresses; the indexes 0 and 1 used above depend on
        // this count.
        AppDriver.waitFor(() -> list.getChildCount() == 2);
        return list;
    }
}
