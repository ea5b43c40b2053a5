package com.star.client.order.net;

/**
 * @description 申请退款 Req
 * Sent as a JSON body: the user's id and token and the order to refund.
 */
public class RefundReq {
    private String user_id;
    private String token;
    private String order_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
