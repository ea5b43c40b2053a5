/*
 * Carries the caller's user id and token plus the tab to list; state stays text, so a tab index
 * travels as a string like "0", not a number.
 */
package com.star.client.association.net;

/**
 * 协单订单列表 请求; state is the tab index ("0" 未支付 … "4" 待确款).
 */
public class GetAssociationReq {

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
