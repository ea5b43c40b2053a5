/*
 * Stand-in for the AMap location SDK's listener (com.amap.api.location.AMapLocationListener).
 * The real SDK needs AMap's servers (key check, network positioning) and under Robolectric its
 * startLocation never calls back, so the app's location comes from the device's own services
 * through the stand-in AMapLocationClient. Only the member the app calls.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    /** Called on the main thread with each fix, or with a location whose error code is not 0. */
    void onLocationChanged(AMapLocation location);
}
