/*
 * Opens the camera as soon as the screen is created, unless the saved state already holds a path.
 * It first checks that some activity handles image capture and that external storage is mounted.
 * It then creates a directory on external storage, builds a timestamp-named .jpg path and launches
 * the camera with that file as its output. The full path lives in photoPath, which is written to
 * and read from the instance state under "filePaths" so it survives recreation while the camera is
 * open. On a successful capture it posts a KeyValue keyed "photoPath" on the default EventBus, and
 * on any result it finishes.
 */
package com.prisalin.agentapp.function.mine.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import agent.util.ToastUtils;
import app.model.KeyValue;

import com.insthub.cat.android.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 签收拍照界面，拍照完成后通过事件总线发送照片路径
 */
public class PhotographForSignActivity extends Activity {

    private String photoPath;

    /**
     * Returns true when the query for ACTION_IMAGE_CAPTURE with MATCH_DEFAULT_ONLY finds at least
     * one activity.
     */
    private boolean isCameraAvailable() {
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * With no camera it shows a toast and finishes; with unmounted storage it only shows a toast,
     * and the blank screen stays open.
     */
    private void takePhoto() {
        if (isCameraAvailable()) {
            // 检查手机是否存在SD卡
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Intent takeBigPictureIntent;
                try {
                    // This local photoPath is only the directory; the field set below holds the
                    // full file path.
                    String photoPath = Environment.getExternalStorageDirectory() + "/Agent_photo/";
                    File photoFile = new File(photoPath);
                    if (!photoFile.exists()) {
                        photoFile.mkdir();
                    }

                    // The file name is the current time in milliseconds followed by ".jpg", so
                    // each capture gets its own file.
                    String photoName = System.currentTimeMillis() + ".jpg";
                    // Set before the camera starts so that onSaveInstanceState can keep it if this
                    // activity is destroyed while the camera runs.
                    this.photoPath = photoPath + photoName;
                    takeBigPictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");

                    //将获取到的原始图像存放到指定的文件内
                    Uri uri = Uri.fromFile(new File(this.photoPath));
                    takeBigPictureIntent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
                    // With EXTRA_OUTPUT the camera writes the full image to this file, so the
                    // result is read from photoPath and not from the returned intent.
                    takeBigPictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                    // Request code 9 must match the check in onActivityResult.
                    startActivityForResult(takeBigPictureIntent, 9);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.show("没有找到储存目录");
                }
            } else {
                ToastUtils.show("没有储存卡");
            }
        } else {
            ToastUtils.show("没有可用的照相机");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 9 posts the path; a cancelled capture skips the post.
        if (requestCode == 9 && resultCode == RESULT_OK) {
            ToastUtils.show("拍照完成");
            File file;
            if (!TextUtils.isEmpty(photoPath)) {
                file = new File(photoPath);
                if (file.exists()) {
                }
            }
            KeyValue<String> keyValue = new KeyValue<>("photoPath", photoPath);
            EventBus.getDefault().post(keyValue);
        }
        // Runs for every result, so cancelling the camera also closes this screen.
        finish();
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photograph_for_sign);
        // A saved "filePaths" value means the camera was already launched before recreation, so it
        // is not launched a second time.
        if (savedInstanceState == null || TextUtils.isEmpty(savedInstanceState.getString("filePaths"))) {
            takePhoto();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The field starts empty in a recreated activity, so the path saved under "filePaths" is
        // taken back here.
        if (TextUtils.isEmpty(photoPath)) {
            photoPath = savedInstanceState.getString("filePaths");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate and onRestoreInstanceState read.
        outState.putString("filePaths", photoPath);
    }


}
