/*
 * Drives the favourites screen of user 10001 against a local server. Setup starts the server,
 * saves that user as the logged-in one and adds a favourite post row to the server's "ranCollects"
 * table. Only then does it build the activity, so the post is already listed when the screen is
 * created. The first test walks the three tabs in order and waits for one known entry on each. The
 * second opens the post from its row and checks that the collect icon deletes the favourite row on
 * the server.
 */
package com.star.client.mine;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.support.UserManager;

import com.google.android.material.tabs.TabLayout;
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

/** Favourites of user 10001: service 303, store 204 and (added here) the 燃 post 504. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {
    /**
     * The post's exact content: tests find its row in the list and check its detail screen by this
     * text.
     */
    private static final String POST_504 = "塑料托盘租赁新客首月八折，支持上门回收。";

    private LocalServer server;
    private Activity favourites;

    @Before
    public void openFavourites() {
        server = LocalServer.start();
        UserManager.init();
        // The user JSON is read from the server's own store, so the saved login and the server's
        // record for 10001 agree; it is saved before the activity is built because setup()
        // creates, starts and resumes the screen in one call.
        UserManager.getInstance().saveUser(new Gson().fromJson(server.store().user("10001"), StarUserInfo.class));
        JsonObject post = new JsonObject();
        post.addProperty("user_id", "10001");
        post.addProperty("ran_id", "504");
        // Inserted before the activity exists, so the posts tab reads this favourite together with
        // the rest.
        server.store().insert("ranCollects", post);
        favourites = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theTabsShowTheFavouriteServicesStoresAndPosts() {
        // The services tab is the one open first, so a services entry marks the first load as
        // done.
        AppDriver.waitFor(() -> shows(favourites, "PE缠绕膜"));
        // The screen fills whichever list its current tab names when an answer arrives, so the
        // services answers still on their way are let in before the tab changes.
        long settled = System.currentTimeMillis() + 500;
        AppDriver.waitFor(() -> System.currentTimeMillis() > settled);

        selectTab(1);
        AppDriver.waitFor(() -> shows(favourites, "浦东塑料托盘租赁"));

        selectTab(2);
        AppDriver.waitFor(() -> shows(favourites, POST_504));
    }

    @Test
    public void aFavouritePostOpensAndCanBeTakenOutOfFavourites() {
        selectTab(2);
        AppDriver.waitFor(() -> shows(favourites, POST_504));
        // The click goes to the row's ll_info view, and AppDriver.follow returns the screen that
        // click started from the favourites activity.
        Screens.rowOf(favourites.getWindow().getDecorView(), POST_504).findViewById(R.id.ll_info).performClick();
        Activity post = AppDriver.follow(favourites);
        assertTrue(post instanceof CollectRanInfoActivity);
        assertTrue(shows(post, POST_504));

        post.findViewById(R.id.iv_collect).performClick();

        // Unfavouriting is checked only on the server: the wait ends once no ranCollects row with
        // ran_id 504 remains.
        AppDriver.waitFor(() -> server.store().find("ranCollects", "ran_id", "504") == null);
    }

    /**
     * Clicks the tab's own view, as a tap would, and then runs an AppDriver wait whose condition
     * is already true, before the caller waits for its own entry.
     */
    private void selectTab(int index) {
        TabLayout tabs = favourites.findViewById(R.id.tab_my_order);
        tabs.getTabAt(index).view.performClick();
        AppDriver.waitFor(() -> true);
    }

    /**
     * Searches from the window's decor view, so every view in the activity's window is included,
     * not only its content layout.
     */
    private static boolean shows(Activity activity, String text) {
        return AppDriver.texts(activity.getWindow().getDecorView()).contains(text);
    }
}
