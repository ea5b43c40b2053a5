/*
 * Request body asking for one store's offline payment account by store_id, sent with the user's id
 * and token; each field can be both set and read.
 */
package com.star.client.ask.net;

/**
 * 商家线下收款信息 请求
 */
public class GetPaymentReq {

    private String store_id;
    private String token;
    private String user_id;

    public String getStore_id() {
        return store_id;
    }

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
