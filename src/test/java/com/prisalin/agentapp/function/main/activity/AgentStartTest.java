/*
 * Robolectric tests of the agent's start-up path, from the launcher intent through the launch ad
 * or the guide. With a kept login the launcher hands over to the ad, whose countdown leads on to
 * the hub. Without one it hands over to the guide, whose last page offers login or registration.
 * The ad tests build AdvertiseActivity directly and step the main looper's clock to check the
 * countdown's timing and that tapping the ad opens its page and stops the countdown.
 */
package com.prisalin.agentapp.function.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.support.UserManager;

import com.insthub.cat.android.R;
import com.prisalin.agentapp.AgentScreens;
import com.prisalin.agentapp.function.user.activity.LoginActivity;
import com.prisalin.agentapp.function.user.activity.RegisterAccountActivity;
import com.star.client.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import localserver.LocalServer;

/** The agent's start from its launcher: the launch ad (loadPicture, countdown, tap) and the guide. */
@RunWith(RobolectricTestRunner.class)
public class AgentStartTest {
    /**
     * Used here both to keep a login and to close the opened screens after each test.
     */
    private final AgentScreens screens = new AgentScreens();
    private LocalServer server;

    @Before
    public void startServer() {
        server = LocalServer.start();
        UserManager.init();
    }

    @After
    public void stopServer() {
        screens.closeAll();
        server.stop();
    }

    /** LoginActivity as the device's launcher starts it. */
    private static Intent launcher() {
        // Started with the main action and launcher category, the same way the device launcher
        // starts it, so LoginActivity chooses where to go next.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LoginActivity.class);
    }

    @Test
    public void aKeptLoginStartsThroughTheAdToTheHub() {
        // Logging in first leaves a kept login, which sends the launch to the ad.
        screens.logIn();

        Activity launcher = AppDriver.start(launcher());

        Activity ad = AppDriver.follow(launcher);
        assertTrue(ad instanceof AdvertiseActivity);
        // The launcher screen finishes itself once it has handed over.
        assertTrue(launcher.isFinishing());
        View countDown = ad.findViewById(R.id.tv_count_down);
        AppDriver.waitFor(() -> countDown.getVisibility() == View.VISIBLE);
        // Advancing the main looper five seconds runs the countdown to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(AppDriver.follow(ad) instanceof HomeActivity);
    }

    @Test
    public void withoutAKeptLoginTheGuideLeadsToTheLoginThatStays() {
        // With no login kept, the launcher goes to the guide instead.
        Activity launcher = AppDriver.start(launcher());

        Activity guide = AppDriver.follow(launcher);
        assertTrue(guide instanceof WelcomeGuideActivity);
        assertTrue(launcher.isFinishing());
        ((android.view.ViewGroup) guide.findViewById(R.id.ll)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.clickText(guide.getWindow().getDecorView(), "登录");
        Activity login = AppDriver.follow(guide);
        assertTrue(login instanceof LoginActivity);
        // Unlike the launcher, the login screen reached from the guide stays open.
        assertFalse(login.isFinishing());
    }

    /**
     * Builds the ad screen directly and returns once the countdown view becomes visible.
     */
    private static Activity adShown() {
        Activity ad = Robolectric.buildActivity(AdvertiseActivity.class).setup().get();
        View countDown = ad.findViewById(R.id.tv_count_down);
        AppDriver.waitFor(() -> countDown.getVisibility() == View.VISIBLE);
        return ad;
    }

    @Test
    public void theAdCountsDownFourSecondsThenOpensTheHub() {
        Activity ad = adShown();
        // Nothing is started after three seconds but the hub is started by five, so the hand-over
        // happens in between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(ad).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(HomeActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void tappingTheServersAdOpensItsPageAndNotTheHub() {
        Activity ad = adShown();

        // The tap opens the server's ad page, carrying its title and image URL.
        ad.findViewById(R.id.iv_active_advert).performClick();

        Intent page = shadowOf(ad).getNextStartedActivity();
        assertEquals(AdvertiseWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("新店开业季", page.getStringExtra("title"));
        assertEquals(server.baseUrl() + "/img/agent-ad-1.png", page.getStringExtra("url"));
        // The page built from that intent shows the title it was given.
        Activity web = Robolectric.buildActivity(AdvertiseWebViewActivity.class, page).setup().get();
        assertTrue(AppDriver.texts(web.getWindow().getDecorView()).contains("新店开业季"));
        // Five more seconds pass with no hub started, so the tap has stopped the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(ad).getNextStartedActivity());
    }

    @Test
    public void theGuidesLastPageLeadsToLoginOrRegistration() {
        Activity guide = Robolectric.buildActivity(WelcomeGuideActivity.class).setup().get();
        android.view.ViewGroup dots = guide.findViewById(R.id.ll);
        dots.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity removes the intent it returns, so each button's intent is checked
        // straight after its own click.
        AppDriver.clickText(guide.getWindow().getDecorView(), "注册");
        assertEquals(RegisterAccountActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        AppDriver.clickText(guide.getWindow().getDecorView(), "登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
