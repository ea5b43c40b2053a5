package com.prisalin.agentapp.function.in_warehouse.util;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import agent.util.LogUtils;

/**
 * The camera shown upright in a SurfaceView of a portrait screen (拍照识别手机号, 拍照出库): open while
 * the surface exists and the screen is in front. Without a camera (or its permission) it stays
 * closed and camera() is null.
 */
public class CameraPreview implements SurfaceHolder.Callback {

    /** The preview is turned to stand upright on the portrait screen. */
    public static final int DISPLAY_ROTATION = 90;

    private final SurfaceView view;
    private Camera camera;
    private boolean previewing;

    public CameraPreview(SurfaceView view) {
        this.view = view;
        view.getHolder().addCallback(this);
    }

    /** The camera while it previews, else null. */
    public Camera camera() {
        return previewing ? camera : null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        open(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        close();
    }

    /** From the screen's onResume: opens the camera again when the surface is still there. */
    public void resume() {
        if (camera == null && view.getHolder().getSurface() != null && view.getHolder().getSurface().isValid()) {
            open(view.getHolder());
        }
    }

    /** Starts the preview again (taking a picture stops it). */
    public void restart() {
        if (camera != null) {
            try {
                camera.startPreview();
                previewing = true;
            } catch (RuntimeException e) {
                LogUtils.error("camera: " + e);
            }
        }
    }

    private void open(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            camera.setDisplayOrientation(DISPLAY_ROTATION);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            LogUtils.error("camera: " + e);
            close();
        }
    }

    /** From the screen's onPause. */
    public void close() {
        if (camera != null) {
            try {
                if (previewing) {
                    camera.stopPreview();
                }
                camera.release();
            } catch (RuntimeException e) {
                LogUtils.error("camera: " + e);
            }
            camera = null;
        }
        previewing = false;
    }
}
