/*
 * Tests the Me tab of StarHomeActivity for user 10001, which setup stores against a LocalServer.
 * openMeTab starts the home screen on tab index 3 through EXTRA_TAB and waits until that tab's
 * views exist. The tests check that the profile and counts load from the server, that a current
 * userCoupons row shows an icon leading to DiscountDetailAty with its date range, and that each
 * menu entry starts its screen.
 */
package com.star.client.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.support.UserManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.star.client.AppDriver;
import com.star.client.address.activity.AddressListActivity;
import com.star.client.ask.activity.AskOrderListActivity;
import com.star.client.association.AssociationListActivity;
import com.star.client.login.net.StarUserInfo;
import com.star.client.main.StarHomeActivity;
import com.star.client.order.activity.MyOrdersActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

import localserver.LocalServer;

/** The "Me" tab (MineFragment, the home screen's fourth tab) of user 10001. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private LocalServer server;

    @Before
    public void storeUser() {
        server = LocalServer.start();
        UserManager.init();
        UserManager.getInstance().saveUser(new Gson().fromJson(server.store().user("10001"), StarUserInfo.class));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theMeTabShowsTheProfileAndTheCountsFromTheServer() {
        // Adds a subscriptions row with 10001 as subUserId before the tab opens, so the counts the
        // tab fetches include it, and the fans count is then expected to be 2.
        JsonObject fan = new JsonObject();
        fan.addProperty("user_id", "10002");
        fan.addProperty("subUserId", "10001");
        server.store().insert("subscriptions", fan);

        Activity home = openMeTab();

        // Only the fan count is awaited, and the other counts are read straight after it.
        AppDriver.waitFor(() -> "2".equals(text(home, R.id.fans_tv)));
        assertEquals("1", text(home, R.id.like_tv));
        assertEquals("1", text(home, R.id.publish_tv));
        assertEquals("演示用户", text(home, R.id.tv_user_name));
        assertEquals("13800000001", text(home, R.id.tv_user_phone));
        // With no coupon row for the user, the discount icon stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.iv_discount).getVisibility());
    }

    @Test
    public void aHeldCouponShowsItsIconWhichOpensItsValidity() {
        // The dates come from today's date so the coupon is current whenever the test runs, in
        // LocalDate's yyyy-MM-dd form.
        String begin = LocalDate.now().toString();
        // The end date is 29 days after the begin date.
        String end = LocalDate.now().plusDays(29).toString();
        JsonObject coupon = new JsonObject();
        coupon.addProperty("user_id", "10001");
        coupon.addProperty("coupon_id", "701");
        coupon.addProperty("beginTime", begin);
        coupon.addProperty("endTime", end);
        server.store().insert("userCoupons", coupon);
        Activity home = openMeTab();
        // The icon appears only after the coupon data loads, so its visibility is awaited.
        AppDriver.waitFor(() -> home.findViewById(R.id.iv_discount).getVisibility() == View.VISIBLE);

        home.findViewById(R.id.iv_discount).performClick();
        Activity validity = AppDriver.follow(home);

        assertTrue(validity instanceof DiscountDetailAty);
        // The validity line is expected to use the begin and end strings exactly as they were
        // inserted.
        AppDriver.waitFor(() -> AppDriver.texts(validity.getWindow().getDecorView())
                .contains("有效期自" + begin + "至" + end));
    }

    @Test
    public void theMenuOpensItsScreens() {
        // LinkedHashMap keeps the entries in insertion order, so the clicks happen in the listed
        // order.
        Map<Integer, Class<?>> menu = new LinkedHashMap<>();
        menu.put(R.id.iv_setting, SettingActivity.class);
        menu.put(R.id.iv_red_packet, DiscountWebAty.class);
        menu.put(R.id.fans_ll, MyFansAty.class);
        menu.put(R.id.like_ll, MyLikeAty.class);
        menu.put(R.id.publish_ll, MyCommentAty.class);
        menu.put(R.id.tv_my_order, MyOrdersActivity.class);
        menu.put(R.id.tv_xunjiadan, AskOrderListActivity.class);
        menu.put(R.id.tv_xiedan, AssociationListActivity.class);
        menu.put(R.id.rl_collection, MyCollectionActivity.class);
        menu.put(R.id.rl_bind_invitation, BindPartnerActivity.class);
        menu.put(R.id.rl_future_partner, FuturePartnerActivity.class);
        menu.put(R.id.rl_address, AddressListActivity.class);
        Activity home = openMeTab();
        // Drops the activities started while the tab opened, so each click's intent is the next
        // one in the queue.
        shadowOf(home).clearNextStartedActivities();

        for (Map.Entry<Integer, Class<?>> item : menu.entrySet()) {
            home.findViewById(item.getKey()).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass reads only its
            // own click.
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(item.getValue().getName(), opened.getComponent().getClassName());
        }
    }

    private static Activity openMeTab() {
        // Index 3 is the Me tab.
        Intent intent = new Intent().putExtra(StarHomeActivity.EXTRA_TAB, 3);
        Activity home = Robolectric.buildActivity(StarHomeActivity.class, intent).setup().get();
        // Waits until the Me tab's views are in the activity before a test looks them up.
        AppDriver.waitFor(() -> home.findViewById(R.id.fans_tv) != null);
        return home;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
