/*
 * Request body for creating an order: it carries the user id, token, address id, desired visit
 * time and a services payload. servicesInfo is a plain String, while the nested ServicesInfo and
 * Services classes model one store with its list of service lines, so that structure has to be
 * encoded to text before setServicesInfo. Every class here implements Serializable, so a filled
 * request can pass through Java serialization as a whole.
 */
package com.star.client.order.net;

import java.io.Serializable;
import java.util.List;

public class CreateOrderReq implements Serializable {
    /**
     * user_id : 用户id
     * token : token
     * address_id : 地址id
     * service_time : 期望上门时间
     * servicesInfo : {"store_id":"门店id","services":[{"service_type_id":"门店服务分类id","service_id":"门店服务id","count":"服务数量","service_price":"服务价格","remarks":"服务备注","delivery_time":"交付时间"}]}
     */

    private String user_id;
    /**
     * Sent together with user_id; both are plain strings stored exactly as the caller sets them.
     */
    private String token;
    private String address_id;
    private String service_time;
    /**
     * Typed String, though the comment above documents a JSON object with store_id and services,
     * so nothing ties it to the ServicesInfo class at compile time.
     */
    private String servicesInfo;

    public String getAddress_id() {
        return address_id;
    }

    public String getService_time() {
        return service_time;
    }

    public String getServicesInfo() {
        return servicesInfo;
    }

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setService_time(String service_time) {
        this.service_time = service_time;
    }

    public void setServicesInfo(String servicesInfo) {
        this.servicesInfo = servicesInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * One store's part of an order: its id plus the service lines booked from that store.
     */
    public static class ServicesInfo implements Serializable {
        /**
         * store_id : 门店id
         * services : [{"service_type_id":"门店服务分类id","service_id":"门店服务id","count":"服务数量","service_price":"服务价格","remarks":"服务备注","delivery_time":"交付时间"}]
         */

        private String store_id;
        /**
         * Null until setServices is called; getServices returns this same list instance, so
         * changes made through it alter this object.
         */
        private List<Services> services;

        public List<Services> getServices() {
            return services;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setServices(List<Services> services) {
            this.services = services;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        /**
         * One service line; every field, including count and price, is a String, so numbers travel
         * as text such as "2" or "30.00" and must be parsed before any arithmetic.
         */
        public static class Services implements Serializable {
            /**
             * service_type_id : 门店服务分类id
             * service_id : 门店服务id
             * count : 服务数量
             * service_price : 服务价格
             * remarks : 服务备注
             * delivery_time : 交付时间
             */

            private String service_type_id;
            private String service_id;
            private String count;
            private String service_price;
            private String remarks;
            private String delivery_time;
            /**
             * Not listed in the comment above; it is carried alongside the documented fields with
             * its own getter and setter.
             */
            private String bill_id;

            public String getBill_id() {
                return bill_id;
            }

            public void setBill_id(String bill_id) {
                this.bill_id = bill_id;
            }

            public String getCount() {
                return count;
            }

            public String getDelivery_time() {
                return delivery_time;
            }

            public String getRemarks() {
                return remarks;
            }

            public String getService_id() {
                return service_id;
            }

            public String getService_price() {
                return service_price;
            }

            public String getService_type_id() {
                return service_type_id;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public void setDelivery_time(String delivery_time) {
                this.delivery_time = delivery_time;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public void setService_id(String service_id) {
                this.service_id = service_id;
            }

            public void setService_price(String service_price) {
                this.service_price = service_price;
            }

            public void setService_type_id(String service_type_id) {
                this.service_type_id = service_type_id;
            }
        }
    }
}
