package com.star.client.order.net;

/**
 * 确认验收 响应
 * Only the status and message; "10001" means the order was accepted.
 */
public class PassAccResp {

    private String message;
    private String status;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
