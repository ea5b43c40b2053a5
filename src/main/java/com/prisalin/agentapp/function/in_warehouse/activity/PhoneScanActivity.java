/*
 * Lets the user capture a receiver's mobile number from the live camera preview or type it, then
 * returns it to the caller. initView wraps the layout's SurfaceView in a CameraPreview, and
 * camera() stays null until that preview is running. recognize asks for a single preview frame,
 * decodes it with PhoneNumberReader on a background thread, and posts the result back to the UI
 * thread. The reading and lightOn flags are shared by the click handlers and onPause, which closes
 * the camera and resets both flags. onResume lets the preview reopen the camera.
 */
package com.prisalin.agentapp.function.in_warehouse.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import agent.util.LogUtils;
import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.in_warehouse.util.CameraPreview;
import com.prisalin.agentapp.function.in_warehouse.util.PhoneNumberReader;

import java.util.List;

/**
 * 拍照识别手机号: the camera shows the waybill, "识别" reads the receiver's mobile number from the
 * next frame (PhoneNumberReader), and the number can be corrected or typed by hand. "确定" hands
 * it back to the caller as the extra "phone" (result RESULT_OK). Opened for result by the
 * waiting-to-send list, the not-informed list, the customer editor and the arrival scan.
 */
public class PhoneScanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key of the result extra that confirm writes the checked number under.
     */
    public static final String EXTRA_PHONE = "phone";

    private CameraPreview preview;
    private EditText phoneEdit;
    private ImageView lightButton;
    /**
     * True from the frame request until its OCR result is posted back on the UI thread; while set,
     * further taps on 识别 are ignored.
     */
    private boolean reading;
    /**
     * Mirrors the torch mode last set by toggleLight; cleared in onPause, where the camera is
     * closed, so the next toggle asks for the torch again.
     */
    private boolean lightOn;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_phone_scan);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton(getResources().getString(R.string.phone_scan));
    }

    @Override
    protected void initView() {
        super.initView();
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        lightButton = (ImageView) findViewById(R.id.iv_light);
        Button recognize = (Button) findViewById(R.id.btn_recognize);
        Button confirm = (Button) findViewById(R.id.btn_true);
        recognize.setOnClickListener(this);
        confirm.setOnClickListener(this);
        lightButton.setOnClickListener(this);
        // The preview registers itself on the surface holder and opens the camera once the surface
        // is created, not here.
        preview = new CameraPreview((SurfaceView) findViewById(R.id.sv_phone_preview));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_recognize) {
            recognize();
        } else if (id == R.id.btn_true) {
            confirm();
        } else if (id == R.id.iv_light) {
            toggleLight();
        }
    }

    private void confirm() {
        // Trimmed so spaces around an OCR or typed number are neither rejected nor returned.
        String phone = phoneEdit.getText().toString().trim();
        if (StringUtils.isBlank(phone)) {
            ToastUtils.show("请输入手机号");
            return;
        }
        // Blank and invalid input each keep the screen open with a toast; only a number passing
        // isValidPhone reaches setResult.
        if (!PhoneUtil.isValidPhone(phone, false)) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_PHONE, phone);
        setResult(RESULT_OK, data);
        finish();
    }

    /** Reads the next preview frame; the number found (if any) goes into the field. */
    private void recognize() {
        // Null when no preview is running, such as no camera, a failed open, or after onPause, so
        // the user is pointed to typing instead.
        final Camera current = preview.camera();
        if (current == null) {
            ToastUtils.show("相机不可用，请直接输入手机号");
            return;
        }
        if (reading) {
            return;
        }
        reading = true;
        final Camera.Size size;
        try {
            // The preview size is read on the UI thread before the frame arrives, because the OCR
            // thread needs the width and height that match the frame bytes; a failure clears
            // reading so later taps still work.
            size = current.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            reading = false;
            ToastUtils.show("相机不可用，请直接输入手机号");
            return;
        }
        // The one-shot callback delivers only the next frame; decoding, rotating and Tesseract
        // then run on a new "phone-ocr" thread so the UI thread is not blocked.
        current.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera cam) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String phone = PhoneNumberReader.readFrame(data, size.width, size.height, CameraPreview.DISPLAY_ROTATION);
                        // Views and the flag are touched only on the UI thread; on a hit the
                        // cursor is put after the inserted number.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                reading = false;
                                if (StringUtils.isBlank(phone)) {
                                    ToastUtils.show("未识别到手机号，请重试或直接输入");
                                } else {
                                    phoneEdit.setText(phone);
                                    phoneEdit.setSelection(phone.length());
                                }
                            }
                        });
                    }
                }, "phone-ocr").start();
            }
        });
    }

    private void toggleLight() {
        Camera camera = preview.camera();
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            // Requests the opposite of the current state: off when lit, torch when dark; a null or
            // non-matching list of supported modes means no flash, so only a toast is shown.
            String mode = lightOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH;
            if (modes == null || !modes.contains(mode)) {
                ToastUtils.show("当前设备不支持闪光灯");
                return;
            }
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
            // Flipped only after setParameters succeeds; a RuntimeException leaves lightOn and the
            // button as they were and is just logged.
            lightOn = !lightOn;
            lightButton.setSelected(lightOn);
        } catch (RuntimeException e) {
            LogUtils.error("flash: " + e);
        }
    }

    @Override
    protected void onPause() {
        // Releases the camera while the screen is hidden; resetting the flags lets a resumed
        // screen recognise again and start with the light button unselected.
        preview.close();
        reading = false;
        lightOn = false;
        lightButton.setSelected(false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resume reopens the camera only if the surface is still valid; otherwise surfaceCreated
        // will open it.
        if (preview != null) {
            preview.resume();
        }
    }
}
