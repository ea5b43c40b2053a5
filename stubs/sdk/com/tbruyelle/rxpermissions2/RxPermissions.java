/*
 * Stand-in for RxPermissions 0.10.x (com.tbruyelle.rxpermissions2.RxPermissions), which no Maven
 * registry serves (it was on jcenter / JitPack). Same constructors (a FragmentActivity or a
 * Fragment) and request(String...) returning an Observable<Boolean>.
 *
 * It answers from the real permission state: request emits one value, true when every permission
 * is granted now (ContextCompat.checkSelfPermission), false otherwise, then completes. It does not
 * show the system permission dialog. Under Robolectric, grant permissions first with
 * shadowOf(application).grantPermissions(...) to take the granted path.
 */
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

public class RxPermissions {

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /** One value: whether all the permissions are granted. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    return false;
                }
            }
            return true;
        });
    }

    public boolean isGranted(String permission) {
        Context context = activity != null ? activity : fragment.getContext();
        if (context == null) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
