package com.star.client.address.net;

/**
 * @description 收货地址列表 Req
 * Also sent by the bill-type requests, which only need the user's id and token.
 */
public class GetAddressListReq {

    private String user_id;
    private String token;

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
}
