package com.star.client.login.net;

/**
 * 获取短信验证码 请求
 * Only the phone the code is sent to.
 */
public class UserVerCodeReq {

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
