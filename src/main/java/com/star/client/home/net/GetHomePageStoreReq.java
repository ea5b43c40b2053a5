package com.star.client.home.net;

/**
 * Request for one page of home page stores. All values are text: lat/lng are the last known
 * coordinates ("0.0" when unknown), city is the picked city name (blank for every city), page
 * starts at 1 and show_count is the page size.
 */
public class GetHomePageStoreReq {

    private String city;
    private String lat;
    private String lng;
    private String page;
    private String show_count;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setShow_count(String show_count) {
        this.show_count = show_count;
    }
}
