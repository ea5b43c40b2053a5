/*
 * Each sign-out runs as a chain of asynchronous steps. signOut checks the form, sets busy and
 * copies the company and waybill into the pending fields. When a photo is needed, it then goes
 * through takePhoto, with takePreviewFrame as the fallback, and onPhoto, which starts the waybill
 * check; otherwise the check starts at once. A passed check starts the sign call, and a passed
 * sign call ends in signed(). Any failing step ends in fail(), which frees busy and drops the
 * photo. photoRequired starts true and changes only when the photo-rule answer arrives.
 */
package com.prisalin.agentapp.function.phone_ex_warehouse.activity;

import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import agent.util.LogUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import app.support.UserManager;
import app.util.Validator;
import express.scan.ui.ExpressIconAdapter;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanCheckReq;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanCheckRes;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp.function.in_warehouse.util.CameraPreview;
import com.prisalin.agentapp.function.phone_ex_warehouse.net.IsUploadExWarehouseReq;
import com.prisalin.agentapp.function.phone_ex_warehouse.net.IsUploadExWarehouseRes;
import com.prisalin.agentapp.function.phone_ex_warehouse.net.manager.UploadManager;
import com.prisalin.agentapp.function.phone_ex_warehouse.service.UploadPhotoService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照出库 (photo sign-out): the parcel's company and waybill, then "拍照出库" takes a photo of the
 * parcel being handed out, checks the waybill (signShipCheck) and signs it out (signShip). The
 * photo of a signed parcel is kept as YD_MARKET_PHOTO/sign-&lt;company&gt;-&lt;waybill&gt;.jpg, where
 * UploadPhotoService (UploadManager) sends it to the photo server; the title's right button lists
 * the photos still waiting (WaitForUploadActivity). Whether photos are needed at all comes from
 * the server (isUploadSignPhoto).
 */
public class PhoneExWarehouseActivity extends BaseActivity implements View.OnClickListener {

    /** Folder the upload service reads (FileUtils.listPhotoPaths). */
    public static final String PHOTO_DIR = "YD_MARKET_PHOTO";

    /**
     * Its selected position is used directly as an index into expressCodes.
     */
    private ExpressIconAdapter companyAdapter;
    private CameraPreview preview;
    private EditText noEdit;
    private EditText takeNumberEdit;
    private EditText phoneEdit;
    private TextView photoStateText;
    /**
     * Company codes from R.array.express, read in init; the code at the selected position is what
     * the check and the sign call receive.
     */
    private String[] expressCodes;

    /** Photos are needed until the server says otherwise. */
    private boolean photoRequired = true;
    /**
     * True from a started sign-out until signed() or fail() clears it; a tap while it is true is
     * ignored.
     */
    private boolean busy;
    /** The photo of the parcel being signed out (JPEG), kept until the sign-out answers. */
    private byte[] pendingPhoto;
    /**
     * Copied from the form when the sign-out starts, so the check, the sign call and the photo
     * file name all use the same values even if the fields change in the meantime.
     */
    private String pendingCompany;
    private String pendingShipId;

    /**
     * Only an answer with a true result changes photoRequired; otherwise the earlier value stays,
     * which is true at start.
     */
    private final HttpTask photoRuleTask = new HttpTask<IsUploadExWarehouseReq, IsUploadExWarehouseRes>(this) {
        @Override
        public void onTrueMsg(IsUploadExWarehouseReq req, IsUploadExWarehouseRes res) {
            IsUploadExWarehouseRes.Response body = res.getBody();
            if (body != null && body.isResult()) {
                photoRequired = body.getData();
            }
            photoStateText.setText(photoRequired ? "出库需拍照留存" : "当前账号出库无需拍照");
        }

        @Override
        public boolean isShowLoading() {
            return false;
        }
    };

