package com.star.client.mine.net;

/**
 * 我的收藏 请求
 * type "0" asks for the collected services, "1" for the collected stores; lat and lng (as
 * decimal text) let the server give each store's distance.
 */
public class MyCollectionReq {

    private String lat;
    private String lng;
    private String token;
    private String type;
    private String user_id;

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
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

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
