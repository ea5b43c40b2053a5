/*
 * Walks the store standardization flow against a fresh local server with a simulated phone, which
 * has camera and location permissions granted and a last known network location set. Photos are
 * taken by answering each camera intent the app starts and writing a small JPEG to the file that
 * intent names. The application test submits three photos and checks the stored agentStandards
 * row. The other two tests first mark the application waiting and call the server's audit hook by
 * reflection to pass or fail it. They then check the acceptance form's area rule or the reapply
 * path.
 */
package com.prisalin.agentapp.function.standardization;

import static com.prisalin.agentapp.ServiceSteps.type;
import static com.prisalin.agentapp.ServiceSteps.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.insthub.cat.android.R;
import com.prisalin.agentapp.AgentScreens;
import com.prisalin.agentapp.ServiceSteps;
import com.star.client.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;

import agent.util.FileUtils;
import app.support.UserManager;
import localserver.LocalServer;
import localserver.Store;

/** Store standardization (标准化): the application with its photos and location, the audit, the acceptance. */
@RunWith(RobolectricTestRunner.class)
public class StandardizationTest {
    private final AgentScreens screens = new AgentScreens();
    private LocalServer server;

    @Before
    public void startServer() {
        ServiceSteps.freshProcess();
        server = LocalServer.start();
        UserManager.init();
        // a phone with a camera and location services, allowed to use them, in Hangzhou
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The location is stamped with the current time and set as the network provider's last
        // known location; the application test later expects the stored latitude 30.2741.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        here.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    @After
    public void stopServer() {
        screens.closeAll();
        server.stop();
    }

    @Test
    public void aStandardApplicationWithItsPhotosAndLocationGoesToAudit() throws Exception {
        Activity standard = openStandardization();
        waitForText(standard, "未申请审核");
        // With no application yet (未申请审核), the check button only toasts that an application must
        // come first.
        standard.findViewById(R.id.tv_standardization_check).performClick();
        assertEquals("请先进行门店标准化申请", ShadowToast.getTextOfLatestToast());
        standard.findViewById(R.id.tv_standardization_apply).performClick();
        // The apply button opens a dialog, and the choice inside it starts StoreApplyActivity.
        ServiceSteps.inDialog(R.id.tv_standard_apply).performClick();
        Activity apply = AppDriver.follow(standard);
        assertTrue(apply instanceof StoreApplyActivity);
        takePhoto(apply, R.id.iv_cashier);
        takePhoto(apply, R.id.iv_operating_area);
        // Three photos are taken here, matching the applyImages count of 3 asserted after
        // submission.
        takePhoto(apply, R.id.iv_store_outlook);

        apply.findViewById(R.id.btn_next_step).performClick();

        Activity submitted = AppDriver.follow(apply);
        assertTrue(submitted instanceof StandardSubmitActivity);
        waitForText(submitted, "标准化申请提交成功");
        JsonObject state = state();
        assertEquals("audit_waiting", state.get("applyAuditState").getAsString());
        assertEquals(0, state.get("agentType").getAsInt());
        assertEquals(3, state.get("applyImages").getAsInt());
        assertEquals("30.2741", state.get("latitude").getAsString());
    }

    @Test
    public void afterAPassedApplicationTheAcceptanceIsSentWithItsAreas() throws Exception {
        // The agent's row is set to audit_waiting in the store, with no screen involved, so the
        // hook has an application to decide.
        state().addProperty("applyAuditState", "audit_waiting");
        // acceptance false picks the application audit and pass true approves it, so the screen
        // shows 申请通过 and the check button opens the acceptance form.
        assertTrue(audit(false, true, ""));
        Activity standard = openStandardization();
        waitForText(standard, "申请通过");
        standard.findViewById(R.id.tv_standardization_check).performClick();
        Activity accept = AppDriver.follow(standard);
        assertTrue(accept instanceof StoreAcceptActivity);
        type(accept, R.id.et_store_area, "30");
        type(accept, R.id.et_package_area, "30");
        for (int photo : new int[]{R.id.iv_store_business_license, R.id.iv_decorate_cashier,
                R.id.iv_decorate_operating_area, R.id.iv_decorate_store_board, R.id.iv_decorate_store_outlook}) {
            takePhoto(accept, photo);
        }
        accept.findViewById(R.id.btn_next_step).performClick();
        // Equal areas are refused: a package area of 30 is not less than a store area of 30.
        assertEquals("包裹存放区面积应小于门店总面积", ShadowToast.getTextOfLatestToast());

        // 12 is below 30, so the next tap submits and the stored storageArea becomes 12.
        type(accept, R.id.et_package_area, "12");
        accept.findViewById(R.id.btn_next_step).performClick();

        Activity status = AppDriver.follow(accept);
        assertTrue(status instanceof AuditStatusActivity);
        waitForText(status, "验收中");
        // Submitting the acceptance puts checkAuditState into audit_waiting, shown on screen as
        // 验收中.
        assertEquals("audit_waiting", state().get("checkAuditState").getAsString());
        assertEquals("12", state().get("storageArea").getAsString());
    }

    @Test
    public void aFailedApplicationShowsTheReasonAndCanBeMadeAgain() throws Exception {
        state().addProperty("applyAuditState", "audit_waiting");
        // pass false with a reason fails the application, and that reason must later appear on the
        // status screen.
        assertTrue(audit(false, false, "门头照片不清晰"));
        Activity standard = openStandardization();
        waitForText(standard, "申请失败");

        // After a failure the apply button leads to the status screen, not straight to a new form.
        standard.findViewById(R.id.tv_standardization_apply).performClick();

        Activity status = AppDriver.follow(standard);
        assertTrue(status instanceof AuditStatusActivity);
        waitForText(status, "门头照片不清晰");
        status.findViewById(R.id.btn_reaudit).performClick();
        // Reapplying through the dialog's cooperation option reopens the form with applyType
        // cooperation_apply.
        ServiceSteps.inDialog(R.id.tv_cooperation_apply).performClick();
        Activity apply = AppDriver.follow(status);
        assertTrue(apply instanceof StoreApplyActivity);
        assertEquals("cooperation_apply", apply.getIntent().getStringExtra("applyType"));
    }

    private Activity openStandardization() {
        return ServiceSteps.openTile(screens, "标准化");
    }

    /** Taps the photo and acts as the camera: a picture in the file the app named, then OK. */
    private static void takePhoto(Activity screen, int photo) throws Exception {
        ImageView view = screen.findViewById(photo);
        // The current drawable is kept so that the wait at the end can tell, by a change of
        // instance, when the screen shows the new picture.
        Drawable before = view.getDrawable();
        view.performClick();
        // The click must have started the capture intent; its EXTRA_OUTPUT Uri names the file the
        // app expects the camera to fill.
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File file = new File(FileUtils.getPathFromUri(screen, (Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // The parent folder may not exist yet, and writing the image would fail without it.
        file.getParentFile().mkdirs();
        // A blank 320 by 240 RGB image is enough to make a valid JPEG.
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", file);
        // The result carries no data Intent, so the app must read the picture from the file it
        // named.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        AppDriver.waitFor(() -> view.getDrawable() != before);
    }

    private JsonObject state() {
        // Reads the test agent's agentStandards row; the tests both read it and change it through
        // this method.
        return server.store().find("agentStandards", "agentId", ServiceSteps.AGENT_ID);
    }

    /** The reviewer's decision on what waits: the server's test hook, as nobody reviews here. */
    private boolean audit(boolean acceptance, boolean pass, String reason) throws Exception {
        // Looks up the hook's static audit method by its exact parameter types. acceptance chooses
        // between the acceptance audit and the application audit, pass decides the outcome, and
        // reason is the text the status screen shows on failure.
        Method audit = Class.forName("localserver.ServiceActions").getDeclaredMethod("audit", Store.class,
                String.class, boolean.class, boolean.class, String.class);
        audit.setAccessible(true);
        return (Boolean) audit.invoke(null, server.store(), ServiceSteps.AGENT_ID, acceptance, pass, reason);
    }
}
