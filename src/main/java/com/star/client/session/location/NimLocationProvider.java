package com.star.client.session.location;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import agent.util.LogUtils;
import agent.util.ToastUtils;
import app.support.LocationHelper;

import com.amap.api.location.AMapLocation;
import com.netease.nim.uikit.api.model.location.LocationProvider;

/**
 * Location source of the IM kit (set in StarClientAPP): the current position comes from AMap
 * through LocationHelper, and a position is shown by any installed map app through a geo: link.
 */
public class NimLocationProvider implements LocationProvider {

    private static final String TAG = "NimLocationProvider";

    /**
     * One fix per call. The callback hears only a successful fix; a failure is logged and the
     * caller is not called back.
     */
    @Override
    public void requestLocation(Context context, Callback callback) {
        LocationHelper helper = new LocationHelper(context);
        helper.startLocating(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationReceived(AMapLocation location) {
                if (callback != null) {
                    callback.onSuccess(location.getLongitude(), location.getLatitude(), location.getAddress());
                }
            }

            @Override
            public void onLocationFailed() {
                LogUtils.warnWithTag(TAG, "location request failed");
            }
        });
    }

    /**
     * Opens geo:lat,lng?q=lat,lng(address); without a map app a toast says so.
     */
    @Override
    public void openMap(Context context, double longitude, double latitude, String address) {
        String point = latitude + "," + longitude;
        String query = TextUtils.isEmpty(address) ? point : point + "(" + Uri.encode(address) + ")";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + query));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("未找到可以打开地图的应用");
        }
    }
}
