/*
 * Plain request holder for changing one service's quantity: token, user id, service id, service
 * type id and count, all strings with a getter and setter each.
 */
package com.star.client.car.net;

/**
 * @description 购物车（修改服务的数量）Req
 */
public class UpdateShopCarReq {

    private String token;
    private String user_id;
    private String service_id;
    private String service_type_id;
    /**
     * The quantity is a String like every other field, so callers turn the number into text before
     * setting it.
     */
    private String count;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getService_type_id() {
        return service_type_id;
    }

    public void setService_type_id(String service_type_id) {
        this.service_type_id = service_type_id;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
