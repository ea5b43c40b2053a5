/*
 * Robolectric tests of the Me screen: counts carried over from the hub, the SMS balance, logout
 * and the entries that open other screens. The first test opens the hub, waits for its counts and
 * then follows into Me, which shows those counts and fetches the SMS balance itself. The other
 * tests build MineActivity directly and read each started intent through the Robolectric shadow.
 * Every test signs in through AgentDriver against a fresh LocalServer.
 */
package com.prisalin.agentapp.function.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.support.UserManager;

import com.insthub.cat.android.R;
import com.prisalin.agentapp.AgentDriver;
import com.prisalin.agentapp.function.mine.activity.AboutUsActivity;
import com.prisalin.agentapp.function.mine.activity.FeedbackActivity;
import com.prisalin.agentapp.function.mine.activity.MyWalletActivity;
import com.prisalin.agentapp.function.mine.activity.SettingActivity;
import com.prisalin.agentapp.function.mine.activity.ShareActivity;
import com.prisalin.agentapp.function.mine.activity.StoreInformationActivity;
import com.prisalin.agentapp.function.mine.activity.bill.activity.BillActivity;
import com.prisalin.agentapp.function.smsRecharge.SmsRechargeActivity;
import com.prisalin.agentapp.function.standardization.StandardizationActivity;
import com.prisalin.agentapp.function.user.activity.LoginActivity;
import com.prisalin.agentapp.function.user.activity.ModifyPwdActivity;
import com.star.client.AppDriver;
import com.star.client.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import localserver.LocalServer;

/** Me (MineActivity): yesterday's counts kept by the hub, the SMS balance, its entries and logout. */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {
    private LocalServer server;

    @Before
    public void signIn() {
        server = LocalServer.start();
        UserManager.init();
        AgentDriver.signIn(server, "13900000001");
    }

    @After
    public void stopServer() {
        // No AgentScreens is used here, so only the server needs stopping.
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void meShowsTheCountsTheHubFetchedAndTheSmsBalance() {
        Activity hub = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Me shows the counts the hub fetched, so they are awaited on the hub before Me is opened.
        AppDriver.waitFor(() -> "2".equals(text(hub, R.id.tv_ticket_delivery)));
        hub.findViewById(R.id.iv_home_mine).performClick();

        Activity me = AppDriver.follow(hub);

        assertEquals("西湖文三路驿站", text(me, R.id.tv_agent_name));
        assertEquals("2", text(me, R.id.tv_yesterday_all));
        // This field shows 3, the same value the hub shows for yesterday's arrivals.
        assertEquals("3", text(me, R.id.tv_earnings));
        // The SMS balance arrives later than the screen, so it is awaited.
        AppDriver.waitFor(() -> "120条".equals(text(me, R.id.tv_sms_count)));
    }

    @Test
    public void logoutAsksThenReturnsToLogin() {
        Activity me = Robolectric.buildActivity(MineActivity.class).setup().get();
        // Turned on after the screen is built so that logout has to switch it off; with a default
        // of true, only a stored false passes the last check.
        UserManager.getPreferences().putBoolean("public_auto_login", true);

        AppDriver.clickText(me.getWindow().getDecorView(), "退出登录");
        View dialog = Screens.dialog();
        assertTrue(AppDriver.texts(dialog).contains("确定退出登录状态？"));
        AppDriver.clickText(dialog, "确定");

        Intent login = shadowOf(me).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent must carry FLAG_ACTIVITY_CLEAR_TOP, and Me must be finishing.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(me.isFinishing());
        assertFalse(UserManager.getPreferences().getBoolean("public_auto_login", true));
    }

    @Test
    public void eachEntryOpensItsScreen() {
        // Each clickable view id maps to the screen it should open, and the entries are clicked in
        // insertion order.
        Map<Integer, Class<? extends Activity>> screens = new LinkedHashMap<>();
        screens.put(R.id.rl_message, StoreInformationActivity.class);
        screens.put(R.id.tv_my_wallet, MyWalletActivity.class);
        screens.put(R.id.tv_bill, BillActivity.class);
        screens.put(R.id.tv_sms_count, SmsRechargeActivity.class);
        screens.put(R.id.tv_standardization, StandardizationActivity.class);
        screens.put(R.id.tv_modify, ModifyPwdActivity.class);
        screens.put(R.id.tv_settings, SettingActivity.class);
        screens.put(R.id.tv_share, ShareActivity.class);
        screens.put(R.id.tv_feedback, FeedbackActivity.class);
        screens.put(R.id.tv_about_us, AboutUsActivity.class);
        Activity me = Robolectric.buildActivity(MineActivity.class).setup().get();

        for (Map.Entry<Integer, Class<? extends Activity>> screen : screens.entrySet()) {
            me.findViewById(screen.getKey()).performClick();
            // getNextStartedActivity removes the intent it returns, so each click's intent is read
            // on its own.
            Intent opened = shadowOf(me).getNextStartedActivity();
            assertEquals(screen.getValue().getName(), opened.getComponent().getClassName());
            // Building each opened screen from its intent checks that it starts.
            Robolectric.buildActivity(screen.getValue(), opened).setup();
        }
    }
}
