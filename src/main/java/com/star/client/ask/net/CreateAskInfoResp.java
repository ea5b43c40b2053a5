package com.star.client.ask.net;

/**
 * 发布询价单 响应; the caller reads only status and message.
 * Status "10001" means success.
 */
public class CreateAskInfoResp {

    private String message;
    private String status;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
