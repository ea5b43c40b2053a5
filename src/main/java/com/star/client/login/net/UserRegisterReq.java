package com.star.client.login.net;

/**
 * 注册 请求
 * The phone and the password, both already trimmed by the caller.
 */
public class UserRegisterReq {

    private String phone;
    private String pwd;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
