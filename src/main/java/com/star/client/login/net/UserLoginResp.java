package com.star.client.login.net;

/**
 * 登录 响应
 * Status "10001" means the login succeeded; data is then the logged-in user, stored as is.
 */
public class UserLoginResp {

    private StarUserInfo data;
    private String message;
    private String status;

    public StarUserInfo getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setData(StarUserInfo data) {
        this.data = data;
    }
}
