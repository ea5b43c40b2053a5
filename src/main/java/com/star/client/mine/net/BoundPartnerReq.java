package com.star.client.mine.net;

/**
 * 绑定推荐人 请求
 * The referrer is named by its phone number (partner); user_id and token name the account.
 */
public class BoundPartnerReq {

    private String partner;
    private String token;
    private String user_id;

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
