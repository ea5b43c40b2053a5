/*
 * Plain request holder of string fields: a token, a user id and a service list carried as one
 * string, plus a nested Service pair of type id and service id, each read and written through
 * getters and setters.
 */
package com.star.client.car.net;

/**
 * @description 删除购物车（服务）Req
 */
public class DeleteShopCarReq {

    private String token;
    private String user_id;
    /**
     * Kept as a single String, not a collection; nothing in this class turns Service objects into
     * this value.
     */
    private String serviceList;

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

    public String getServiceList() {
        return serviceList;
    }

    public void setServiceList(String serviceList) {
        this.serviceList = serviceList;
    }

    /**
     * Static nested, so a Service can be built on its own without an outer request instance.
     */
    public static class Service {

        private String service_type_id;
        private String service_id;

        public String getService_type_id() {
            return service_type_id;
        }

        public void setService_type_id(String service_type_id) {
            this.service_type_id = service_type_id;
        }

        public String getService_id() {
            return service_id;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }
    }


}
