package com.star.client;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The geocoder of the start's and the tests' device (robolectric.properties): like a phone's, it
 * names the place of a location it knows, here the start's location in Hangzhou (README), and
 * none elsewhere. Robolectric's own geocoder names no place unless a test hands results to the
 * one instance it asks.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {
    private static final double HANGZHOU_LAT = 30.2741;
    private static final double HANGZHOU_LNG = 120.1551;

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return places(latitude, longitude, maxResults);
    }

    @Implementation(minSdk = 33)
    protected void getFromLocation(double latitude, double longitude, int maxResults,
                                   Geocoder.GeocodeListener listener) {
        listener.onGeocode(places(latitude, longitude, maxResults));
    }

    /** The place within about 3 km of the start's location; none elsewhere. */
    private static List<Address> places(double latitude, double longitude, int maxResults) {
        List<Address> places = new ArrayList<>();
        if (maxResults > 0 && Math.abs(latitude - HANGZHOU_LAT) < 0.03 && Math.abs(longitude - HANGZHOU_LNG) < 0.03) {
            Address place = new Address(Locale.CHINA);
            place.setCountryCode("CN");
            place.setCountryName("中国");
            place.setAdminArea("浙江省");
            place.setLocality("杭州市");
            place.setSubLocality("西湖区");
            place.setAddressLine(0, "浙江省杭州市西湖区");
            place.setLatitude(latitude);
            place.setLongitude(longitude);
            places.add(place);
        }
        return places;
    }
}
