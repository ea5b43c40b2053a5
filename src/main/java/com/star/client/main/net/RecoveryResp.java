package com.star.client.main.net;

/**
 * 共享托盘回收 下单响应
 * Only the status and message; "10001" means the order was placed.
 */
public class RecoveryResp {

    private String message;
    private String status;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
