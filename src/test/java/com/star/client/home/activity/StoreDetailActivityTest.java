/*
 * Drives StoreDetailActivity for store 201 with user 10001 logged in. One test reads the store's
 * header, goods and phone, then taps the second goods row and checks the ServiceDetailActivity
 * intent it starts. The other toggles the favourite twice and checks the button label and the
 * storeCollects row after each tap. open() passes store_id and waits until a goods name shows, so
 * both tests start with the page loaded.
 */
package com.star.client.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.support.UserManager;

import com.google.gson.Gson;
import com.insthub.cat.android.R;
import com.star.client.AppDriver;
import com.star.client.login.net.StarUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import localserver.LocalServer;
import localserver.Store;

/** The store page: its goods and intro tabs, and the favourite. */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailActivityTest {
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
    public void theGoodsTabListsTheStoresGoodsAndATapOpensOne() {
        Activity page = open("201");
        List<String> texts = AppDriver.texts(page.getWindow().getDecorView());
        // Text as the page builds it, including the monthly order count and the phone line with
        // its spacing.
        assertTrue(texts.contains("月订单126"));
        assertTrue(texts.contains("川字型木托盘"));
        assertTrue(texts.contains("免熏蒸出口托盘"));
        assertTrue(texts.contains("商家电话    0571-88880201"));

        RecyclerView goods = page.findViewById(R.id.rv_store_info);
        // Child 1 is the second row, which holds goods 302.
        goods.getChildAt(1).findViewById(R.id.ll_content).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ServiceDetailActivity.class.getName(), next.getComponent().getClassName());
        // The goods id reaches the detail screen as the service_id extra that its own tests use.
        assertEquals("302", next.getStringExtra("service_id"));
    }

    @Test
    public void theFavouriteTogglesOnTheServer() {
        Activity page = open("201");
        TextView collect = page.findViewById(R.id.tv_collect);
        // Before any tap, store 201 is not a favourite of 10001.
        assertEquals("收藏", collect.getText().toString());

        collect.performClick();
        AppDriver.waitFor(() -> collect.getText().toString().equals("取消收藏"));
        // The favourite is stored as a row linking store 201 to user 10001.
        assertEquals("10001", Store.str(server.store().find("storeCollects", "store_id", "201"), "user_id"));

        collect.performClick();
        AppDriver.waitFor(() -> collect.getText().toString().equals("收藏"));
        // The second tap removes the row, not only the label.
        assertNull(server.store().find("storeCollects", "store_id", "201"));
    }

    private static Activity open(String storeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDetailActivity.class)
                .putExtra("store_id", storeId);
        Activity page = Robolectric.buildActivity(StoreDetailActivity.class, intent).setup().get();
        View decor = page.getWindow().getDecorView();
        // Waiting for a goods name makes sure the server's answer is already shown.
        AppDriver.waitFor(() -> AppDriver.texts(decor).contains("免熏蒸出口托盘"));
        return page;
    }
}
