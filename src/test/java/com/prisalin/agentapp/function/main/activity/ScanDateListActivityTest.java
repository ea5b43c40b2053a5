/*
 * Tests the failed-upload page of the scan list screen, reached by logging in and clicking the
 * hub's today-arrivals count. Setup opens the fail tab and takes the view of page 1 from the
 * screen's static page cache, requiring row YD1000000013 to be there before any test runs. One
 * test re-sends a single row and expects only that row to leave the list. The other uploads
 * everything, expects every failed scan to be applied and the fail table emptied, and then drives
 * the alarm service the screen starts, to check that the button is locked and unlocked after ten
 * simulated minutes.
 */
package com.prisalin.agentapp.function.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import app.support.UserManager;

import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.prisalin.agentapp.AgentScreens;
import com.prisalin.agentapp.function.main.service.UploadAlarmService;
import com.star.client.AppDriver;
import com.star.client.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import localserver.LocalServer;

/** 上传失败: scans the server could not take, uploaded again one by one or all at once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1800dp")
public class ScanDateListActivityTest {
    private LocalServer server;
    private final AgentScreens agent = new AgentScreens();
    private Activity scans;
    /**
     * View of page 1 of the shared page cache, which the fail tab shows. The tests find rows and
     * read texts in it.
     */
    private View failed;

    @Before
    public void openFailedUploadsFromTheHubsArrivalCount() {
        server = LocalServer.start();
        UserManager.init();
        HomeActivity hub = agent.logIn();
        hub.findViewById(R.id.tv_today_arrive).performClick();
        scans = AppDriver.follow(hub);
        assertTrue(scans instanceof ScanDateListActivity);
        scans.findViewById(R.id.tv_fail_list).performClick();
        // The page view is read from the static cache rather than through the scans activity, so
        // it is the cached page's own view.
        failed = ScanDateListActivity.ScanPageCache.getOrCreatePage(1).getView();
        // The result is discarded. The call only demands that row YD1000000013 is loaded before a
        // test acts on the list.
        Screens.rowOf(failed, "YD1000000013");
    }

    @After
    public void tearDown() {
        agent.closeAll();
        server.stop();
    }

    @Test
    public void oneFailedArrivalIsUploadedAgain() {
        Screens.rowOf(failed, "YD1000000013").findViewById(R.id.btn_reSend).performClick();

        AppDriver.waitFor(() -> "重新上传成功，请稍等两分钟左右刷新".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("arrived", ship("YD1000000013").get("state").getAsString());
        // YD1000000004 stays "arrived" because only the scan of 13 was re-sent. Its row stays in
        // the list, and in the next test uploading all moves it to "signed".
        assertEquals("arrived", ship("YD1000000004").get("state").getAsString());
        AppDriver.waitFor(() -> !AppDriver.texts(failed).contains("YD1000000013"));
        assertTrue(AppDriver.texts(failed).contains("YD1000000004"));
    }

    @Test
    public void uploadingAllAppliesEveryScanAndLocksTheButtonForTenMinutes() {
        Button uploadAll = failed.findViewById(R.id.btn_upload_all);
        uploadAll.performClick();

        AppDriver.waitFor(() -> "重新上传成功，请稍等两分钟左右刷新".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("arrived", ship("YD1000000013").get("state").getAsString());
        assertEquals("signed", ship("YD1000000004").get("state").getAsString());
        assertTrue(server.store().rows("agentUploadFails").isEmpty());

        // Robolectric only records the intent of a started service and does not run it, so the
        // test builds UploadAlarmService itself from that intent and runs one start command.
        Intent alarm = shadowOf(scans).getNextStartedService();
        assertEquals(UploadAlarmService.class.getName(), alarm.getComponent().getClassName());
        ServiceController<UploadAlarmService> service = Robolectric.buildService(UploadAlarmService.class, alarm)
                .create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one simulated second of main-looper time, the service has locked the upload-all
        // button.
        assertFalse(uploadAll.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // After ten more simulated minutes, the button is enabled again with its original label,
        // and the screen has stopped the service.
        assertTrue(uploadAll.isEnabled());
        assertEquals("全部重新上传", uploadAll.getText().toString());
        assertEquals(UploadAlarmService.class.getName(),
                shadowOf(scans).getNextStoppedService().getComponent().getClassName());
        // The service was built by hand, so the test destroys it itself. closeAll in teardown only
        // closes the screens.
        service.destroy();
    }

    private JsonObject ship(String shipId) {
        return server.store().find("agentShips", "shipId", shipId);
    }
}
