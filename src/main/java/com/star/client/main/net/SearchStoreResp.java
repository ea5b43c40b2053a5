/*
 * Parsed result of a store search: status and message strings, plus a data block with counts, a
 * string flag and the stores found. The storeList entries use the home page store item type, so
 * search hits share that shape. The nested StoreListBean describes a store, with its description
 * fields, a numeric distance and a list of ServiceListBean entries for the services it sells.
 */
package com.star.client.main.net;

import com.star.client.home.net.GetHomePageStoreResp;

import java.util.List;

public class SearchStoreResp {
    private DataBean data;
    private String message;
    /**
     * status is text, so checks compare strings, as the activities here do with "10001".
     */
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

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Payload block; count and page_count stay 0, and storeList stays null, whenever they are
     * never set.
     */
    public static class DataBean {
        private int count;
        private String hasStore;
        private int page_count;
        /**
         * Typed with the home page store item, not with the StoreListBean declared below.
         */
        private List<GetHomePageStoreResp.DataBean.ListBean> storeList;

        public int getCount() {
            return count;
        }

        public String getHasStore() {
            return hasStore;
        }

        public int getPage_count() {
            return page_count;
        }

        public List<GetHomePageStoreResp.DataBean.ListBean> getStoreList() {
            return storeList;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setHasStore(String hasStore) {
            this.hasStore = hasStore;
        }

        public void setPage_count(int page_count) {
            this.page_count = page_count;
        }

        public void setStoreList(List<GetHomePageStoreResp.DataBean.ListBean> storeList) {
            this.storeList = storeList;
        }

        /**
         * One store. distance is the only floating-point field; is_credit, step and the ids are
         * kept as raw strings and are not interpreted here.
         */
        public static class StoreListBean {
            private String characteristic;
            private double distance;
            private String is_credit;
            private String scope;
            /**
             * Nested list of services offered by this store, each one a ServiceListBean.
             */
            private List<ServiceListBean> serviceList;
            private String step;
            private String store_id;
            private String store_name;
            private String user_id;

            public String getCharacteristic() {
                return characteristic;
            }

            public double getDistance() {
                return distance;
            }

            public String getIs_credit() {
                return is_credit;
            }

            public String getScope() {
                return scope;
            }

            public List<ServiceListBean> getServiceList() {
                return serviceList;
            }

            public String getStep() {
                return step;
            }

            public String getStore_id() {
                return store_id;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setCharacteristic(String characteristic) {
                this.characteristic = characteristic;
            }

            public void setDistance(double distance) {
                this.distance = distance;
            }

            public void setIs_credit(String is_credit) {
                this.is_credit = is_credit;
            }

            public void setScope(String scope) {
                this.scope = scope;
            }

            public void setServiceList(List<ServiceListBean> serviceList) {
                this.serviceList = serviceList;
            }

            public void setStep(String step) {
                this.step = step;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            /**
             * One service of a store. price is a string, so an amount such as "12.50" keeps its
             * text form and must be parsed before any arithmetic, while salesCount is already an
             * int.
             */
            public static class ServiceListBean {
                private String image;
                private String price;
                private int salesCount;
                private String service_id;
                private String service_name;

                public String getImage() {
                    return image;
                }

                public String getPrice() {
                    return price;
                }

                public int getSalesCount() {
                    return salesCount;
                }

                public String getService_id() {
                    return service_id;
                }

                public String getService_name() {
                    return service_name;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public void setSalesCount(int salesCount) {
                    this.salesCount = salesCount;
                }

                public void setService_id(String service_id) {
                    this.service_id = service_id;
                }

                public void setService_name(String service_name) {
                    this.service_name = service_name;
                }
            }
        }
    }
}
