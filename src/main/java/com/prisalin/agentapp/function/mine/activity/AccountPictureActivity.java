/*
 * Shows the user's head picture and lets the user replace it. The top-bar icon opens a bottom
 * popup with camera, gallery, save and cancel, unless the account type is "acctype_child". A
 * gallery pick returns through onActivityResult with request code 3, and a camera photo returns as
 * a "photoPath" EventBus event, which is why the activity registers in init and unregisters in
 * onDestroy. Either way the image is decoded, rotated upright, turned into Base64 and sent through
 * MineNetManager. changeHeadTask then stores the returned address, reloads the picture and posts a
 * "picture" event.
 */
package com.prisalin.agentapp.function.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.model.KeyValue;
import app.model.UserInfo;
import app.support.UserManager;
import agent.util.Base64Utils;
import agent.util.FileUtils;
import agent.util.ResourceUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.mine.net.AccountPictureReq;
import com.prisalin.agentapp.function.mine.net.AccountPictureRes;
import com.prisalin.agentapp.function.mine.net.manager.MineNetManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：设置头像页面
 */
public class AccountPictureActivity extends BaseActivity implements View.OnClickListener {
    private ImageView headImage;

    private PopupWindow popupWindow;

    /**
     * Holds the current user, read once in init; changeHeadTask updates its headIcon and saves it
     * back.
     */
    private UserInfo userInfo;

    /**
     * Holds the Base64 of the last decoded picture, set just before each upload.
     */
    private String imageBase64;

    /**
     * The device model is read when the activity is constructed, and openCamera checks it for
     * "MX".
     */
    final String deviceModel = android.os.Build.MODEL;


