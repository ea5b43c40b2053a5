package com.star.client.ask.net;

/**
 * 待报价询价单列表 请求
 * The user's id and token; the list holds that user's inquiries still waiting for offers.
 */
public class AskOrderDaibaojiaReq {

    private String token;
    private String user_id;

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
