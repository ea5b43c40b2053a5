/*
 * Request body for inquiry orders filtered by state, sent with the user's id and token; state is
 * text, so the code is passed as a string such as "0".
 */
package com.star.client.ask.net;

/**
 * 询价订单列表 请求
 * state is the server's order state: "0" to pay, "1", "2" to accept, "3", "4".
 */
public class GetAskTransOrderListReq {

    private String state;
    private String token;
    private String user_id;

    public String getState() {
        return state;
    }

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
