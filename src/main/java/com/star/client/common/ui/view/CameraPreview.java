/*
 * Runs a camera's preview on this view's surface, starting it only when both a camera is set and
 * the surface exists. The surfaceReady flag, set and cleared by the holder callbacks, lets
 * setCamera and surfaceCreated each start the preview in whichever order they happen.
 */
package com.star.client.common.ui.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import agent.util.LogUtils;

/**
 * Shows a camera's preview; setCamera(null) detaches it.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;
    private boolean surfaceReady;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setCamera(Camera camera) {
        // Setting the same camera again does nothing, so a running preview is not restarted.
        if (this.camera == camera) {
            return;
        }
        // The old camera's preview is stopped, but the camera is not released here.
        if (this.camera != null) {
            this.camera.stopPreview();
        }
        this.camera = camera;
        // Before the surface exists the camera is only stored; surfaceCreated starts it later.
        if (surfaceReady) {
            startPreview();
        }
    }

    private void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            // Rotates the preview a quarter turn clockwise.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            LogUtils.errorWithTag("CameraPreview", "preview failed", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A size or format change restarts the preview on the changed surface.
        if (camera != null) {
            camera.stopPreview();
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first so a later setCamera does not start a preview on a destroyed surface.
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
