/*
 * Extends UserInfo with messaging, partner, profile and identifier strings for the signed-in user,
 * all exposed through plain getters and setters. Phone and token live in the parent class; this
 * class only reads and writes them.
 */
package com.star.client.login.net;

import app.model.UserInfo;

/**
 * 当前登陆的用户相关信息
 */
public class StarUserInfo extends UserInfo {

    private String partner;

    private String im_token;

    private String user_name;

    private String head_image;

    private String user_id;

    private String accid;

    // phone and token are the inherited UserInfo fields: one stored user serves both sides.

    private String im_code;

    public String getAccid() {
        return accid;
    }

    public String getHead_image() {
        return head_image;
    }

    public String getIm_code() {
        return im_code;
    }

    public String getIm_token() {
        return im_token;
    }

    /**
     * getName and setName use the field user_name, so the accessor names differ from the field
     * name.
     */
    public String getName() {
        return user_name;
    }

    public String getPartner() {
        return partner;
    }

    /**
     * Returns the parent's phone field, so setPhone here and code in the parent share one value.
     */
    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public void setIm_code(String im_code) {
        this.im_code = im_code;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }

    public void setName(String name) {
        user_name = name;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
