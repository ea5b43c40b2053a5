/*
 * A portrait camera screen that previews, captures one JPEG, saves it and returns its path to the
 * app. After capture, the image is decoded, rotated, scaled and written on a worker thread. The
 * path comes back to the UI thread as handler message 1002, and the save button posts it on
 * EventBus as a KeyValue keyed "photoPath", then finishes. Message 1001 is a self-repeating
 * 2-second loop that restarts preview and autofocus while no capture is running. The camera is
 * opened in onCreate and onResume and released in onPause and onDestroy, and the focus loop is
 * cancelled before a capture or a release.
 */
package com.prisalin.agentapp.function.mine.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import app.model.KeyValue;
import agent.util.ClipboardUtil;
import agent.util.DisplayUtil;
import agent.util.MessageHandler;
import shared.app.core.common.util.OrientationManager;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.ui.view.CameraPreview;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * 功能描述：相机预览拍照
 *
 */
public class CameraActivity extends Activity implements PictureCallback,
        ShutterCallback, View.OnClickListener {
    private LinearLayout progressLayout;
    /**
     * Drives the autofocus loop (1001) and receives the saved path (1002). It stays null when the
     * device has no camera.
     */
    private MessageHandler handler;
    private Button shutterButton;
    private Button savedButton;
    private Button restartButton;
    private CameraPreview cameraPreview;
    private OrientationManager orientationSensor;
    private Camera camera;
    /**
     * Blocks a second takePicture while one is still in progress. takePicture clears it and
     * onPictureTaken sets it again.
     */
    private boolean canTakePicture = true;
    /**
     * Read from the orientation sensor on the UI thread when the picture arrives.
     * saveJpegAndNotify later uses it on the worker thread.
     */
    private int rotation = 0;
    private static final String TAG = "CameraSurfaceView";
    /**
     * Null until a 1002 message delivers a saved file, so saving before capture only shows a
     * toast.
     */
    private String photoPath;
    private View previewOverlay;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Taking a picture stops the camera preview, so preview has to be started again here
            // before the focus loop resumes.
            case R.id.id_iv_restart:
                camera.startPreview();
                restartPreview();
                shutterButton.setVisibility(View.VISIBLE);
                savedButton.setVisibility(View.GONE);
                restartButton.setVisibility(View.GONE);
                break;
            case R.id.id_iv_saved:
                progressLayout.setVisibility(View.VISIBLE);
                if (photoPath != null) {
                    if (!TextUtils.isEmpty(photoPath)) {
                        File file = new File(photoPath);
                        file.exists();
                    }
                    KeyValue<String> keyValue = new KeyValue("photoPath", photoPath);
                    EventBus.getDefault().post(keyValue);
                    finish();
                } else {
                    ToastUtils.show("请先拍照");
                }
                break;
            case R.id.id_iv_shutter:
                // Stops the focus loop first, so the handler does not call startPreview or
                // autoFocus during the capture.
                cancelAutoFocus();
                takePicture(null, null, this);
                shutterButton.setVisibility(View.GONE);
                previewOverlay.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_photo);
        orientationSensor = OrientationManager.getInstance(getApplicationContext());
        // With no camera, onCreate returns before the views, handler and cameraPreview are set.
        // onResume and onPause check for those nulls and skip their camera work.
        if (!ClipboardUtil.hasCamera(getApplicationContext())) {
            ToastUtils.show("没有摄像头");
            return;
        } else {
            shutterButton = (Button) findViewById(R.id.id_iv_shutter);
            savedButton = (Button) findViewById(R.id.id_iv_saved);
            restartButton = (Button) findViewById(R.id.id_iv_restart);
            restartButton.setOnClickListener(this);
            savedButton.setOnClickListener(this);
            shutterButton.setOnClickListener(this);
            progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
            previewOverlay = findViewById(R.id.iv_showss);
            handler = new MessageHandler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        // Runs only when a camera is open and no capture is in progress, and only
                        // if the flash mode is not empty. It always reschedules itself, so the
                        // loop continues until removeMessages(1001) is called.
                        case 1001:
                            if (camera != null && canTakePicture) {
                                String flashMode = camera.getParameters().getFlashMode();
                                if (!TextUtils.isEmpty(flashMode)) {
                                    camera.startPreview();
                                    camera.autoFocus(null);
                                }
                            }
                            handler.sendDelayed(1001, 2000);
                            break;
                        // Posted by saveJpegAndNotify with the saved file path. It stores the path
                        // and shows the save and retake buttons.
                        case 1002:
                            if (msg.obj == null) return true;
                            photoPath = msg.obj.toString();
                            savedButton.setVisibility(View.VISIBLE);
                            restartButton.setVisibility(View.VISIBLE);
                            break;
                        // Runs the same steps as 1001 and then joins the 1001 loop.
                        case 12:
                            if (camera != null && canTakePicture) {
                                String flashMode = camera.getParameters().getFlashMode();
                                if (!TextUtils.isEmpty(flashMode)) {
                                    camera.startPreview();
                                    camera.autoFocus(null);
                                }
                            }
                            handler.sendDelayed(1001, 2000);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
            cameraPreview = (CameraPreview) findViewById(R.id.camera_preview);
            // initCamera runs here and again in onResume. Its null check on camera keeps the
            // camera from being opened twice.
            initCamera();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // Stops the focus loop before releasing, so no queued 1001 message reaches a released
            // camera.
            cancelAutoFocus();
        }
        releaseCamera();
    }

    @Override
    public void onPictureTaken(final byte[] data, Camera camera) {
        if (data != null && data.length > 0) {
            // The orientation is taken at capture time, before the save moves to the worker
            // thread.
            rotation = orientationSensor.getRotation();
            String status = Environment.getExternalStorageState();
            // Without mounted storage nothing is saved. Preview, the focus loop and the shutter
            // button are restored so the user can try again.
            if (!status.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {

                ToastUtils.show("没有储存卡");
                canTakePicture = true;
                camera.startPreview();
                restartPreview();
                shutterButton.setVisibility(View.VISIBLE);
                return;
            }
            // Decoding, rotating and writing are kept off the UI thread, and the result comes back
            // through message 1002.
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    saveJpegAndNotify(data);
                }
            });
            thread.start();
            // Set again before the save finishes. The shutter button stays hidden until the user
            // retakes.
            canTakePicture = true;
        } else
            canTakePicture = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cameraPreview != null) {
            // cameraPreview is null only when onCreate found no camera, and in that case no camera
            // is opened.
            initCamera();
        }
    }

    @Override
    public void onShutter() {
        Log.d(TAG, TAG + " onShutter");
    }

    @Override
    protected void onStart() {
        super.onStart();
        orientationSensor.start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        orientationSensor.stop();
    }

    private void initCamera() {
        try {
            // Camera.open() opens the first back-facing camera. A failure to open it or read its
            // parameters is caught below and shown as a toast.
            if (camera == null) {
                camera = Camera.open();
                Camera.Parameters camParams = camera.getParameters();
                // Orientation of image returned by getPictureSize and
                // getPreviewSize are relative to device's natural
                // orientation, that is when rotation == 0.
                camParams.setPictureFormat(ImageFormat.JPEG);
                List<Camera.Size> previewSizes = camParams.getSupportedPreviewSizes();
                // 设置预览界面尺寸
                Camera.Size size = findBestSize(previewSizes, 1);
                if (size != null) {
                    camParams.setPreviewSize(size.width, size.height);
                }
                List<Camera.Size> pictureSizes = camParams.getSupportedPictureSizes();
                // 设置生成的图片尺寸
                Camera.Size picSize = findBestSize(pictureSizes, 1);
                if (picSize != null) {
                    camParams.setPictureSize(picSize.width, picSize.height);
                }
                camera.setParameters(camParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("启动照相机失败，请检查设备并打开权限，或者关闭其他占用摄像或拍照的应用，谢谢！");
        }

        // Runs even when opening failed, so the preview may receive a null camera. The focus loop
        // is started either way.
        cameraPreview.setCamera(camera);
        restartPreview();
    }

    private void restartPreview() {
        // Removes any pending 1001 first, so only one focus loop runs at a time.
        cancelAutoFocus();
        // autofocus again after 2 seconds
        handler.sendDelayed(1001, 2000);
    }

    private void cancelAutoFocus() {
        handler.removeMessages(1001);
    }

    private void releaseCamera() {
        if (camera != null) {
            // Detaches the camera from the preview before releasing it. The null reset makes
            // repeated calls from onPause and onDestroy harmless.
            cameraPreview.setCamera(null);
            camera.release();
            camera = null;
        }
    }

    private void takePicture(ShutterCallback shutter, PictureCallback raw,
                             PictureCallback jpeg) {
        // Taps on the shutter while a capture is running are ignored.
        if (camera != null && canTakePicture) {
            camera.takePicture(shutter, raw, jpeg);
            canTakePicture = false;
        }
    }

    /**
     * Synchronized so that two save threads never overlap. Every image is turned 90 degrees first,
     * and rotation 1, 2 or 3 adds 270, 90 or 180 degrees more. That gives totals of 360, 180 and
     * 270; rotation 0 or any other value keeps 90.
     */
    private synchronized void saveJpegAndNotify(byte[] data) {
        Bitmap bm = ClipboardUtil.decodeBitmap(data);
        Bitmap rotated = ClipboardUtil.rotate(bm, 90);
        switch (rotation) {
            case 0:
                break;
            case 1:
                rotated = ClipboardUtil.rotate(rotated, 270);
                break;
            case 2:
                rotated = ClipboardUtil.rotate(rotated, 90);
                break;
            case 3:
                rotated = ClipboardUtil.rotate(rotated, 180);
                break;
        }
        String path = saveBitmapToStorage(rotated);
        // An empty path means the save failed. No 1002 message is sent, so the save button never
        // appears for this shot.
        if (path.equalsIgnoreCase("")) {
            ToastUtils.showError("存储失败");
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = 1002;

        msg.obj = path;
        msg.sendToTarget();
        // The bitmaps are recycled only after the path has been sent, since the file is already on
        // disk by then.
        bm.recycle();
        rotated.recycle();

    }

    /**
     * 保存位图
     */
    private String saveBitmapToStorage(Bitmap photoBitmap) {
        // Returns the written file path, or "" on any failure. The caller tests for "" rather than
        // null.
        String picPathCamera = "";
        String storageState;
        try {
            storageState = Environment.getExternalStorageState();
        } catch (Exception e) {
            ToastUtils.showError("保存失败");
            return "";
        }
        if (storageState.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            try {
                // Files go into a folder under the external storage root. mkdir creates only that
                // last folder level.
                String recordStorageDirectory = Environment.getExternalStorageDirectory() + "/Agent_photo/";
                File PKCardFolder = new File(recordStorageDirectory);
                if (!PKCardFolder.exists())
                    PKCardFolder.mkdir();
                // The file is named after the current time in milliseconds.
                picPathCamera = recordStorageDirectory + System.currentTimeMillis() + ".jpg";
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(picPathCamera);
                    BufferedOutputStream out = new BufferedOutputStream(fileOutputStream);
                    // Always scaled to 600x800 whatever the source aspect ratio, then written as
                    // JPEG at quality 100.
                    Bitmap scaleBitmap = Bitmap.createScaledBitmap(photoBitmap, 600, 800, false);
                    scaleBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    return "";
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            } catch (ActivityNotFoundException anfe) {
                ToastUtils.showError("没有存储路径");
                return "";
            }
        } else {
            ToastUtils.showError("没有存储路径");
            return "";
        }
        return picPathCamera;
    }

    /**
     * Returns the size whose width is closest to the screen width times dir, or null for a null or
     * empty list. Ties keep the earlier entry. With a 1080 px screen and widths 1920, 1280 and
     * 960, the gaps are 840, 200 and 120, so 960 is chosen.
     */
    private Camera.Size findBestSize(List<Camera.Size> list, int dir) {

        if (list == null || list.size() == 0)
            return null;
        int screenwidth = DisplayUtil.getScreenWidth(this);
        int temp = screenwidth * dir;
        int[] a1 = new int[list.size()];
        int j = 0;
        Iterator<Camera.Size> iter = list.iterator();
        while (iter.hasNext()) {
            Camera.Size tempSize = iter.next();
            temp = Math.abs(tempSize.width - screenwidth * dir);
            a1[j] = temp;
            j++;
        }
        int result = 0;
        int index = 0;
        // 取与偏好的差最小下标
        for (int i = 0; i < a1.length; i++) {
            if (i == 0) {
                result = a1[i];
                index = 0;
            } else if (a1[i] < result) {
                index = i;
                result = a1[i];
            }
        }
        return list.get(index);

    }

}