    private final HttpTask checkTask = new HttpTask<SignScanCheckReq, SignScanCheckRes>(this) {
        @Override
        public void onTrueMsg(SignScanCheckReq req, SignScanCheckRes res) {
            SignScanCheckRes.Response body = res.getBody();
            // A false result plays a sound chosen by code (104 and -8 each have their own,
            // anything else gets the general failure one), then ends the sign-out with the
            // server's message, or "接口异常" when it has none.
            if (body == null || !body.isResult()) {
                if (body != null && body.getCode() == 104) {
                    playFeedback("not_go_to");
                } else if (body != null && body.getCode() == -8) {
                    playFeedback("has_out_of");
                } else {
                    playFeedback("entry_fail");
                }
                fail(body == null || StringUtils.isBlank(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }
            // Only a passed check leads to the sign call; the take number and phone are read from
            // the fields now, not when the sign-out started.
            SignNetManager.signScanRequest(signTask, pendingCompany, takeNumberEdit.getText().toString().trim(),
                    phoneEdit.getText().toString().trim(), pendingShipId);
        }

        @Override
        public void onFalseMsg(SignScanCheckReq req, SignScanCheckRes res) {
            super.onFalseMsg(req, res);
            // fail(null) frees busy and drops the photo without a toast of its own.
            fail(null);
        }

        @Override
        public void onErrorMsg(SignScanCheckReq req) {
            super.onErrorMsg(req);
            fail(null);
        }
    };

    private final HttpTask signTask = new HttpTask<SignScanReq, SignScanRes>(this) {
        @Override
        public void onTrueMsg(SignScanReq req, SignScanRes res) {
            SignScanRes.Response body = res.getBody();
            // A false result ends the sign-out like a failed check, but plays no sound.
            if (body == null || !body.isResult()) {
                fail(body == null || StringUtils.isBlank(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }
            signed();
        }

        @Override
        public void onFalseMsg(SignScanReq req, SignScanRes res) {
            super.onFalseMsg(req, res);
            fail(null);
        }

        @Override
        public void onErrorMsg(SignScanReq req) {
            super.onErrorMsg(req);
            fail(null);
        }
    };

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_phone_ex_warehouse);
        // Read before the views are built, so signOut always has the codes to index.
        expressCodes = getResources().getStringArray(R.array.express);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight(getResources().getString(R.string.sign_photo_take));
        setRightText("待上传");
        // The click handler is only attached when the top bar provides a right view.
        if (rightView != null) {
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(PhoneExWarehouseActivity.this, WaitForUploadActivity.class));
                }
            });
        }
    }

    @Override
    protected void initView() {
        super.initView();
        RecyclerView companyList = (RecyclerView) findViewById(R.id.rv_company);
        preview = new CameraPreview((SurfaceView) findViewById(R.id.sv_sign_preview));
        noEdit = (EditText) findViewById(R.id.et_no);
        takeNumberEdit = (EditText) findViewById(R.id.et_take_number);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        photoStateText = (TextView) findViewById(R.id.tv_photo_state);
        Button sign = (Button) findViewById(R.id.btn_true);
        companyAdapter = new ExpressIconAdapter(this);
        companyList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        companyList.setAdapter(companyAdapter);
        sign.setOnClickListener(this);
        // Asked once when the views are built; a sign-out started before the answer arrives still
        // takes a photo, because photoRequired starts true.
        UploadManager.isUploadExwarehousePhoto(photoRuleTask);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_true) {
            signOut();
        }
    }

    private void signOut() {
        if (busy) {
            return;
        }
        // Checks run in order: waybill, then company, then phone, and the first failure shows its
        // toast and stops.
        String shipId = noEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        int index = companyAdapter.getSelectedPosition();
        if (!Validator.isValidCode(shipId)) {
            ToastUtils.show("请输入正确的运单号");
            return;
        }
        if (index < 0 || index >= expressCodes.length) {
            ToastUtils.show("请选择快递公司");
            return;
        }
        // The phone is optional: a blank one passes, anything else must be a valid number.
        if (!StringUtils.isBlank(phone) && !Validator.isPhoneNumber(phone, false)) {
            ToastUtils.show("手机号错误");
            return;
        }
        // From here on, busy stays true until signed() or fail() clears it.
        busy = true;
        pendingCompany = expressCodes[index];
        pendingShipId = shipId;
        // Cleared so that a photo from an earlier attempt can't be saved under this waybill.
        pendingPhoto = null;
        // Without the photo rule the check starts at once and pendingPhoto stays null, so signed()
        // saves nothing.
        if (!photoRequired) {
            SignNetManager.signShipCheck(checkTask, pendingCompany, pendingShipId);
            return;
        }
        takePhoto();
    }

    /** Takes the picture (or, when the camera gives no JPEG, the next preview frame). */
    private void takePhoto() {
        Camera camera = preview.camera();
        if (camera == null) {
            fail("相机不可用，无法拍照出库");
            return;
        }
        try {
            // Only the JPEG callback is passed; there is no shutter or raw callback.
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    // Android stops the preview after takePicture, so it is restarted first; the
                    // fallback path below needs preview frames.
                    preview.restart();
                    if (data != null && data.length > 0) {
                        onPhoto(data);
                    } else {
                        takePreviewFrame();
                    }
                }
            });
        } catch (RuntimeException e) {
            // takePicture throws when the camera can't take a picture at that moment; a preview
            // frame is used instead.
            LogUtils.error("takePicture: " + e);
            takePreviewFrame();
        }
    }

    private void takePreviewFrame() {
        final Camera current = preview.camera();
        if (current == null) {
            fail("相机不可用，无法拍照出库");
            return;
        }
        // One frame only, and it arrives only while the preview runs; onPause ends a sign-out that
        // is still waiting here.
        current.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                byte[] jpeg = null;
                try {
                    // The frame is taken as NV21, the default preview format, at the current
                    // preview size.
                    Camera.Size size = current.getParameters().getPreviewSize();
                    YuvImage yuv = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Quality 90 over the whole frame; for a 1280x720 preview the rectangle is (0,
                    // 0, 1280, 720).
                    if (yuv.compressToJpeg(new Rect(0, 0, size.width, size.height), 90, out)) {
                        jpeg = out.toByteArray();
                    }
                } catch (RuntimeException e) {
                    LogUtils.error("preview frame: " + e);
                }
                if (jpeg == null || jpeg.length == 0) {
                    fail("拍照失败，请重试");
                } else {
                    onPhoto(jpeg);
                }
            }
        });
    }

    private void onPhoto(byte[] jpeg) {
        // The photo stays in memory until the sign-out succeeds; neither the check nor the sign
        // call sends it.
        pendingPhoto = jpeg;
        SignNetManager.signShipCheck(checkTask, pendingCompany, pendingShipId);
    }

    private void signed() {
        busy = false;
        playFeedback("ex_warehouse_success");
        // A photo exists only when one was required and taken, and it is written only after a
        // successful sign-out, so a failed sign-out leaves no file.
        if (pendingPhoto != null) {
            File file = savePhoto(pendingCompany, pendingShipId, pendingPhoto);
            pendingPhoto = null;
            // A failed write still counts as signed out; only the toast differs, and no upload
            // starts.
            if (file == null) {
                ToastUtils.show("出库成功，照片保存失败");
            } else {
                ToastUtils.show("出库成功，照片待上传");
                startUploadService();
            }
        } else {
            ToastUtils.show("出库成功");
        }
        // The fields are cleared for the next parcel, while the company choice stays.
        noEdit.setText("");
        takeNumberEdit.setText("");
        phoneEdit.setText("");
    }

    /**
     * Ends the sign-out at any stage: it frees busy, drops the photo and shows a toast only for a
     * non-blank message, so fail(null) is silent.
     */
    private void fail(String message) {
        busy = false;
        pendingPhoto = null;
        if (!StringUtils.isBlank(message)) {
            ToastUtils.show(message);
        }
    }

    /** Starts the photo upload unless the user switched it off on the waiting list. */
    private void startUploadService() {
        // The preference defaults to true, so uploads start when no choice has been saved.
        if (UserManager.getPreferences().getBoolean("is_photo_upload", true)) {
            startService(new Intent(this, UploadPhotoService.class));
        }
    }

    /** The file a sign-out photo waits in: YD_MARKET_PHOTO/sign-company-shipId.jpg. */
    public static File photoFile(String company, String shipId) {
        // The same company and waybill always map to the same file, so a second photo for them
        // replaces the first; company "abc" with waybill "1234" gives
        // YD_MARKET_PHOTO/sign-abc-1234.jpg on external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), PHOTO_DIR);
        return new File(dir, "sign-" + company + "-" + shipId + ".jpg");
    }

    /** Writes the photo where the upload service finds it; null when it can't be written. */
    public static File savePhoto(String company, String shipId, byte[] jpeg) {
        File file = photoFile(company, shipId);
        File dir = file.getParentFile();
        // When the folder is missing and mkdirs fails, null comes back before any write.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        FileOutputStream out = null;
        try {
            // FileOutputStream replaces any existing file of that name.
            out = new FileOutputStream(file);
            out.write(jpeg);
            return file;
        } catch (IOException e) {
            LogUtils.error("save photo: " + e);
            return null;
        } finally {
            // Closed in finally so the stream is released on the error path too; a failure to
            // close is ignored once the write is done.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (preview != null) {
            // Resumes the camera preview each time the screen returns.
            preview.resume();
        }
    }

    @Override
    protected void onPause() {
        // A sign-out still waiting for its photo is ended here, because the preview closes next
        // and no frame would come; once the photo is taken, the network calls are left to finish.
        if (busy && photoRequired && pendingPhoto == null) {
            fail(null);
        }
        preview.close();
        super.onPause();
    }
}
