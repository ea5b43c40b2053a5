/*
 * Stand-in for the AMap location SDK's request options (com.amap.api.location.AMapLocationClientOption).
 * The real SDK needs AMap's servers and under Robolectric its startLocation never calls back, so
 * the stand-in AMapLocationClient reads the device's own location services; these options tell it
 * which providers to read and how often to report. Only the members the app calls.
 */
package com.amap.api.location;

import android.location.LocationManager;

public class AMapLocationClientOption {

    /** How a fix is found: here, which of the device's location providers are read, best first. */
    public enum AMapLocationMode {
        /** Satellite and network positioning: GPS first, then the network and passive providers. */
        Hight_Accuracy(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                LocationManager.PASSIVE_PROVIDER);

        final String[] providers;

        AMapLocationMode(String... providers) {
            this.providers = providers;
        }
    }

    /** Default of the AMap SDK: 2 seconds between reports. */
    private static final long DEFAULT_INTERVAL = 2000L;

    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    long interval = DEFAULT_INTERVAL;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        if (mode != null) {
            this.mode = mode;
        }
        return this;
    }

    /** Time between two reports while the client is started, in milliseconds. */
    public AMapLocationClientOption setInterval(long interval) {
        if (interval > 0) {
            this.interval = interval;
        }
        return this;
    }

    /** The client keeps its own copy, so later changes need another setLocationOption. */
    AMapLocationClientOption copy() {
        AMapLocationClientOption copy = new AMapLocationClientOption();
        copy.mode = mode;
        copy.interval = interval;
        return copy;
    }
}
