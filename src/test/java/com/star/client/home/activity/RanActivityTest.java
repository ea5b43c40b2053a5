/*
 * Drives RanActivity for logged-in user 10001 against a LocalServer. One test keeps only card 502
 * in the "rans" rows, collects it, and checks the icon and the ranCollects row before closing. The
 * other changes the user's token on the server so the request is refused, and checks the toast
 * with the server's message. Both end in assertHomeOpened, which checks that the screen finishes
 * and starts StarHomeActivity.
 */
package com.star.client.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.support.UserManager;

import com.google.gson.Gson;
import com.insthub.cat.android.R;
import com.star.client.AppDriver;
import com.star.client.login.net.StarUserInfo;
import com.star.client.main.StarHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;
import localserver.Store;

@RunWith(RobolectricTestRunner.class)
public class RanActivityTest {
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
    public void aCardIsCollectedOnTheServerAndClosingOpensTheHomeScreen() {
        // Every ran except 502 is deleted, so the first card shown is known.
        server.store().delete("rans", ran -> !"502".equals(Store.str(ran, "ran_id")));
        Activity ran = Robolectric.buildActivity(RanActivity.class).setup().get();
        RecyclerView cards = ran.findViewById(R.id.card_view);
        // Cards are bound after the server answers, so the test waits for a child view before
        // reading it.
        AppDriver.waitFor(() -> cards.getChildCount() > 0);
        View card = cards.getChildAt(0);
        assertTrue(AppDriver.texts(card).contains("缠绕膜本周特价，满十卷送打包带一捆。"));

        ImageView collect = card.findViewById(R.id.iv_collect);
        collect.performClick();
        // The icon counts as collected once its drawable was created from the collected-state
        // resource.
        AppDriver.waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.icon_hot_collect);
        assertEquals("502", Store.str(server.store().find("ranCollects", "user_id", "10001"), "ran_id"));

        ran.findViewById(R.id.iv_close).performClick();
        assertHomeOpened(ran);
    }

    @Test
    public void aRejectedDrawShowsTheServersMessageAndOpensTheHomeScreen() {
        // Only the server's copy of the token changes, so the token the app saved no longer
        // matches and the server refuses the request.
        server.store().user("10001").addProperty("token", "changed");

        Activity ran = Robolectric.buildActivity(RanActivity.class).setup().get();
        // A refused draw finishes the screen without any tap.
        AppDriver.waitFor(ran::isFinishing);

        assertHomeOpened(ran);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    private static void assertHomeOpened(Activity ran) {
        // isFinishing alone is not enough, so the next check also needs the home screen to have
        // been started from here.
        assertTrue(ran.isFinishing());
        assertEquals(StarHomeActivity.class.getName(),
                shadowOf(ran).getNextStartedActivity().getComponent().getClassName());
    }
}
