package com.star.client.car.net;

/**
 * @description 购物车（修改服务的数量）Resp
 * Only the status and message; "10001" means the new count was stored.
 */
public class UpdateShopCarResp {

    private String message;
    private String status;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
