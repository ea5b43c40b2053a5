package com.star.client.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;

import app.support.UserManager;

import com.star.client.AppDriver;
import com.star.client.login.StarLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

/** The home screen's tab gate: without a stored user only the home tab opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabHostTest {
    private LocalServer server;

    @Before
    public void startServer() {
        server = LocalServer.start();
        UserManager.init();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void withoutAUserTheMeTabAsksForLoginAndHomeStays() {
        StarHomeActivity home = Robolectric.buildActivity(StarHomeActivity.class).setup().get();
        TabHost tabs = home.tabHost;
        shadowOf(home).clearNextStartedActivities();

        // What a tap on the "我的" tab does (Robolectric's TabHost draws no tab bar to tap).
        tabs.setCurrentTab(3);
        AppDriver.waitFor(() -> true);

        assertEquals(0, tabs.getCurrentTab());
        assertTrue(ShadowToast.showedToast("请先登录"));
        assertEquals(StarLoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
