/*
 * Covers the fans list and the follows list of user 10001 against a local server. The server
 * records each follow as a row of its subscriptions table, with user_id following subUserId. Setup
 * only logs the user in. Each test opens its screen through open, which waits until a known name
 * is listed, then taps that row's fans_iv button and checks both the row on screen and the table.
 */
package com.star.client.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import app.support.UserManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.star.client.AppDriver;
import com.star.client.Screens;
import com.star.client.login.net.StarUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

/** Fans (MyFansAty) and follows (MyLikeAty) of user 10001: 张伟 (10004) follows them, they follow 李秀英 (10003). */
@RunWith(RobolectricTestRunner.class)
public class MyFansAtyTest {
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
    public void followingAFanBackMarksThemAndAddsThemToMyFollows() {
        Activity fans = open(MyFansAty.class, "张伟");
        View fan = Screens.rowOf(decor(fans), "张伟");
        // Before the tap, the fan's row offers to follow back.
        assertTrue(AppDriver.texts(fan).contains("关注"));

        // The same fans_iv button follows on the fans screen and unfollows on the follows screen.
        fan.findViewById(R.id.fans_iv).performClick();

        // The row is looked up again because the list may redraw it after the answer comes back.
        AppDriver.waitFor(() -> AppDriver.texts(Screens.rowOf(decor(fans), "张伟")).contains("已关注"));
        // The new follow must also be stored as a subscriptions row from 10001 to 10004.
        assertTrue(follows("10001", "10004"));
        // The follows screen is opened only now, so waiting for the fan's name shows that the new
        // follow is listed; the user followed before must still be there too.
        Activity follows = open(MyLikeAty.class, "张伟");
        assertTrue(AppDriver.texts(decor(follows)).contains("李秀英"));
    }

    @Test
    public void unfollowingRemovesTheUserFromMyFollows() {
        Activity follows = open(MyLikeAty.class, "李秀英");
        View followed = Screens.rowOf(decor(follows), "李秀英");
        assertTrue(AppDriver.texts(followed).contains("取消关注"));

        followed.findViewById(R.id.fans_iv).performClick();

        // Unfollowing takes the user off the list entirely, rather than only changing the row's
        // label.
        AppDriver.waitFor(() -> !AppDriver.texts(decor(follows)).contains("李秀英"));
        assertFalse(follows("10001", "10003"));
    }

    /**
     * Scans every subscriptions row and returns true on the first row that pairs the two ids, so
     * duplicate rows make no difference.
     */
    private boolean follows(String user, String followed) {
        for (JsonObject row : server.store().rows("subscriptions")) {
            if (user.equals(row.get("user_id").getAsString()) && followed.equals(row.get("subUserId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds and fully starts the screen, then waits until shownName is listed, so callers get a
     * screen whose list has loaded.
     */
    private static Activity open(Class<? extends Activity> screen, String shownName) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        AppDriver.waitFor(() -> AppDriver.texts(decor(activity)).contains(shownName));
        return activity;
    }

    private static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
