/*
 * Collects store photos and submits a store application with the device's location. Tapping one of
 * three image views opens the camera with request code 1, 2 or 3. onActivityResult compresses the
 * photo, base64-encodes it, stores it in a static ConfigValues field and shows a preview. The
 * next-step button checks camera permission and input, then starts locating. The location callback
 * records the coordinates and calls initSounds, which builds the image list and sends it through
 * applyTask. The three ConfigValues fields are the state shared across these steps, and photoUri
 * carries the camera target from takePhoto to onActivityResult.
 */
package com.prisalin.agentapp.function.standardization;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.values.ConfigValues;
import app.model.UserInfo;
import app.support.LocationHelper;
import app.support.UserManager;

import agent.util.ActivityUtils;
import agent.util.Base64Utils;
import agent.util.FileUtils;
import agent.util.ResourceUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.standardization.launcher.ApplyLauncher;
import com.prisalin.agentapp.function.standardization.net.StoreApplyReq;
import com.prisalin.agentapp.function.standardization.net.StoreApplyRes;
import com.prisalin.agentapp.function.standardization.net.manager.StoreStandardNetManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class StoreApplyActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivCashier;
    private ImageView ivOperatingArea;
    private ImageView ivStoreOutlook;
    private Button btnNextStep;
    private TextView tvBranchName;
    private TextView tvBranchId;
    private LinearLayout llInterior;
    private LocationHelper locationHelper;

    /**
     * Written only by the location callback and read by initSounds, so both stay 0.0 until a
     * location fix arrives.
     */
    private double latitude;
    private double longitude;

    /**
     * Set by initSounds just before the request (0 for "standard_apply", 1 otherwise) and read
     * back by applyTask on success to pass to ApplyLauncher.
     */
    private int applyCode;
    /**
     * Read from the "applyType" intent extra; only "standard_apply" selects the three-photo path,
     * and any other value selects the storefront-only path.
     */
    private String applyType = "";
    /**
     * The camera writes the picture to this URI; a new takePhoto call replaces it, so only the
     * latest capture can be read back.
     */
    private Uri photoUri;

    private HttpTask applyTask = new HttpTask<StoreApplyReq, StoreApplyRes>(this) {
        @Override
        public void onTrueMsg(StoreApplyReq rq, StoreApplyRes rs) {
            // A missing body or a false result shows a toast and keeps the stored photos, so the
            // user can submit again.
            StoreApplyRes.Response body = rs.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!body.isResult()) {
                // Falls back to a generic message when the server sends a blank one.
                ToastUtils.showToast(StringUtils.isBlank(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }
            // Clears the three stored photos after success; checkInput reads these static fields,
            // so stale photos would otherwise let a later visit pass without new pictures.
            ConfigValues.appChannel = "";
            ConfigValues.appKey = "";
            ConfigValues.appSecret = "";
            // Opens the next screen in the "audit_waiting" state, the key AuditState maps to its
            // in-review constant.
            ApplyLauncher.startApply(StoreApplyActivity.this, "standard_apply", applyCode, "audit_waiting", "", "");
        }
    };

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_store_apply);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
    }

    @Override
    protected void initView() {
        super.initView();
        tvBranchName = findViewById(R.id.tv_branch_name);
        tvBranchId = findViewById(R.id.tv_branch_id);
        ivCashier = findViewById(R.id.iv_cashier);
        ivOperatingArea = findViewById(R.id.iv_operating_area);
        ivStoreOutlook = findViewById(R.id.iv_store_outlook);
        llInterior = findViewById(R.id.ll_interior);
        btnNextStep = findViewById(R.id.btn_next_step);

        ivCashier.setOnClickListener(this);
        ivOperatingArea.setOnClickListener(this);
        ivStoreOutlook.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);

        // Must run after the views are found, because initData writes to the branch text views and
        // llInterior.
        initData();

        // Asks for camera permission when the screen opens; the next-step button checks it again
        // before submitting.
        ActivityUtils.requestCameraPermission(this);
    }

    private void initData() {
        locationHelper = new LocationHelper(this);

        UserInfo user = UserManager.getCurrentUser();
        if (user != null) {
            tvBranchName.setText(user.branchName);
            tvBranchId.setText(user.branchId);
        }

        Intent intent = getIntent();
        if (intent != null) {
            applyType = intent.getStringExtra("applyType");
            // The standard path shows the interior section and its title; any other type hides it
            // and uses the cooperation title.
            if (StringUtils.allNonEmptyAndEqual(applyType, "standard_apply")) {
                setTitleAndRight(getString(R.string.standard_apply));
                llInterior.setVisibility(View.VISIBLE);
            } else {
                setTitleAndRight(getString(R.string.cooperation_apply));
                llInterior.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the permission settings: ask again
        if (requestCode == ActivityUtils.cameraPermissionRequestCode) {
            ActivityUtils.requestCameraPermission(this);
            return;
        }

        // Reads the file the camera wrote to photoUri; a null path ends handling and leaves the
        // stored photos unchanged.
        String photoPath = FileUtils.getPathFromUri(activity, photoUri);
        if (photoPath == null) {
            return;
        }

        // Luban compresses asynchronously, and each callback uses the captured requestCode to pick
        // which slot and preview to fill.
        Luban.with(this)
                .load(photoPath)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {}

                    @Override
                    public void onSuccess(File file) {
                        if (file == null) {
                            return;
                        }

                        // A blank encoding is ignored, so the slot keeps whatever photo it held
                        // before.
                        final String imgStream = Base64Utils.encodeFile(file);
                        if (StringUtils.isBlank(imgStream)) {
                            return;
                        }
                        // Codes map 1 to cashier/appKey, 2 to operating area/appSecret and 3 to
                        // storefront/appChannel, the same numbers initSounds sends as imgType;
                        // other codes store nothing.
                        switch (requestCode) {
                            case 1:
                                ConfigValues.appKey = imgStream;
                                Glide.with(StoreApplyActivity.this)
                                        .load(file)
                                        .placeholder(R.drawable.common_negativepic)
                                        .into(ivCashier);
                                break;
                            case 2:
                                ConfigValues.appSecret = imgStream;
                                Glide.with(StoreApplyActivity.this)
                                        .load(file)
                                        .placeholder(R.drawable.common_negativepic)
                                        .into(ivOperatingArea);
                                break;
                            case 3:
                                ConfigValues.appChannel = imgStream;
                                Glide.with(StoreApplyActivity.this)
                                        .load(file)
                                        .placeholder(R.drawable.common_negativepic)
                                        .into(ivStoreOutlook);
                                break;
                            default:break;
                        }
                    }

                    // Compression failed: down-sample and compress the photo directly
                    @Override
                    public void onError(Throwable e) {
                        // The fallback decodes a sampled bitmap, then compresses it; a null result
                        // at either step stores nothing.
                        Bitmap inputBitmap = ResourceUtils.decodeSampledBitmap(photoPath, 150, 100);
                        if (inputBitmap == null) {
                            return;
                        }
                        Bitmap outputBitmap = ResourceUtils.compressBitmap(inputBitmap, 200);
                        if (outputBitmap == null) {
                            return;
                        }

                        final String imgStream = Base64Utils.encodeBitmap(outputBitmap);
                        // Uses the same code-to-slot mapping as onSuccess, but shows the bitmap
                        // directly instead of loading a file through Glide.
                        switch (requestCode) {
                            case 1:
                                ConfigValues.appKey = imgStream;
                                ivCashier.setImageBitmap(outputBitmap);
                                break;
                            case 2:
                                ConfigValues.appSecret = imgStream;
                                ivOperatingArea.setImageBitmap(outputBitmap);
                                break;
                            case 3:
                                ConfigValues.appChannel = imgStream;
                                ivStoreOutlook.setImageBitmap(outputBitmap);
                                break;
                            default:break;
                        }

                        // Recycles the input only when compressBitmap returned a separate bitmap;
                        // if both are the same object, it is now shown in an image view and must
                        // stay alive.
                        if (inputBitmap != null && !inputBitmap.isRecycled() && inputBitmap != outputBitmap) {
                            inputBitmap.recycle();
                        }
                    }
                }).launch();
    }

    @Override
    public void onClick(View v) {
        // Each photo view starts the camera with the code that later selects its slot in
        // onActivityResult.
        switch (v.getId()) {
            case R.id.iv_cashier:
                takePhoto(1);
                break;
            case R.id.iv_operating_area:
                takePhoto(2);
                break;
            case R.id.iv_store_outlook:
                takePhoto(3);
                break;
            case R.id.btn_next_step:
                // Steps run in order: permission, then input, then location. The request itself is
                // sent only from the location callback.
                if (!ActivityUtils.hasCameraPermission(this)) {
                    ActivityUtils.requestCameraPermission(this);
                    break;
                }
                if (!checkInput()) {
                    break;
                }
                locationHelper.startLocating(locationCallback);
                break;
            default:break;
        }
    }

    /**
     * A fix stores the coordinates and sends the request; a failure only shows a toast, so nothing
     * is sent until the user taps again.
     */
    private LocationHelper.LocationCallback locationCallback = new LocationHelper.LocationCallback() {
        @Override
        public void onLocationReceived(AMapLocation location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            initSounds();
        }

        @Override
        public void onLocationFailed() {
            ToastUtils.showToast("定位失败, 请重试");
        }
    };

    private void takePhoto(int requestCode) {
        photoUri = ResourceUtils.createPhotoUri(activity, "ID");

        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the image list with the storefront image (type 3) always first. The standard path
     * adds types 1 and 2 and repeats the coordinate pair once per image: for latitude 31.2 and
     * longitude 121.5, batchLgts becomes "(31.2,121.5),(31.2,121.5),(31.2,121.5)". The other path
     * sends the single pair "(31.2,121.5)" with one image.
     */
    private void initSounds() {
        String batchLatitude = String.valueOf(latitude);
        String batchLongitude = String.valueOf(longitude);

        List<StoreApplyReq.Request.ImgsBean> imgs = new ArrayList<>();
        StoreApplyReq.Request.ImgsBean bean = new StoreApplyReq.Request.ImgsBean();
        bean.setImgStream(ConfigValues.appChannel);
        bean.setImgType(3);
        imgs.add(bean);

        if (StringUtils.allNonEmptyAndEqual(this.applyType, "standard_apply")) {
            applyCode = 0;

            StoreApplyReq.Request.ImgsBean bean1 = new StoreApplyReq.Request.ImgsBean();
            bean1.setImgStream(ConfigValues.appKey);
            bean1.setImgType(1);
            imgs.add(bean1);

            StoreApplyReq.Request.ImgsBean bean2 = new StoreApplyReq.Request.ImgsBean();
            bean2.setImgStream(ConfigValues.appSecret);
            bean2.setImgType(2);
            imgs.add(bean2);

            String batchLgts = "(" + latitude + "," + longitude + ")," +
                    "(" + latitude + "," + longitude + ")," +
                    "(" + latitude + "," + longitude + ")";

            StoreStandardNetManager.applyStore(applyTask, batchLatitude, batchLongitude, applyCode, batchLgts, imgs);
        } else {
            applyCode = 1;

            String batchLgts = "(" + latitude + "," + longitude + ")";

            StoreStandardNetManager.applyStore(applyTask, batchLatitude, batchLongitude, applyCode, batchLgts, imgs);
        }
    }

    /**
     * Returns false on the first failed check after showing its toast. The user must have a branch
     * name and id; the standard path then needs photos 1, 2 and 3 in that order, and the other
     * path only the storefront photo.
     */
    private boolean checkInput() {
        UserInfo user = UserManager.getCurrentUser();
        if (user == null || StringUtils.anyEmpty(user.branchName, user.branchId)) {
            ToastUtils.showToast("未找到所属网点请联系管理员手动添加");
            return false;
        }

        if (StringUtils.allNonEmptyAndEqual(this.applyType, "standard_apply")) {
            if (StringUtils.isBlank(ConfigValues.appKey)) {
                ToastUtils.showToast("请拍照上传门店内景(收银/咨询区)照片");
                return false;
            }
            if (StringUtils.isBlank(ConfigValues.appSecret)) {
                ToastUtils.showToast("请拍照上传门店内景（操作区）照片");
                return false;
            }
            if (StringUtils.isBlank(ConfigValues.appChannel)) {
                ToastUtils.showToast("请拍照上传门店外景照片");
                return false;
            }
        } else {
            if (StringUtils.isBlank(ConfigValues.appChannel)) {
                ToastUtils.showToast("请拍照上传门店外景照片");
                return false;
            }
        }

        return true;
    }
}
