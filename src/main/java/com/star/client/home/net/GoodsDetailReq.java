/*
 * Holds two string identifiers in mutable fields with plain getters and setters.
 */
package com.star.client.home.net;

public class GoodsDetailReq {

    /**
     * Both fields start null and accept any string.
     */
    private String user_id;
    private String service_id;

    public String getService_id() {
        return service_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
