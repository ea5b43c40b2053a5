/*
 * Plain mutable holder of the two account fields, user_id and token; each stays null until its
 * setter is called and is never checked here.
 */
package com.star.client.main.net;

/**
 * Asks for the user's order notices.
 */
public class GetNoticeListReq {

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
