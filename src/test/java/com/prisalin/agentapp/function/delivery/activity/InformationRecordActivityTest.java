/*
 * Drives 通知记录 from the hub tile against the agentSms records of a LocalServer. It covers the tabs
 * by status, the phone filter, the month chosen in SelectDateActivity, resending a failed notice
 * and deleting one from its detail. Tests that depend on dates rewrite createTime on stored
 * records before open runs, so the screen loads the changed data. open keeps the screen in
 * records, and tab finds a tab's page among that screen's fragments by the info_type argument.
 */
package com.prisalin.agentapp.function.delivery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.delivery.notinform.InformationListFragment;
import app.support.UserManager;

import com.google.android.material.tabs.TabLayout;
import com.insthub.cat.android.R;
import com.prisalin.agentapp.AgentScreens;
import com.prisalin.agentapp.function.mine.activity.bill.activity.SelectDateActivity;
import com.star.client.AppDriver;
import com.star.client.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import localserver.LocalServer;

/** 通知记录: the SMS notices sent, by status, phone and month; resending one, deleting one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1800dp")
public class InformationRecordActivityTest {
    private LocalServer server;
    private final AgentScreens agent = new AgentScreens();
    private Activity records;

    @Before
    public void setUp() {
        server = LocalServer.start();
        UserManager.init();
    }

    @After
    public void tearDown() {
        agent.closeAll();
        server.stop();
    }

    @Test
    public void theHubTileShowsTodaysCountAndAllNotices() {
        // Only S2's createTime is changed, and the header then reads 今日共发送：1 (失败：1 ).
        server.store().find("agentSms", "simId", "S2").addProperty("createTime", "0");
        open();

        View all = tab(0);
        // The all tab must show 1007 before the other rows are checked.
        Screens.rowOf(all, "1007");
        assertTrue(AppDriver.texts(all).containsAll(java.util.Arrays.asList("1008", "1001")));
        AppDriver.waitFor(() -> "今日共发送：1 (失败：1 )"
                .equals(((TextView) records.findViewById(R.id.tv_sms_count)).getText().toString()));
    }

    @Test
    public void theFailedTabListsOnlyFailedNotices() {
        open();
        ((TabLayout) records.findViewById(R.id.tab_information)).getTabAt(1).view.performClick();

        View failed = tab(1);
        Screens.rowOf(failed, "1008");
        assertFalse(AppDriver.texts(failed).contains("1007"));
        // The failed tab lists 1008 with 接收失败 and leaves out 1007.
        assertTrue(AppDriver.texts(failed).contains("接收失败"));
    }

    @Test
    public void aPhoneKeepsItsReceiversNotices() {
        open();
        // Waiting for 1008 first means that 1008 disappearing later shows the filtered reload, not
        // the first load.
        Screens.rowOf(tab(0), "1008");
        ((EditText) records.findViewById(R.id.et_phone_query)).setText("13800000007");
        records.findViewById(R.id.tv_query).performClick();

        AppDriver.waitFor(() -> !AppDriver.texts(tab(0)).contains("1008"));
        assertTrue(AppDriver.texts(tab(0)).contains("1007"));
    }

    @Test
    public void theChosenMonthKeepsItsNotices() {
        // S1 and S2 get different createTime values, so choosing a month keeps one notice and
        // drops the other.
        server.store().find("agentSms", "simId", "S1").addProperty("createTime", "0");
        server.store().find("agentSms", "simId", "S2").addProperty("createTime", "-40");
        open();
        Screens.rowOf(tab(0), "1008");

        records.findViewById(R.id.right).performClick();
        Activity dates = AppDriver.follow(records);
        assertTrue(dates instanceof SelectDateActivity);
        // tv_right picks the month; the date screen's result intent carries type "month".
        dates.findViewById(R.id.tv_right).performClick();
        Intent picked = shadowOf(dates).getResultIntent();
        assertEquals("month", picked.getStringExtra("type"));
        // receiveResult hands the picked intent to records with RESULT_OK, keyed by an intent for
        // SelectDateActivity.
        shadowOf(records).receiveResult(new Intent(records, SelectDateActivity.class), Activity.RESULT_OK, picked);

        AppDriver.waitFor(() -> !AppDriver.texts(tab(0)).contains("1008"));
        assertTrue(AppDriver.texts(tab(0)).contains("1007"));
    }

    @Test
    public void aFailedNoticeIsResentOnceAndThenShownResent() {
        open();
        View failed = Screens.rowOf(tab(0), "1008");
        // 重发短信 on the failed row resends it. The store then marks S2 with resend "1" and holds a
        // second agentSms record for YD1000000008.
        AppDriver.clickText(failed, "重发短信");

        AppDriver.waitFor(() -> "短信重发成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", server.store().find("agentSms", "simId", "S2").get("resend").getAsString());
        assertEquals(2, server.store().findAll("agentSms", "shipId", "YD1000000008").size());
        // the list reloads a moment later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        AppDriver.waitFor(() -> AppDriver.texts(tab(0)).contains("已重发"));
    }

    @Test
    public void aNoticesDetailDeletesIt() {
        open();
        // ll_front on the row opens InformationDetailActivity.
        Screens.rowOf(tab(0), "1007").findViewById(R.id.ll_front).performClick();
        Activity detail = AppDriver.follow(records);
        assertTrue(detail instanceof InformationDetailActivity);
        // The texts are joined with | so the waybill can be found inside longer strings.
        assertTrue(String.join("|", AppDriver.texts(detail.getWindow().getDecorView())).contains("YD1000000007"));

        // right deletes the notice: the detail closes with RESULT_OK and S1 is gone from the
        // store.
        detail.findViewById(R.id.right).performClick();

        AppDriver.waitFor(detail::isFinishing);
        assertNull(server.store().find("agentSms", "simId", "S1"));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    private void open() {
        records = agent.tile(agent.logIn(), "通知记录");
    }

    /** The page of the tab that lists notices of this type (0 all, 1 failed, 2 waiting, 3 received). */
    private View tab(int type) {
        // Walks the support FragmentManager's fragments, skips any that aren't
        // InformationListFragment, and returns the view of the first one whose info_type argument
        // matches.
        for (Fragment fragment : ((FragmentActivity) records).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InformationListFragment && fragment.getArguments().getInt("info_type") == type) {
                return fragment.getView();
            }
        }
        // If no page matches, the test fails with an error naming the type.
        throw new AssertionError("no tab of type " + type);
    }
}
