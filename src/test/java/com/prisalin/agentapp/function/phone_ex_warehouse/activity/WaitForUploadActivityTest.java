/*
 * Drives the waiting-photo screen and the photo upload against a local server started for each
 * test. A photo is saved on the device through PhoneExWarehouseActivity.savePhoto. It is then
 * either shown on the waiting screen reached from the sign-out tile, or sent by
 * UploadManager.uploadPhoto, whose success shows as the saved file disappearing and the server
 * store holding the record. The network type and the mobile-data preference decide whether an
 * upload starts, so the test sets the active network through the Robolectric connectivity shadow.
 * After each test, screens are closed, the server stopped and RxJava's scheduler hooks reset.
 */
package com.prisalin.agentapp.function.phone_ex_warehouse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import app.support.UserManager;

import com.insthub.cat.android.R;
import com.prisalin.agentapp.AgentDriver;
import com.prisalin.agentapp.AgentScreens;
import com.prisalin.agentapp.function.phone_ex_warehouse.net.manager.UploadManager;
import com.prisalin.agentapp.function.phone_ex_warehouse.service.UploadPhotoService;
import com.star.client.AppDriver;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Base64;
import java.util.List;

import localserver.LocalServer;

/** Sign-out photos: they wait on the phone (待上传), and UploadManager sends them to the photo server. */
@RunWith(RobolectricTestRunner.class)
public class WaitForUploadActivityTest {
    /**
     * The photo bytes; the upload test later expects exactly these bytes, Base64-encoded, as the
     * ship's stored sign photo data.
     */
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};

    private final AgentScreens agent = new AgentScreens();
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void startServer() {
        server = LocalServer.start();
        UserManager.init();
    }

    @After
    public void stopServer() {
        agent.closeAll();
        server.stop();
        // Undoes the trampoline IO scheduler that the upload test installs, so later tests do not
        // run IO work on the calling thread.
        RxJavaPlugins.reset();
    }

    @Test
    public void aWaitingPhotoIsListedAndTheToggleStopsAndStartsItsUpload() {
        // Saved before the screen opens so the waiting count reads one.
        PhoneExWarehouseActivity.savePhoto("express_prisalin", "YD1000000005", JPEG);
        Activity signOut = agent.tile(agent.logIn(), "拍照出库");
        // The right-hand title button of the sign-out screen opens the waiting list.
        signOut.findViewById(R.id.right).performClick();
        Activity waiting = AppDriver.follow(signOut);
        // The list fills in asynchronously, so the count is awaited before the rows are checked.
        AppDriver.waitFor(() -> texts(waiting).contains("待上传出库图片数量：1"));
        assertTrue(texts(waiting).containsAll(List.of("快递公司：普瑞萨林速递", "运单号    ：YD1000000005")));

        // The same control toggles: the first click stops UploadPhotoService and the second starts
        // it again, each with its own toast.
        waiting.findViewById(R.id.iv_edit_address).performClick();
        assertEquals("关闭上传", ShadowToast.getTextOfLatestToast());
        assertEquals(UploadPhotoService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        waiting.findViewById(R.id.iv_edit_address).performClick();
        assertEquals("开启上传", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UploadPhotoService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void photosGoUpOnWifiOrOverMobileDataOnlyWhenAllowedAndTheServerKeepsThem() {
        // the photo is read at once, so a started upload shows as the main thread's next task
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        AgentDriver.signIn(server, AgentScreens.PHONE);
        File first = PhoneExWarehouseActivity.savePhoto("express_prisalin", "YD1000000005", JPEG);

        network(ConnectivityManager.TYPE_MOBILE);
        UploadManager.uploadPhoto(app);
        // On mobile data with the preference unset, uploadPhoto queues nothing on the main thread,
        // so the looper stays idle and no upload has started.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());

        // Allowing mobile-data uploads lets the same call send the photo; the test waits until the
        // saved file is gone.
        UserManager.getPreferences().putBoolean("photo_4g_upload", true);
        UploadManager.uploadPhoto(app);
        AppDriver.waitFor(() -> !first.exists());
        // The server keeps an upload row of kind signPhoto and writes the photo, Base64-encoded,
        // onto the ship with the same id.
        assertEquals("signPhoto", server.store().find("uploads", "shipId", "YD1000000005").get("kind").getAsString());
        assertEquals(Base64.getEncoder().encodeToString(JPEG),
                server.store().find("agentShips", "shipId", "YD1000000005").get("signPhotoData").getAsString());

        // Mobile data is forbidden again so only the Wi-Fi network lets the second upload through.
        UserManager.getPreferences().putBoolean("photo_4g_upload", false);
        File second = PhoneExWarehouseActivity.savePhoto("express_prisalin", "YD1000000002", JPEG);
        network(ConnectivityManager.TYPE_WIFI);
        UploadManager.uploadPhoto(app);
        AppDriver.waitFor(() -> !second.exists());
        // The upload row carries the agent id of the signed-in phone account.
        assertEquals("A30001", server.store().find("uploads", "shipId", "YD1000000002").get("agentId").getAsString());
    }

    private void network(int type) {
        // Replaces the connectivity service's active network with a connected one of the given
        // type, such as TYPE_MOBILE or TYPE_WIFI; later checks see it until it is replaced.
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static List<String> texts(Activity a) {
        // Collects the texts shown anywhere in the activity's window.
        return AppDriver.texts(a.getWindow().getDecorView());
    }
}
