/*
 * Carries the phone, code and new password for a password reset as a plain bean. Each getter
 * returns exactly what its setter stored, with no checks.
 */
package com.star.client.login.net;

public class ForgetPwdReq {

    private String phone;
    private String code;
    private String new_pwd;

    public String getCode() {
        return code;
    }

    public String getNew_pwd() {
        return new_pwd;
    }

    public String getPhone() {
        return phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNew_pwd(String new_pwd) {
        this.new_pwd = new_pwd;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
