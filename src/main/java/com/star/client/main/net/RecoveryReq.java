/*
 * Mutable holder for one tray-recovery order: twelve text fields, each null until its setter is
 * called, with no check on format, range or content.
 */
package com.star.client.main.net;

/**
 * 共享托盘回收 下单请求
 * Every value is text. image holds the uploaded image addresses joined by commas; lat/lng are
 * the located coordinates.
 */
public class RecoveryReq {

    /**
     * adddetail, lat, lng and recovery_type have setters but no getters, so within this class they
     * can be written but not read back.
     */
    private String adddetail;
    private String address;
    /**
     * count and price are kept as text, so nothing here checks that they parse as numbers; an
     * empty or non-numeric value passes through unchanged.
     */
    private String count;
    private String image;
    private String lat;
    private String lng;
    private String name;
    private String phone;
    private String price;
    private String recovery_type;
    private String token;
    private String user_id;

    public String getAddress() {
        return address;
    }

    public String getCount() {
        return count;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPrice() {
        return price;
    }

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAdddetail(String adddetail) {
        this.adddetail = adddetail;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRecovery_type(String recovery_type) {
        this.recovery_type = recovery_type;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
