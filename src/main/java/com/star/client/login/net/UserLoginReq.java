package com.star.client.login.net;

/**
 * 登录 请求
 * Code login fills code, password login fills pwd; the other stays null and is left out of the
 * JSON. lat and lng are the last location fix as decimal text ("0.0" before any fix).
 */
public class UserLoginReq {

    private String phone;
    private String code;
    private String pwd;
    private String lat;
    private String lng;

    public String getCode() {
        return code;
    }

    public String getPhone() {
        return phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
