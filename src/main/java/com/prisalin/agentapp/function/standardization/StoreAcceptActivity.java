/*
 * Collects a store acceptance form (store and package area, photos and the device position) and
 * submits it. applyType from the intent picks the variant: 0 is standard acceptance with five
 * photos and the interior section shown, anything else is cooperation acceptance with only the
 * license and exterior photos. Each photo slot opens the camera with its own request code;
 * onActivityResult compresses the picture, stores it as Base64 in the matching field and shows a
 * preview. Tapping next checks permission and input and starts locating; the location callback
 * then builds and sends the request, and success hands over to ApplyLauncher.
 */
package com.prisalin.agentapp.function.standardization;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import agent.util.ActivityUtils;
import agent.util.Base64Utils;
import agent.util.FileUtils;
import agent.util.ResourceUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import app.model.UserInfo;
import app.support.LocationHelper;
import app.support.UserManager;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.standardization.launcher.ApplyLauncher;
import com.prisalin.agentapp.function.standardization.net.StoreAcceptReq;
import com.prisalin.agentapp.function.standardization.net.StoreAcceptRes;
import com.prisalin.agentapp.function.standardization.net.manager.StoreStandardNetManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 门店标准化验收
 *
 */
public class StoreAcceptActivity extends BaseActivity implements View.OnClickListener {

    private TextView storeNameText, storeCodeText;
    private EditText storeAreaEdit, packageAreaEdit;
    private ImageView licenseImage, cashierImage, operatingAreaImage, storeBoardImage, storeOutlookImage;
    private LinearLayout interiorLayout;
    private Button nextButton;
    private int applyType;
    /**
     * Despite their names these hold Base64 image data written by onActivityResult, not file
     * paths; each stays null until its photo is taken, and a later photo for the same slot
     * replaces it.
     */
    private String licensePath, cashierPath, operatingAreaPath, storeBoardPath, storeOutlookPath;
    /**
     * Set by openCamera and read back in onActivityResult, so only one capture can be pending at a
     * time.
     */
    private Uri photoUri;
    /**
     * Remain 0.0 until the location callback sets them just before submitting.
     */
    private double latitude, longitude;
    //定位
    private LocationHelper locationHelper;
    //定位回调监听
    private LocationHelper.LocationCallback locationListener = new LocationHelper.LocationCallback() {
        @Override
        public void onLocationReceived(AMapLocation location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // Every successful fix submits the form, so each tap on next that gets a location
            // sends one request.
            initSounds();
        }

        @Override
        public void onLocationFailed() {
            ToastUtils.showToast("定位失败, 请重试");
        }
    };
    /**
     * Rebuilt from scratch by initSounds on each submission.
     */
    private List<StoreAcceptReq.Request.ImgData> imgDataList;

