package com.star.client.order.net;

/**
 * 取消订单 响应 (also the reply of evaluating an order)
 * Only the status and message; "10001" means success.
 */
public class CancelOrderResp {

    private String message;
    private String status;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
