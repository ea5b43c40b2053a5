package com.star.client.home.net;

/**
 * Reply to adding a service to the cart. Only the status and message; "10001" means success.
 */
public class SaveShopCarResp {

    private String message;
    private String status;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
