package com.star.client.login.net;

/**
 * 获取短信验证码 响应
 * Only the status and message; "10001" means the code was sent.
 */
public class UserVerCodeResp {

    private String message;
    private String status;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
