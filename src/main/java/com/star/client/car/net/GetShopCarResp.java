package com.star.client.car.net;

import java.util.List;

/**
 * @description 获取购物车 Resp
 * Status "10001" means success. data.list holds one entry per store, each with the services
 * of that store that are in the cart.
 */
public class GetShopCarResp {

    private DataBean data;
    private String message;
    private String status;

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The cart, grouped by store. An empty cart gives an empty list.
     */
    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One store of the cart and its services.
         */
        public static class ListBean {

            private String store_id;
            private String store_name;
            private List<ServiceBean> service;

            public String getStore_id() {
                return store_id;
            }

            public String getStore_name() {
                return store_name;
            }

            public List<ServiceBean> getService() {
                return service;
            }

            /**
             * One cart line: a service in one type (spec), its unit price as text and the count.
             */
            public static class ServiceBean {

                private int count;
                private String service_id;
                private String service_image;
                private String service_name;
                private String service_price;
                private String service_type;
                private String service_type_id;

                public int getCount() {
                    return count;
                }

                public String getService_id() {
                    return service_id;
                }

                public String getService_image() {
                    return service_image;
                }

                public String getService_name() {
                    return service_name;
                }

                public String getService_price() {
                    return service_price;
                }

                public String getService_type() {
                    return service_type;
                }

                public String getService_type_id() {
                    return service_type_id;
                }

                public void setCount(int count) {
                    this.count = count;
                }

                public void setService_id(String service_id) {
                    this.service_id = service_id;
                }
            }
        }
    }
}
