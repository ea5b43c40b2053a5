/*
 * Stand-in for the AMap location SDK's result (com.amap.api.location.AMapLocation).
 * The real SDK needs AMap's servers and under Robolectric its startLocation never calls back, so
 * the stand-in AMapLocationClient reports the device's own fix (android.location.Location) with
 * the place names android.location.Geocoder gives for it. Only the members the app calls.
 */
package com.amap.api.location;

import android.location.Address;
import android.location.Location;
import android.text.TextUtils;

public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo;
    private int locationType;
    private String province;
    private String city;
    private String district;
    private String address;

    /** A successful result: a copy of the device's fix, found in the given way. */
    AMapLocation(Location fix, int locationType) {
        super(fix);
        this.locationType = locationType;
        this.errorInfo = "success";
    }

    /** A failed result: no coordinates, only the reason. */
    AMapLocation(String provider, int errorCode, String errorInfo) {
        super(provider);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    /**
     * Takes the place names of the geocoder's answer. The city is the locality, or the
     * sub-admin area where no locality is given.
     */
    void setAddress(Address place) {
        if (place == null) {
            return;
        }
        province = place.getAdminArea();
        city = !TextUtils.isEmpty(place.getLocality()) ? place.getLocality() : place.getSubAdminArea();
        district = place.getSubLocality();
        if (place.getMaxAddressLineIndex() >= 0 && !TextUtils.isEmpty(place.getAddressLine(0))) {
            address = place.getAddressLine(0);
        } else {
            StringBuilder sb = new StringBuilder();
            for (String part : new String[]{province, city, district, place.getThoroughfare(),
                    place.getSubThoroughfare(), place.getFeatureName()}) {
                // The feature name is often the street number again.
                if (!TextUtils.isEmpty(part) && sb.indexOf(part) < 0) {
                    sb.append(part);
                }
            }
            address = sb.length() > 0 ? sb.toString() : null;
        }
    }

    /** 0 when the location is valid; otherwise see getErrorInfo. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** How the fix was found: 1 satellite (GPS), 5 network positioning, 9 the last cached fix. */
    public int getLocationType() {
        return locationType;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    /** AMap's city code (the telephone area code); no device service gives one, so always null. */
    public String getCityCode() {
        return null;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }
}
