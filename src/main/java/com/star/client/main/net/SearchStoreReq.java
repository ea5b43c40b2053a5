/*
 * Request body for a store search, carrying keywords, a latitude and longitude pair and paging
 * values. Every field is a string, so numeric values such as page 1 or a page size of 10 must be
 * set as "1" and "10", and coordinates likewise as text.
 */
package com.star.client.main.net;

public class SearchStoreReq {
    private String keywords;
    private String lat;
    private String lng;
    private String page;
    private String show_count;

    public String getKeywords() {
        return keywords;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getPage() {
        return page;
    }

    public String getShow_count() {
        return show_count;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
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
