/*
 * Request body for one offer on an inquiry: ask_id and offer_id name it, user_id and token
 * identify the caller, and lat and lng give the position. lat, lng and offer_id have setters only,
 * so they can be written here but not read back.
 */
package com.star.client.ask.net;

/**
 * 获取报价详情 请求 询盘
 * lat/lng are sent as text so the reply can give the store's distance.
 */
public class GetOfferDetailReq {

    private String ask_id;
    private String lat;
    private String lng;
    private String offer_id;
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

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
