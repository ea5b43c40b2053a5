/*
 * Carries the order id along with the user id and token that identify the caller, for fetching one
 * order's payment details; each field starts null until its setter runs.
 */
package com.star.client.ask.net;

/**
 * 代付订单的支付信息 请求 (getPayInfo.do)
 */
public class GetReplayOrderDetailReq {

    private String order_id;
    private String token;
    private String user_id;

    public String getOrder_id() {
        return order_id;
    }

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
