/*
 * Settings screen for the signed-in user. It shows the avatar, name and version, and offers an
 * avatar change, name and password screens, an about screen, cache clearing and two logout paths.
 * Tapping the header opens a bottom popup; choosing camera or gallery requests runtime permissions
 * and then launches an intent with request code 1 or 3. onActivityResult turns the result into a
 * File for uploadHead, whose success handler passes the returned full path to updateUserInfo,
 * which saves the user record and refreshes the header. photoUri is shared between captureImage
 * and onActivityResult and is carried across recreation through the saved instance state.
 */
package com.star.client.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.support.UserManager;
import agent.util.FileUtils;
import agent.util.JsonUtils;
import agent.util.LogUtils;
import agent.util.PackageUtils;
import agent.util.ResourceUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import base.kit.core.common.util.UriUtils;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.view.MaterialDialog;
import com.star.client.login.StarLogoutActivity;
import com.star.client.login.net.StarUserInfo;
import com.star.client.mine.net.UpdateUserInfoReq;
import com.star.client.mine.net.UpdateUserInfoResp;
import com.star.client.mine.net.UploadImgReq;
import com.star.client.mine.net.UploadImgResp;
import com.star.client.utils.CacheUtils;
import com.star.client.utils.IntentNavigator;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

import okhttp3.Call;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

  /*
  * 头像
  * */
    private RelativeLayout headLayout;
    /**
     * View references assigned in initView and used by onClick, refreshUserInfo and
     * updateUserInfo.
     */
    private RelativeLayout changePwLayout;
    private RelativeLayout userNameLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout clearCacheLayout;
    private ImageView headImage;
    private TextView userNameText;
    private TextView exitText;
    private TextView versionText;
    /**
     * Created in initView with this activity; both the camera and the gallery permission requests
     * go through it.
     */
    private RxPermissions permissions;

    /**
     * Location the camera is told to write the photo to. captureImage sets it, onActivityResult
     * reads it back for request code 1, and it is saved in onSaveInstanceState so it survives the
     * activity being recreated while the camera app is in front.
     */
    private Uri photoUri;

    @Override
    protected void init() {
        super.init();
        setContentView(com.insthub.cat.android.R.layout.activity_star_setting);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(com.insthub.cat.android.R.layout.common_top_bar);
        setTitleAndRight("设置");
    }

    @Override
    protected void initView() {
        super.initView();
        headLayout = (RelativeLayout) findViewById(com.insthub.cat.android.R.id.rl_header);
        changePwLayout = (RelativeLayout) findViewById(com.insthub.cat.android.R.id.rl_change_pw);
        userNameLayout = (RelativeLayout) findViewById(com.insthub.cat.android.R.id.rl_user_name);
        aboutLayout = (RelativeLayout) findViewById(com.insthub.cat.android.R.id.rl_about_star);
        clearCacheLayout = (RelativeLayout) findViewById(com.insthub.cat.android.R.id.rl_clear_cache);
        headImage = (ImageView) findViewById(com.insthub.cat.android.R.id.iv_header);
        userNameText = (TextView) findViewById(com.insthub.cat.android.R.id.tv_user_name);
        exitText = (TextView) findViewById(com.insthub.cat.android.R.id.tv_exit);
        versionText = (TextView) findViewById(com.insthub.cat.android.R.id.tv_version);

        // Clicks on these six views all go to onClick, which dispatches on the view id.
        headLayout.setOnClickListener(this);
        changePwLayout.setOnClickListener(this);
        userNameLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        exitText.setOnClickListener(this);

        versionText.setText(PackageUtils.getVersionName());
        permissions = new RxPermissions(this);
    }

    @OnClick({com.insthub.cat.android.R.id.tv_logout, com.insthub.cat.android.R.id.arrow_iv})
    public void logoutClick() {
        startActivityForResult(new Intent(this, StarLogoutActivity.class), 17);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 (camera) and 3 (gallery) share a case and are told apart inside it; for both,
        // only whether the resolved file exists and is non-empty decides whether an upload
        // happens.
        switch (requestCode) {
            case 1:
            case 3:
                if (requestCode == 1) {
                    // For a camera capture the photo is located through photoUri, set in
                    // captureImage, not through data; the exists and length check means nothing is
                    // uploaded when no photo was written there.
                    final String path = FileUtils.getPathFromUri(activity, photoUri);
                    File file = new File(path);
                    if (file.exists() && file.length() > 0) {
                        uploadHead(file);
                    }
                }
                if (requestCode == 3) {
                    // A cancelled pick gives null data, so this returns before trying to resolve a
                    // path.
                    if (data == null) return;
                    final Uri uri = data.getData();
                    String pagePath = UriUtils.getRealPath(activity, uri);
                    File file = new File(pagePath);
                    if (file.exists() && file.length() > 0) {
                        uploadHead(file);
                    }
                }
                break;
            case 17:
                // Only RESULT_OK from the logout screen navigates to login; any other result
                // leaves this screen as it is.
                if (resultCode == RESULT_OK) {
                    IntentNavigator.toLogin(SettingActivity.this);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.insthub.cat.android.R.id.rl_header:
                //选择头像来源
                initSounds();
                break;
            case com.insthub.cat.android.R.id.rl_user_name:
                //修改昵称
                startActivity(new Intent(this, ChangeNameActivity.class));
                break;
            case com.insthub.cat.android.R.id.rl_change_pw:
                //修改密码
                startActivity(new Intent(this, ChangePwActivity.class));
                break;
            case com.insthub.cat.android.R.id.rl_about_star:
                //关于我们
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case com.insthub.cat.android.R.id.rl_clear_cache:
                try {
                    // The size is read before clearing so the toast can report how much was
                    // removed; an exception from either call is printed and no toast is shown.
                    String cache = CacheUtils.getCacheSize(SettingActivity.this);
                    CacheUtils.clearCache(SettingActivity.this);
                    ToastUtils.show("清除了" + cache + "缓存");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case com.insthub.cat.android.R.id.tv_exit:
                // Unlike the tv_logout and arrow_iv views, this path logs out locally after a
                // confirm dialog instead of opening the logout screen.
                showLogoutDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @OnClick on logoutClick; without this call the tv_logout and arrow_iv views
        // would do nothing when tapped.
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            // Restores the camera output Uri so a capture that finishes after recreation still
            // finds its file.
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the avatar and name on every resume, so values stored in UserManager while
        // another screen was on top are shown.
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        StarUserInfo userinfo = UserManager.getUserInfo();
        if (userinfo != null) {
            Glide.with(this).load(userinfo.getHead_image()).into(headImage);
            // An empty name leaves the previous text in place rather than blanking the view.
            if (!TextUtils.isEmpty(userinfo.getName())) {
                userNameText.setText(userinfo.getName());
            }
        }
    }

    private void captureImage(int requestCode) { // 拍照获取图片
        // A fresh Uri is created for each capture and stored before launching, because
        // onActivityResult reads it back for code 1.
        photoUri = ResourceUtils.createImageUri(activity, "ID");
        // 指定调用相机拍照后照片的储存路径
        Intent intent = new Intent();
        // The same action as MediaStore.ACTION_IMAGE_CAPTURE; EXTRA_OUTPUT tells the camera app to
        // write the full image to photoUri.
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, requestCode);
    }

    @SuppressLint("CheckResult")
    private void requestCameraPermission() {
        // RxPermissions emits one combined result here: granted is true only if all three
        // permissions are granted, and only then does the camera start with request code 1.
        permissions.request(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        Log.d(tag, Manifest.permission.CAMERA + " is granted.");
                        Log.d(tag, Manifest.permission.READ_EXTERNAL_STORAGE + " is granted.");
                        Log.d(tag, Manifest.permission.WRITE_EXTERNAL_STORAGE + " is granted.");
                        captureImage(1);
                    } else {
                        ToastUtils.show("App未能相机的相关权限，部分功能可能不能正常使用.");
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void requestGalleryPermission() {
        // Picking from the gallery only needs read access; once it is granted, pickImage launches
        // with request code 3.
        permissions.request(
                Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe(granted -> {
            if (granted) {
                Log.d(tag, Manifest.permission.READ_EXTERNAL_STORAGE + " is granted.");
                pickImage(3);
            } else {
                ToastUtils.show("App未能相册的相关权限，部分功能可能不能正常使用.");
            }
        });
    }

    private void pickImage(int requestCode) { // 从相册选取图片
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, requestCode);
    }

    private void initSounds() {
        LinearLayout container = findViewById(R.id.container);
        // Inflated with container only to supply layout params; passing false keeps the view
        // unattached so it can become the popup's content.
        View popupView = getLayoutInflater().inflate(com.insthub.cat.android.R.layout.pop_store_information, container, false);
        // Full width and height so the translucent background set below covers the whole window
        // behind the three choices.
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true
        );
        popupWindow.setFocusable(true);

        //设置透明度
        ColorDrawable colorDrawable = new ColorDrawable(0xB0000000);
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView cancel = popupView.findViewById(com.insthub.cat.android.R.id.tv_cancel);
        TextView photo = popupView.findViewById(com.insthub.cat.android.R.id.tv_photo);
        TextView camera = popupView.findViewById(com.insthub.cat.android.R.id.tv_camera);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice dismisses the popup first and then starts the permission request
                // that leads to the gallery picker or the camera.
                popupWindow.dismiss();
                requestGalleryPermission();
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                requestCameraPermission();
            }
        });
        // Shown against the decor view at the bottom edge with no offset.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Uploads the chosen image as the multipart field file, with a JSON body whose content_type is
     * head. On success it passes the returned full path and the current name to updateUserInfo, so
     * only the avatar changes.
     */
    private void uploadHead(File file) {
        UploadImgReq req = new UploadImgReq();
        // No upload happens without a signed-in user; the later updateUserInfo call also needs
        // that user's user_id and token.
        if (UserManager.getUserInfo() == null) return;
        req.setContent_type("head");

        HttpUtils.uploadFile("https://api.service.example/app/app/upload/save.do", file, "file",
                "image", JsonUtils.toJson(
                        req),
                new HttpCallbacks.StringCallback2() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.show(e.toString());
                        LogUtils.error(e.toString());
                    }

                    @Override
                    public void onResponse(String j) {
                        if (TextUtils.isEmpty(j)) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }
                        UploadImgResp data = JsonUtils.fromJson(j, UploadImgResp.class);
                        if (data == null || data.getData() == null) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }
                        // Success is signalled by the status text 10001; any other status shows
                        // the server's message, or a generic error text when that message is
                        // blank.
                        if (!StringUtils.allNonEmptyAndEqual("10001",
                                String.valueOf(data.getStatus()))) {
                            String message = !StringUtils.isBlank(data.getMessage()) ?
                                    data.getMessage() : "数据返回错误";
                            ToastUtils.show(message);
                            return;
                        }
                        StarUserInfo userInfo = UserManager.getUserInfo();
                        // The current name is passed through unchanged because updateUserInfo
                        // sends both fields, so this keeps the name as it is.
                        updateUserInfo(data.getData().getFull_path(), userInfo.getName());
                    }
                }

        );
    }

    /**
     * Sends head_image and name with the stored user_id and token; on success it updates and saves
     * the local user record, then refreshes the header views if the activity still exists.
     */
    private void updateUserInfo(final String headUrl, final String name) {
        //修改用户信息
        UpdateUserInfoReq req = new UpdateUserInfoReq();
        if (UserManager.getUserInfo() == null) return;
        req.setUser_id(UserManager.getUserInfo().getUser_id());
        req.setToken(UserManager.getUserInfo().getToken());
        req.setHead_image(headUrl);
        req.setName(name);
        HttpUtils.postJson("https://api.service.example/app/app/user/updateUserInfo.do", JsonUtils.toJson(req),
                new HttpCallbacks.StringCallback2() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.show(e.toString());
                    }

                    @Override
                    public void onResponse(String j) {
                        if (TextUtils.isEmpty(j)) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }

                        UpdateUserInfoResp data = JsonUtils.fromJson(j, UpdateUserInfoResp.class);
                        if (data == null) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }
                        // The same success rule as in uploadHead: the status must be the text
                        // 10001.
                        if (!StringUtils.allNonEmptyAndEqual("10001",
                                data.getStatus())) {
                            String message = !StringUtils.isBlank(data.getMessage()) ?
                                    data.getMessage() : "数据返回错误";
                            ToastUtils.show(message);
                            return;
                        }
                        ToastUtils.show("更新成功");
                        StarUserInfo userInfo = UserManager.getUserInfo();
                        // The local record is saved before the destroyed check, so the new avatar
                        // and name persist even if the screen closed during the request.
                        userInfo.setHead_image(headUrl);
                        userInfo.setName(name);
                        UserManager.getInstance().saveUserInfo(userInfo);
                        // Glide.with throws for a destroyed activity, so the view updates stop
                        // here once the screen is gone.
                        if (SettingActivity.this.isDestroyed()) return;
                        Glide.with(SettingActivity.this).load(headUrl).into(headImage);
                        userNameText.setText(name);
                    }
                }
        );
    }

    private void showLogoutDialog() {
        // Confirming clears the stored user, logs out of the NIM SDK and opens login, in that
        // order; cancelling only closes the dialog.
        final MaterialDialog dialog = new MaterialDialog(SettingActivity.this);
        dialog.setTitle("提示");
        dialog.setMessage("确认退出当前账号？");
        dialog.setPositiveButtonBackground((Color.parseColor("#FF5000")));
        dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserManager.getInstance().clearUserInfo();
                        NIMClient.getService(AuthService.class).logout();
                        IntentNavigator.toLogin(SettingActivity.this);
                        dialog.dismiss();
                    }
                }
        );
        dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }
        );
        dialog.show();
    }
}