    @Override
    protected void init() {
        super.init();
        EventBus.getDefault().register(this);
        userInfo = UserManager.getUserInfo();
        setContentView(R.layout.activity_account_picture);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("用户头像");
        setEditAddressIcon(R.drawable.sendlist_morebutton);
        editAddressIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Child accounts get a toast and no popup, so they cannot change the picture from
                // here.
                if (StringUtils.allNonEmptyAndEqual("acctype_child", userInfo.accType)) {
                    ToastUtils.showToast("您没有该功能的权限！");
                    return;
                }
                initSounds();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        headImage = (ImageView) findViewById(R.id.iv_show);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs userInfo and headImage to be set already, since they are assigned only in init and
        // initView. Glide skips its memory cache here, so an older picture is not shown from
        // memory.
        if (StringUtils.isValidObject((Object) userInfo.headIcon)) {
            Glide.with(this).load(userInfo.headIcon).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.my_headportrait).into(headImage);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in init, so no further events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置底部按钮
     */
    private void initSounds() {
        LinearLayout Rl = (LinearLayout) findViewById(com.netease.nim.uikit.R.id.container);
        View contentView = getLayoutInflater().inflate(R.layout.pop_store_information, Rl, false);
        // The popup fills the screen and is focusable; the background drawable set below is what
        // lets outside touches dismiss it.
        popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        //点击外部popueWindow消失
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(cd);//要为popWindow设置一个背景才有效
        popupWindow.setOutsideTouchable(true);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tv_photo = (TextView) contentView.findViewById(R.id.tv_photo);
        TextView tv_camera = (TextView) contentView.findViewById(R.id.tv_camera);
        TextView tv_save = (TextView) contentView.findViewById(R.id.tv_save);
        tv_cancel.setOnClickListener(this);
        tv_photo.setOnClickListener(this);
        tv_camera.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 相机拍照回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final KeyValue keyValue) {

        if (keyValue != null) {
            switch (keyValue.getKey()) {
                case "photoPath":
                    String value = (String) keyValue.getValue();
                    // The file is decoded at a reduced sample size toward 600 by 800, then rotated
                    // by the angle readPictureDegree reads from the same file.
                    final Bitmap decodeBitmap = ResourceUtils.decodeSampledBitmap(value, 600, 800);
                    Bitmap rotateBitmap = ResourceUtils.rotateBitmap(ResourceUtils.readPictureDegree(value), decodeBitmap);
                    imageBase64 = Base64Utils.bitmapToBase64(rotateBitmap);
                    if (StringUtils.isValidObject((Object) imageBase64)) {
                        uploadHeadIcon();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 3 is the request code openGallery uses; a cancelled pick or missing data is ignored.
        if (requestCode == 3 && data != null && resultCode == Activity.RESULT_OK) {
            // Converts the returned Uri to a file path, so the same decode and rotate steps as the
            // camera path can run.
            String picPath = FileUtils.getPathFromUri(activity, data.getData());
            final Bitmap decodeBitmap = ResourceUtils.decodeSampledBitmap(picPath, 600, 800);
            Bitmap rotateBitmap = ResourceUtils.rotateBitmap(ResourceUtils.readPictureDegree(picPath), decodeBitmap);
            // A null bitmap means the file could not be decoded, so the user is told and nothing
            // is sent.
            if (rotateBitmap == null) {
                ToastUtils.showToast("图片有问题，不支持上传！");
                return;
            }
            imageBase64 = Base64Utils.bitmapToBase64(rotateBitmap);
            // Uploads only when the Base64 step produced a usable string.
            if (StringUtils.isValidObject((Object) imageBase64)) {
                uploadHeadIcon();
            }
        }
    }

    /**
     * 保存图片：目前只提示下载失败
     */
    private void downloadPicture() {
        // Emits one fixed failure message on an io thread and delivers it to saveObserver on the
        // main thread; no picture is read or written.
        new Observable<String>() {
            @Override
            protected void subscribeActual(Observer<? super String> observer) {
                try {
                    observer.onNext("图片下载失败,请重试!");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saveObserver);
    }

    /**
     * Shows the message and closes the popup; popupWindow is set by then, because tv_save exists
     * only inside the popup.
     */
    private Observer<String> saveObserver = new Observer<String>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(String str) {
            ToastUtils.showToast(str);
            popupWindow.dismiss();
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * 打开相册
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // setAction replaces ACTION_PICK, so the intent is sent as ACTION_GET_CONTENT with an
        // image type.
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 3);
    }

    /**
     * 相机页面
     */
    private void openCamera() {
        final File iconDirFile = new File(FileUtils.getIconDir());
        // Deletes everything under the icon directory before the capture screen opens.
        FileUtils.deleteFileRecursively(iconDirFile);
        Intent photographIntent;
        // Models whose name contains "MX" get PhotographForSignActivity, and all others get
        // CameraActivity. Either is started without a request code, so the photo comes back only
        // through the "photoPath" event.
        if (deviceModel.contains("MX")) {
            photographIntent = new Intent(activity, PhotographForSignActivity.class);
        } else {
            photographIntent = new Intent(activity, CameraActivity.class);
        }
        startActivity(photographIntent);
    }

    /**
     * 修改头像
     */
    private void uploadHeadIcon() {
        MineNetManager.changeAccountPictureRequest(changeHeadTask, imageBase64);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_camera:
                openCamera();
                // The popup is closed after the next screen is launched. When the upload later
                // finishes, changeHeadTask finds the popup not showing and leaves the activity
                // open.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.tv_photo:
                openGallery();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.tv_save:
                downloadPicture();
                break;
            case R.id.tv_cancel:
                // tv_cancel lives in the popup, so popupWindow is already set when this runs.
                popupWindow.dismiss();
                break;
        }
    }

    private HttpTask changeHeadTask = new HttpTask<AccountPictureReq, AccountPictureRes>(this) {
        @Override
        public void onTrueMsg(AccountPictureReq req, AccountPictureRes res) {
            // On success with a non-empty address, the new address goes to preferences, userInfo
            // and the user store, and headImage reloads it with no disk caching. Without an
            // address, the old one is written back to preferences.
            if (res.getBody().isResult()) {
                if (StringUtils.isValidObject((Object) res.getBody().getData().getHeadIcon())) {
                    UserManager.getPreferences().put("user_head_icon", res.getBody().getData().getHeadIcon());
                    userInfo.headIcon = res.getBody().getData().getHeadIcon();
                    UserManager.getUserStore().save(userInfo);
                    Glide.with(AccountPictureActivity.this).load(res.getBody().getData().getHeadIcon()).skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.my_headportrait)
                            .into(headImage);
                } else {
                    UserManager.getPreferences().put("user_head_icon", userInfo.headIcon);
                }
                // This event is posted on every successful result, with or without a new address.
                KeyValue keyValue = new KeyValue("picture", "picture_store_information");
                EventBus.getDefault().post(keyValue);
                ToastUtils.showToast("头像设置成功");
            } else {
                ToastUtils.showToast("头像设置失败");
            }
            // The activity finishes only if the popup is still showing; the camera and gallery
            // choices close it before the upload starts, so after those the screen stays open.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                finish();
            }
        }
    };
}
