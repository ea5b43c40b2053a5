/*
 * Stand-in for the AMap location SDK's client (com.amap.api.location.AMapLocationClient).
 * Why: the real client needs AMap's servers (key check, network positioning) and under
 * Robolectric its startLocation never calls back. Location is a device service, so this client
 * does the work on the device's own services: the freshest last known fix of
 * android.location.LocationManager among the option's providers, named (province, city,
 * district, address) by android.location.Geocoder when it answers. Only the members the app calls.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    /** AMap error codes this client can report. */
    private static final int ERROR_NO_LOCATION = 4;
    private static final int ERROR_NO_PERMISSION = 12;

    /** AMap location types this client can report. */
    private static final int TYPE_GPS = 1;
    private static final int TYPE_NETWORK = 5;
    private static final int TYPE_LAST_LOCATION_CACHE = 9;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    /** Raised by every start and stop, so a fix of an earlier run is never reported. */
    private int run;

    public AMapLocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option.copy() : new AMapLocationClientOption();
    }

    /**
     * Starts reporting: the first result comes on the main thread once the caller's current work
     * is done, then one every option interval until stopLocation. Starting a started client does
     * nothing.
     */
    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        scheduleFix(++run, 0);
    }

    /** Stops reporting; a fix still being looked up is dropped. */
    public void stopLocation() {
        started = false;
        run++;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** Stops reporting for good and lets go of the listener. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void scheduleFix(final int thisRun, long delay) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                locate(thisRun);
            }
        }, delay);
    }

    private boolean isCurrent(int thisRun) {
        return started && thisRun == run;
    }

    private void locate(int thisRun) {
        if (!isCurrent(thisRun)) {
            return;
        }
        if (!hasLocationPermission()) {
            report(thisRun, new AMapLocation(null, ERROR_NO_PERMISSION,
                    "缺少定位权限 (no location permission: ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION)"));
            return;
        }
        Location fix = lastKnownLocation();
        if (fix == null) {
            report(thisRun, new AMapLocation(null, ERROR_NO_LOCATION,
                    "定位失败 (no known location from providers of mode " + option.mode + ")"));
            return;
        }
        geocode(thisRun, new AMapLocation(fix, typeOf(fix)));
    }

    private boolean hasLocationPermission() {
        int pid = Process.myPid();
        int uid = Process.myUid();
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, pid, uid)
                == PackageManager.PERMISSION_GRANTED
                || context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, pid, uid)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The newest fix the option's providers know; on equal times the earlier provider wins. */
    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : option.mode.providers) {
            Location fix;
            try {
                fix = manager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                // Not allowed for this provider, or the device has no such provider.
                continue;
            }
            if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                best = fix;
            }
        }
        return best;
    }

    private static int typeOf(Location fix) {
        if (LocationManager.GPS_PROVIDER.equals(fix.getProvider())) {
            return TYPE_GPS;
        }
        if (LocationManager.NETWORK_PROVIDER.equals(fix.getProvider())) {
            return TYPE_NETWORK;
        }
        return TYPE_LAST_LOCATION_CACHE;
    }

    /**
     * Asks the geocoder for the place of the fix, off the main thread on the device, and reports
     * the fix with the first answer, or without place names when there is none.
     */
    private void geocode(final int thisRun, final AMapLocation location) {
        if (!Geocoder.isPresent()) {
            report(thisRun, location);
            return;
        }
        final Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        final double lat = location.getLatitude();
        final double lng = location.getLongitude();
        if (Build.VERSION.SDK_INT >= 33) {
            AsyncGeocode.start(geocoder, lat, lng, this, thisRun, location);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Address> places = null;
                try {
                    places = geocoder.getFromLocation(lat, lng, 1);
                } catch (IOException | IllegalArgumentException e) {
                    // No geocoding service or no network: the fix is reported without names.
                }
                postWithPlaces(thisRun, location, places);
            }
        }, "AMapLocationClient-geocode").start();
    }

    /** From any thread: adds the first place to the location and reports it on the main thread. */
    void postWithPlaces(final int thisRun, final AMapLocation location, final List<Address> places) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (places != null && !places.isEmpty()) {
                    location.setAddress(places.get(0));
                }
                report(thisRun, location);
            }
        });
    }

    /** On the main thread: hands the result to the listener, then schedules the next report. */
    private void report(int thisRun, AMapLocation location) {
        if (!isCurrent(thisRun)) {
            return;
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
        if (isCurrent(thisRun)) {
            scheduleFix(thisRun, option.interval);
        }
    }

    /** Geocoder's listener form (API 33+), kept apart so older devices never load its types. */
    private static final class AsyncGeocode {
        static void start(Geocoder geocoder, double lat, double lng, final AMapLocationClient client,
                          final int thisRun, final AMapLocation location) {
            try {
                geocoder.getFromLocation(lat, lng, 1, new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> places) {
                        client.postWithPlaces(thisRun, location, places);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        client.postWithPlaces(thisRun, location, null);
                    }
                });
            } catch (IllegalArgumentException e) {
                client.postWithPlaces(thisRun, location, null);
            }
        }
    }
}
