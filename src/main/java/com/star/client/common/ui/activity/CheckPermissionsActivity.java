/*
 * Requests a fixed set of seven runtime permissions when the screen is created on SDK 23 and
 * above, using request code 0. If every permission is granted, onPermissionGranted runs. If any is
 * refused, a dialog appears whose confirm button kills the process and whose cancel button asks
 * again. When the SDK is below 23, or nothing is missing, onNoPermissionNeeded runs instead.
 * permissionChecker is built in init, which BaseActivity.onCreate calls before this class's
 * request code runs.
 */
package com.star.client.common.ui.activity;

import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import app.support.PermissionChecker;
import agent.util.LogUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.ui.widget.dialog.sweetalert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class CheckPermissionsActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Subclasses may replace this array, and both the first request and any repeat request from
     * the dialog use it.
     */
    protected String[] permissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.READ_CONTACTS", "android.permission.CAMERA", "android.permission.CALL_PHONE"};
    private PermissionChecker permissionChecker;
    /**
     * Set to false after a refusal but only read in onCreate, so it affects only a later onCreate
     * of this same instance.
     */
    private boolean shouldRequest = true;

    public CheckPermissionsActivity() {
    }

    /**
     * Keeps the input order, so the request lists the missing permissions in the same sequence as
     * the array.
     */
    private List<String> getUngrantedPermissions(String[] permissions) {
        List<String> permissionList = new ArrayList();

        for (String permission : permissions) {
            if (!this.permissionChecker.hasPermission(permission)) {
                permissionList.add(permission);
            }
        }

        return permissionList;
    }

    @Override
    protected void init() {
        super.init();
        this.permissionChecker = new PermissionChecker(this.activity);
    }

    protected void onNoPermissionNeeded() {
        LogUtils.infoWithTag(this.tag, "no need check permission");
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        if (this.shouldRequest && Build.VERSION.SDK_INT >= 23) {
            this.requestMissingPermissions(this.permissions);
        } else {
            this.onNoPermissionNeeded();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            if (!this.isAllGranted(grantResults)) {
                this.showPermissionDialog();
                this.shouldRequest = false;
            } else {
                this.onPermissionGranted();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    protected void onPermissionGranted() {
        LogUtils.infoWithTag(this.tag, "permission success");
    }

    /**
     * Confirming ends the app through killApp. Cancelling re-checks and re-requests only the
     * permissions still missing.
     */
    public void showPermissionDialog() {
        SweetAlertDialog dialog = new SweetAlertDialog(this, 3);
        dialog.setContentText(ToastUtils.getString(R.string.check_permission));
        dialog.showCancelButton(true);
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                if (sweetAlertDialog != null) {
                    sweetAlertDialog.dismiss();
                }

                CheckPermissionsActivity.this.killApp();
            }
        });
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                if (sweetAlertDialog != null) {
                    sweetAlertDialog.dismiss();
                }

                CheckPermissionsActivity.this.requestMissingPermissions(CheckPermissionsActivity.this.permissions);
            }
        });
        dialog.show();
    }

    private void requestMissingPermissions(String... permissions) {
        List<String> missingPermissions = this.getUngrantedPermissions(permissions);
        if (missingPermissions != null && missingPermissions.size() > 0) {
            this.permissionChecker.requestPermissions(missingPermissions, 0);
        } else {
            this.onNoPermissionNeeded();
        }

    }

    /**
     * Any nonzero result counts as refused. An empty array, as when the request is interrupted,
     * counts as all granted.
     */
    private boolean isAllGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != 0) {
                return false;
            }
        }

        return true;
    }
}
