/*
 * Calls must come in order: openCamera, then startPreview, and only then does takePicture do
 * anything; closeCamera stops the preview before it releases the camera. The camera, previewing
 * and recognising fields make up the shared state, and every method that touches the camera holds
 * the instance lock. Recognition itself runs on a separate worker thread, which hands the number
 * to the main thread for delivery. The OCR engine is set up once per process through a static flag
 * that all instances share.
 */
package com.prisalin.agentapp.function.ocridentify.camera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import agent.util.FileUtils;
import agent.util.LogUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.prisalin.agentapp.function.ocridentify.IdCardProcessor;
import com.yd.ocr.idcard.IdcardOCR;

import java.io.IOException;
import java.util.List;

/**
 * The back camera of the ID-card screen (CameraIdentifyActivity): opens it on the preview
 * surface, switches the torch, and on takePicture() reads the ID number from the next preview
 * frame inside the on-screen border (IdCardProcessor, IdcardOCR). A number that was read goes back
 * to the screen's caller as result 1 with the extra "idCard" and the screen closes; otherwise a
 * hint asks for another try.
 */
public class CameraController {

    /** Result code the caller (SendOrdersActivity) waits for. */
    public static final int RESULT_ID_CARD = 1;
    /**
     * Key of the recognised number in the result Intent; the caller must read the same key.
     */
    public static final String EXTRA_ID_CARD = "idCard";

    /**
     * Shared by every controller in the process; set after the first init attempt whether or not
     * it threw, so init runs at most once.
     */
    private static boolean ocrReady;

    private final Activity activity;
    private final int screenWidth;
    private final int screenHeight;
    /**
     * Passed as they are to each IdCardProcessor; this class does no arithmetic with them.
     */
    private final float startX;
    private final float startY;
    /**
     * Non-null only between a successful openCamera and closeCamera; every method that uses the
     * camera checks it first.
     */
    private Camera camera;
    /**
     * Keeps startPreview and stopPreview from running twice; takePicture refuses to read while it
     * is false.
     */
    private boolean previewing;
    /**
     * True from takePicture until the answer reaches the main thread, which blocks a second read;
     * stopPreview also clears it.
     */
    private boolean recognising;

    public CameraController(Activity activity, int screenWidth, int screenHeight, float startX, float startY) {
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.startX = startX;
        this.startY = startY;
    }

    public boolean isOpen() {
        return camera != null;
    }

    /** Opens the back camera and shows its preview on the holder's surface. */
    public synchronized void openCamera(SurfaceHolder holder) throws IOException {
        // A second call while the camera is open does nothing, and its holder is not used.
        if (camera != null) {
            return;
        }
        // Camera.open() with no argument opens the first back-facing camera and returns null when
        // there is none.
        Camera opened = Camera.open();
        if (opened == null) {
            throw new IOException("No back camera");
        }
        // Stored before setup so that closeCamera can still release it if the preview display
        // below throws.
        camera = opened;
        // A parameter failure is only logged; the camera stays open with its defaults.
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = bestPreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous picture focus is set only when the device lists it; otherwise the default
            // focus mode stays.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            LogUtils.error("camera parameters: " + e);
        }
        // An IOException from here reaches the caller while the camera field is already set.
        camera.setPreviewDisplay(holder);
    }

    /** The supported preview size closest to the screen's shape, the largest of those. */
    private Camera.Size bestPreviewSize(List<Camera.Size> sizes) {
        // Null keeps the camera's default preview size; this also covers a screen size that is not
        // known yet.
        if (sizes == null || sizes.isEmpty() || screenWidth <= 0 || screenHeight <= 0) {
            return null;
        }
        // Long side over short side, so portrait and landscape compare alike; a 1080x1920 screen
        // gives 1.778.
        double target = (double) Math.max(screenWidth, screenHeight) / Math.min(screenWidth, screenHeight);
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size s : sizes) {
            double ratio = (double) Math.max(s.width, s.height) / Math.min(s.width, s.height);
            double diff = Math.abs(ratio - target);
            // A size wins if its ratio is closer by more than 0.01, or about as close and larger
            // in area. Example with a target of 1.778: 1280x720 (diff 0) beats 640x480 (diff
            // 0.444), then 1920x1080 (diff 0) replaces 1280x720 for its larger area.
            if (best == null || diff < bestDiff - 0.01
                    || (Math.abs(diff - bestDiff) <= 0.01 && s.width * s.height > best.width * best.height)) {
                best = s;
                bestDiff = diff;
            }
        }
        return best;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clears the preview callback before stopping, and resets recognising so that a
            // takePicture after the next start is not blocked.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
            recognising = false;
        }
    }

    public synchronized void closeCamera() {
        if (camera != null) {
            // Stops first so that the callback and flags are cleared before the device is
            // released.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void turnOnLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void turnOffLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * Locked like the other camera methods, so closeCamera can't release the camera in the middle
     * of a change.
     */
    private synchronized void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            } else {
                // Shown for both on and off when the mode is not listed, which includes a device
                // with no flash modes at all (null list).
                ToastUtils.show("当前设备不支持闪光灯");
            }
        } catch (RuntimeException e) {
            LogUtils.error("flash: " + e);
        }
    }

    /**
     * Reads the ID number from the next preview frame. One read runs at a time; the answer comes
     * back on the main thread.
     */
    public synchronized void takePicture() {
        // Needs an open camera with a running preview; a one-shot preview callback only fires
        // while frames arrive.
        if (camera == null || !previewing) {
            ToastUtils.show("相机未打开");
            return;
        }
        // A read is already running, so the tap is dropped without any message.
        if (recognising) {
            return;
        }
        recognising = true;
        // OCR setup runs on the calling thread, before the frame arrives.
        ensureOcr();
        // Captured so that the worker reads with the camera this request used, even if the field
        // changes later.
        final Camera current = camera;
        current.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera cam) {
                // Recognition runs off the main thread, and the frame array is handed to it as it
                // is.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String id = recognise(data, current);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Cleared before delivery, so a failed read allows another tap.
                                recognising = false;
                                deliver(id);
                            }
                        });
                    }
                }, "id-card-ocr").start();
            }
        });
    }

    private String recognise(byte[] frame, Camera cam) {
        // A missing frame counts as no number, as any failure here does; deliver then shows the
        // retry hint.
        if (frame == null) {
            return "";
        }
        try {
            // A new processor for each read, given the border offsets and the device model.
            IdCardProcessor processor = new IdCardProcessor(activity, startX, startY, android.os.Build.MODEL);
            String id = processor.recognizeId(frame, cam);
            // Null becomes "", so deliver has only one empty case to handle.
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            LogUtils.error("id card: " + e);
            return "";
        }
    }

    private void deliver(String id) {
        // Blank result: only a hint; the camera and preview stay as they are for another try.
        if (StringUtils.isBlank(id)) {
            ToastUtils.show("未识别到身份证号，请对准边框重试");
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_ID_CARD, id);
        // The result is set before finish so the caller gets it; the camera is closed first so
        // that it is free when the screen goes.
        activity.setResult(RESULT_ID_CARD, data);
        closeCamera();
        activity.finish();
    }

    /** IdcardOCR is one instance per process, set up on first use with its trained-data folder. */
    private static synchronized void ensureOcr() {
        if (ocrReady) {
            return;
        }
        try {
            String dir = FileUtils.getDirectory("tesseract");
            IdcardOCR.init(dir == null ? "" : dir, "eng");
        } catch (RuntimeException e) {
            LogUtils.error("ocr init: " + e);
        }
        ocrReady = true;
    }
}