    /**
     * Leaves the store name and code views untouched when no user is logged in; validateInput
     * refuses to submit in that case.
     */
    private void initData(){
        UserInfo userInfo = UserManager.getUserInfo();
        if(null != userInfo) {
            storeNameText.setText(userInfo.branchName);
            storeCodeText.setText(userInfo.branchId);
        }
        Intent intent = getIntent();
        if(null != intent){
            // A missing extra counts as 0, the standard variant; the title set here replaces the
            // one from initActionBar.
            applyType = intent.getIntExtra("applyType", 0);
            if(applyType == 0){
                setTitleAndRight(getString(R.string.standard_accept));
                interiorLayout.setVisibility(View.VISIBLE);
            }else{
                setTitleAndRight(getString(R.string.cooperation_accept));
                interiorLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The camera app writes the full-size picture to this URI through EXTRA_OUTPUT; the request
     * code from 1 to 5 tells onActivityResult which slot the picture belongs to.
     */
    private void openCamera(int requestCode) {
        this.photoUri = ResourceUtils.createImageUri(this, "ID");
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.photoUri);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Called only from the location callback, after onClick has run validateInput, and builds the
     * request from the current fields.
     */
    private void initSounds() {
        imgDataList = new ArrayList<>();
        String locationStr;
        // 标准验收上传五组经纬度，否则上传两组
        if(applyType == 0){
            // Every pair is the same fix, each followed by a comma; with latitude 31.2 and
            // longitude 121.5 the cooperation string is (31.2,121.5),(31.2,121.5), and the
            // standard one repeats the pair five times.
            locationStr = "(" + latitude + "," + longitude + ")" + "," + "(" + latitude + "," + longitude +
                    ")" + "," + "(" + latitude + "," + longitude + ")" + "," +
                    "(" + latitude + "," + longitude + ")" + "," + "(" + latitude + "," + longitude + ")" + ",";
        }else{
            locationStr = "(" + latitude + "," + longitude + ")" + "," + "(" + latitude + "," + longitude + ")" + ",";
        }
        // The loop index is the image type: 0 license, 1 cashier, 2 operating area, 3 exterior, 4
        // store board, which differs from the camera request codes where the exterior is 5. The
        // standard variant adds all five in type order; the cooperation variant adds only types 0
        // and 3.
        for(int i = 0; i < 5; i++){
            StoreAcceptReq.Request.ImgData imgData = new StoreAcceptReq.Request.ImgData();
            imgData.setImgType(i);
            if(i == 0){
                imgData.setImgStream(licensePath);
                imgDataList.add(imgData);
            }
            if(applyType == 0){
                if(i == 1){
                    imgData.setImgStream(cashierPath);
                    imgDataList.add(imgData);
                }
                if(i == 2){
                    imgData.setImgStream(operatingAreaPath);
                    imgDataList.add(imgData);
                }
                if(i == 4){
                    imgData.setImgStream(storeBoardPath);
                    imgDataList.add(imgData);
                }
            }
            if(i == 3){
                imgData.setImgStream(storeOutlookPath);
                imgDataList.add(imgData);
            }
        }
        // Areas are sent as the trimmed text the user typed.
        StoreStandardNetManager.checkStoreAccept(acceptTask, applyType, storeAreaEdit.getText().toString().trim(), packageAreaEdit.getText().toString().trim(),
                locationStr, imgDataList);
    }

    /**
     * On success it opens ApplyLauncher as standard_accept in audit_waiting for both variants,
     * passing applyType along; a null body or false result only shows a toast and leaves the form
     * filled for another try.
     */
    private HttpTask acceptTask = new HttpTask<StoreAcceptReq, StoreAcceptRes>(this) {

        @Override
        public void onTrueMsg(StoreAcceptReq rq, StoreAcceptRes rs) {
            StoreAcceptRes.Response body = rs.getBody();
            if (null == body) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (body.isResult()) {
                ApplyLauncher.start(StoreAcceptActivity.this, "standard_accept", applyType,
                        "audit_waiting", "", "");
            } else {
                ToastUtils.showToast(StringUtils.isBlank(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }
    };

    /**
     * Checks run in order and stop at the first failure with a toast: a user with branch name and
     * id, both areas filled, a package area of at least 10 and below the store area, then the
     * photos the variant needs.
     */
    private boolean validateInput() {
        if (null == UserManager.getUserInfo() || StringUtils.anyEmpty(UserManager.getUserInfo().branchName, UserManager.getUserInfo().branchId)) {
            ToastUtils.showToast("未找到所属网点请联系管理员手动添加");
            return false;
        }
        if(StringUtils.isBlank(storeAreaEdit.getText().toString().trim())){
            ToastUtils.showToast("请填写门店总面积");
            return false;
        }
        if(StringUtils.isBlank(packageAreaEdit.getText().toString().trim())){
            ToastUtils.showToast("请填写包裹存放区面积");
            return false;
        }
        // Both areas are read as whole numbers; for example store 50 with package 50 fails the
        // next check, package 9 fails this one, and store 50 with package 10 passes.
        if(Integer.valueOf(packageAreaEdit.getText().toString().trim()) < 10){
            ToastUtils.showToast("包裹存放区面积应不小于10m²");
            return false;
        }
        if(Integer.valueOf(packageAreaEdit.getText().toString().trim()) >=
                Integer.valueOf(storeAreaEdit.getText().toString().trim())){
            ToastUtils.showToast("包裹存放区面积应小于门店总面积");
            return false;
        }
        if(StringUtils.isBlank(licensePath)){
            ToastUtils.showToast("请拍照上传门店营业执照");
            return false;
        }
        // Cashier, operating area and store board photos are required only for standard
        // acceptance, matching the slots initSounds sends.
        if(applyType == 0){
            if(StringUtils.isBlank(cashierPath)){
                ToastUtils.showToast("请拍照上传装修后门店内景(收银/咨询区)照片");
                return false;
            }
            if(StringUtils.isBlank(operatingAreaPath)){
                ToastUtils.showToast("请拍照上传装修后门店内景（操作区）照片");
                return false;
            }
            if(StringUtils.isBlank(storeBoardPath)){
                ToastUtils.showToast("请拍照上传装修后门店门头照片");
                return false;
            }
        }
        if(StringUtils.isBlank(storeOutlookPath)){
            ToastUtils.showToast("请拍照上传装修后门店外景照片");
            return false;
        }
        return true;
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_store_accept);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight(getString(R.string.standard_accept));
        // Created once and reused for every submission attempt.
        locationHelper = new LocationHelper(this);
    }

    @Override
    protected void initView() {
        super.initView();
        storeNameText = findViewById(R.id.tv_store_name);
        storeCodeText = findViewById(R.id.tv_store_code);
        storeAreaEdit = findViewById(R.id.et_store_area);
        packageAreaEdit = findViewById(R.id.et_package_area);
        interiorLayout = findViewById(R.id.ll_interior);
        licenseImage = findViewById(R.id.iv_store_business_license);
        cashierImage = findViewById(R.id.iv_decorate_cashier);
        operatingAreaImage = findViewById(R.id.iv_decorate_operating_area);
        storeBoardImage = findViewById(R.id.iv_decorate_store_board);
        storeOutlookImage = findViewById(R.id.iv_decorate_store_outlook);
        nextButton = findViewById(R.id.btn_next_step);
        licenseImage.setOnClickListener(this);
        cashierImage.setOnClickListener(this);
        operatingAreaImage.setOnClickListener(this);
        storeBoardImage.setOnClickListener(this);
        storeOutlookImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Runs after the views are looked up because it writes into storeNameText, storeCodeText
        // and interiorLayout.
        initData();
        // Asks for location permission as soon as the form opens; onClick checks again before
        // submitting.
        ActivityUtils.requestLocationPermission(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 权限请求返回时再次请求权限
        if (requestCode == ActivityUtils.REQUEST_LOCATION_PERMISSION) {
            ActivityUtils.requestLocationPermission(this);
            return;
        }
        // Any other request code is treated as a camera return: the picture is read back from
        // photoUri, not from data, and a path that cannot be resolved ends the handling.
        final String srcImagePath = FileUtils.getPathFromUri(this, photoUri);
        if (srcImagePath == null) return;
        // Luban compresses the file asynchronously; onSuccess and onError both route their result
        // by requestCode into the same slots.
        Luban.Builder luban = Luban.with(this);
        luban.load(srcImagePath);
        luban.setCompressListener(new OnCompressListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                // A missing file or an empty encoding returns without touching the slot, so an
                // earlier photo for it stays.
                if (file == null) return;
                String imageStream = Base64Utils.encodeFile(file);
                if (StringUtils.isBlank(imageStream)) return;
                switch (requestCode) {
                    case 1:
                        licensePath = imageStream;
                        Glide.with(StoreAcceptActivity.this).load(file).placeholder(R.drawable.common_negativepic).into(licenseImage);
                        break;
                    case 2:
                        cashierPath = imageStream;
                        Glide.with(StoreAcceptActivity.this).load(file).placeholder(R.drawable.common_negativepic).into(cashierImage);
                        break;
                    case 3:
                        operatingAreaPath = imageStream;
                        Glide.with(StoreAcceptActivity.this).load(file).placeholder(R.drawable.common_negativepic).into(operatingAreaImage);
                        break;
                    case 4:
                        storeBoardPath = imageStream;
                        Glide.with(StoreAcceptActivity.this).load(file).placeholder(R.drawable.common_negativepic).into(storeBoardImage);
                        break;
                    case 5:
                        storeOutlookPath = imageStream;
                        Glide.with(StoreAcceptActivity.this).load(file).placeholder(R.drawable.common_negativepic).into(storeOutlookImage);
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // When Luban fails, ResourceUtils decodes the original file at a reduced size and
                // compresses it instead, and the Base64 of that bitmap fills the slot.
                Bitmap bitmap = ResourceUtils.decodeSampledBitmap(srcImagePath, 150, 100);
                if (bitmap == null) return;
                Bitmap compressBitmap = ResourceUtils.compressBitmap(bitmap, 200);
                if (compressBitmap == null) return;
                switch (requestCode) {
                    case 1:
                        licensePath = Base64Utils.encodeBitmap(compressBitmap);
                        licenseImage.setImageBitmap(compressBitmap);
                        break;
                    case 2:
                        cashierPath = Base64Utils.encodeBitmap(compressBitmap);
                        cashierImage.setImageBitmap(compressBitmap);
                        break;
                    case 3:
                        operatingAreaPath = Base64Utils.encodeBitmap(compressBitmap);
                        operatingAreaImage.setImageBitmap(compressBitmap);
                        break;
                    case 4:
                        storeBoardPath = Base64Utils.encodeBitmap(compressBitmap);
                        storeBoardImage.setImageBitmap(compressBitmap);
                        break;
                    case 5:
                        storeOutlookPath = Base64Utils.encodeBitmap(compressBitmap);
                        storeOutlookImage.setImageBitmap(compressBitmap);
                        break;
                }
                // The decoded bitmap is freed once a separate compressed copy exists; the
                // compressed one is freed only for request codes outside 1 to 5, because inside
                // that range an ImageView is still displaying it.
                if (null != bitmap && bitmap != compressBitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                if (null != compressBitmap && (requestCode < 1 || requestCode > 5) && !compressBitmap.isRecycled()) {
                    compressBitmap.recycle();
                }
            }
        });
        luban.launch();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_store_business_license:
                openCamera(1);
                break;
            case R.id.iv_decorate_cashier:
                openCamera(2);
                break;
            case R.id.iv_decorate_operating_area:
                openCamera(3);
                break;
            case R.id.iv_decorate_store_board:
                openCamera(4);
                break;
            case R.id.iv_decorate_store_outlook:
                openCamera(5);
                break;
            case R.id.btn_next_step:
                // Without permission the tap only requests it and stops, so the user must tap
                // again after granting it.
                if (!ActivityUtils.checkLocationPermission(this)) {
                    ActivityUtils.requestLocationPermission(this);
                    return;
                }
                if(!validateInput()) return;
                // Submission happens later in locationListener once a position arrives; a failed
                // fix only shows a toast.
                locationHelper.startLocating(locationListener);
                break;
        }
    }
}
