package com.star.client.ask.net;

/**
 * 线下支付后申请确款 响应
 * Only the status and message; "10001" means the request was recorded.
 */
public class UserApplyExactResp {

    private String message;
    private String status;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
