package com.star.client.home.net;

/**
 * Asks for the categories (types, each with its own price) of one service.
 */
public class GetCategoryReq {

    private String user_id;
    private String token;
    private String service_id;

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

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }
}
