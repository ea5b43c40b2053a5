package com.star.client.car.net;

/**
 * @description 删除购物车（服务）Resp
 * Only the status and message; "10001" means the services were removed.
 */
public class DeleteShopCarResp {

    private String message;
    private String status;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
