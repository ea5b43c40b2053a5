package com.star.client.order.net;

/**
 * @description 申请退款 Resp
 * Status "10001" means the refund request was accepted.
 */
public class RefundResp {
    private String message;
    private String status;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
