package com.star.client.address.net;

/**
 * @description 添加收货地址 Resp
 * Status "10001" means success.
 */
public class AddAddressResp {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
