/*
 * Tests the ID-card camera screen in Robolectric. It fires the surface callbacks by hand so the
 * camera opens and starts its preview, presses the shoot button and feeds one preview frame. It
 * then expects a retry toast while the screen stays open.
 */
package com.prisalin.agentapp.function.ocridentify.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.insthub.cat.android.R;
import com.star.client.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The ID-card screen, as far as the stand-ins go: the camera and OpenCV are stand-ins and the OCR
 * engine reads no text, so a frame yields no number.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraIdentifyActivityTest {

    @Test
    public void aFrameWithoutAReadableNumberAsksForAnotherTryAndKeepsTheScreenOpen() throws Exception {
        CameraIdentifyActivity screen = Robolectric.buildActivity(CameraIdentifyActivity.class).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) screen.findViewById(R.id.surfaceview)).getFakeSurfaceHolder();
        // Robolectric's fake holder never calls surfaceCreated itself. The test loops over a copy
        // so that a callback changing the holder's list does not break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // The camera is reached by reflection through the screen's private cameraController and
        // that object's own camera field.
        Camera camera = (Camera) field(field(screen, "cameraController"), "camera");
        assertTrue(shadowOf(camera).isPreviewing());

        screen.findViewById(R.id.iv_takephote).performClick();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is sized width × height × 3 / 2 bytes, the size of an NV21 preview frame. For
        // example, a 640×480 preview gives 460800 bytes.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);

        AppDriver.waitFor(() -> "未识别到身份证号，请对准边框重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    /**
     * Reads a private field declared on the object's own class. Fields inherited from a superclass
     * are not found by getDeclaredField.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
