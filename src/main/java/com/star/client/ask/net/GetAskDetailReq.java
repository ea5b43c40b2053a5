/*
 * Request body asking for one inquiry's details by ask_id, sent with the user's id and token; all
 * three fields can be both set and read.
 */
package com.star.client.ask.net;

/**
 * 询价详情 请求
 */
public class GetAskDetailReq {

    private String ask_id;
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

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
