package com.star.client.car.net;

/**
 * @description 获取购物车 Req
 * Sent as a JSON body with the user's id and token; the cart belongs to that user.
 */
public class GetShopCarReq {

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
