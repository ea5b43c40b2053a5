/*
 * Full-screen capture screen that shows the camera preview under a PreviewBorderView frame. Border
 * offsets come from the intent, with fixed values on screens under 1000 pixels tall, and they
 * position the frame and feed a new CameraController on each resume. surfaceReady links the
 * activity lifecycle to the surface callbacks. If the surface already exists, onResume opens the
 * camera at once; otherwise it waits for surfaceCreated. onPause stops and closes the camera.
 * Buttons close the screen, toggle the light and take a picture. Frames given to onPreviewFrame
 * are decoded on a background task that only logs their height.
 */
package com.prisalin.agentapp.function.ocridentify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.insthub.cat.android.R;
import com.prisalin.agentapp.function.ocridentify.PreviewBorderView;
import com.prisalin.agentapp.function.ocridentify.camera.CameraController;

/**
 * function:相机识别
 */
public class CameraIdentifyActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    static {
        // Loaded once when the class loads: OpenCVLoader loads the OpenCV library (opencv_java)
        // the recogniser needs.
        org.opencv.android.OpenCVLoader.initDebug();
    }

    /**
     * A new instance is built on each onResume; surfaceDestroyed sets it to null when the camera
     * was open.
     */
    private CameraController cameraController;
    private ImageView backButton, lightButton, takePhotoButton;
    private PreviewBorderView borderView;
    private SurfaceView previewSurface;
    private Intent intent;
    /**
     * Left offset of the frame, shared by the border view and the camera controller.
     */
    private float startX;
    /**
     * Top offset of the frame, shared by the border view and the camera controller.
     */
    private float startY;
    /**
     * Tracks the light state so each tap does the opposite of the last and the button's selected
     * look matches.
     */
    private boolean lightOn;

    /**
     * Decodes a frame's bytes with BitmapFactory and logs its height; if decoding gives null, it
     * returns without doing anything.
     */
    private class FrameDecodeTask extends AsyncTask<Void, Void, Void> {

        private byte[] frameData;

        public FrameDecodeTask(byte[] frameData) {
            this.frameData = frameData;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(frameData, 0, frameData.length);
            if (bitmap == null) {
                return null;
            }
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            Log.e("height", height + "---");
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen is set before setContentView so the layout fills the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //隐藏状态栏
        setContentView(R.layout.activity_camera);
        // Offsets must be read before initViews, which passes them to the border view.
        readIntentExtras();
        initViews();


    }

    @Override
    protected void onPause() {
        // The camera is stopped and closed on every pause, so onResume has to open it again.
        cameraController.stopPreview();
        cameraController.closeCamera();
        // While the surface does not exist yet, the callback added in onResume is still
        // registered; removing it stops a later surfaceCreated from opening the camera while
        // paused.
        if (!surfaceReady) {
            SurfaceView preview = (SurfaceView) findViewById(R.id.surfaceview);
            SurfaceHolder previewHolder = preview.getHolder();
            previewHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // A new task is started for every frame delivered.
        FrameDecodeTask task = new FrameDecodeTask(data);
        task.execute((Void) null);

    }

    /**
     * True while the preview surface exists. It is set in surfaceCreated and cleared in
     * surfaceDestroyed.
     */
    private boolean surfaceReady;

    @Override
    protected void onResume() {
        super.onResume();
        cameraController = new CameraController(this, getScreenWidth(this),
                getScreenHeight(this),
                startX, startY);
        SurfaceView preview = (SurfaceView) findViewById(R.id.surfaceview);
        SurfaceHolder previewHolder = preview.getHolder();
        // If the surface survived the pause, the camera can open now; otherwise opening waits for
        // surfaceCreated.
        if (surfaceReady) {
            startCamera(previewHolder);
        } else {
            previewHolder.addCallback(this);
        }
    }

    private void startCamera(SurfaceHolder surfaceHolder) {
        // A null holder throws, an open camera is left alone, and any exception from opening or
        // starting the preview is caught with nothing done.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        } else if (cameraController.isOpen()) {
            // 相机已打开,不重复打开
        } else {
            try {
                cameraController.openCamera(surfaceHolder);
                cameraController.startPreview();
            } catch (Exception e) {

            }
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The flag keeps a repeated callback from opening the camera a second time.
        if (!surfaceReady) {
            surfaceReady = true;
            startCamera(holder);
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // If the camera is not open, only the surface state is cleared.
        if (!cameraController.isOpen()) {
            surfaceReady = false;
            holder.removeCallback(this);
        } else {
            surfaceReady = false;
            holder.removeCallback(this);
            cameraController.stopPreview();
            cameraController = null;
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        lightButton = (ImageView) findViewById(R.id.iv_light);
        takePhotoButton = (ImageView) findViewById(R.id.iv_takephote);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cameraController.stopPreview();
                finish();
            }
        });
        lightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!lightOn) {
                    lightOn = true;
                    cameraController.turnOnLight();
                } else {
                    lightOn = false;
                    cameraController.turnOffLight();
                }
                lightButton.setSelected(lightOn);
            }
        });
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("mPreviewBorderViewWidth", borderView.getWidth() + "====" + borderView.getHeight());
                cameraController.takePicture();//进行拍照定位
            }
        });
        int screenWidth = getScreenWidth(this);
        int screenHeight = getScreenHeight(this);

        borderView = (PreviewBorderView) findViewById(R.id.borderview);
        // Set in onCreate, before the surface exists, so the border's one-time draw already has
        // its offsets.
        borderView.setBorderPosition(startX, startY);

        previewSurface = (SurfaceView) findViewById(R.id.surfaceview);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewSurface.getLayoutParams();
        // The preview surface is sized to the full screen in pixels.
        params.width = screenWidth;
        params.height = screenHeight;
        previewSurface.setLayoutParams(params);

        Log.e("TAG", "Screen width:" + screenWidth);
        Log.e("TAG", "Screen height:" + screenHeight);


    }

    private void readIntentExtras() {
        intent = getIntent();
        // Each offset falls back to 100 pixels when the extra is missing.
        startX = intent.getFloatExtra("startX", 100);
        startY = intent.getFloatExtra("startY", 100);
        Log.e("startX_startY", startX + "----" + startY);
        if (getResources().getDisplayMetrics().heightPixels < 1000) {
            startX = 100;
            // Keeps the 856:540 ratio: 100/856*540 ≈ 63.08, so startY becomes about 63 pixels.
            startY = (startX / 856) * 540;

        }

    }

    /**
     * Physical pixel height of the display from the given context's display metrics.
     */
    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }


}
