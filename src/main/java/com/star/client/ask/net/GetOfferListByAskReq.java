/*
 * Request body for every offer made on one inquiry, picked by ask_id and sent with the user's id,
 * token and position. lat and lng have setters only, unlike ask_id, token and user_id, which can
 * also be read.
 */
package com.star.client.ask.net;

/**
 * 询价的报价列表 请求
 * lat/lng are sent as text so the reply can give each store's distance.
 */
public class GetOfferListByAskReq {

    private String ask_id;
    private String lat;
    private String lng;
    private String token;
    private String user_id;

    public String getAsk_id() {
        return ask_id;
    }

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAsk_id(String ask_id) {
        this.ask_id = ask_id;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
