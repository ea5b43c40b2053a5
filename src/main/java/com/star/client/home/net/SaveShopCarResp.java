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

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
