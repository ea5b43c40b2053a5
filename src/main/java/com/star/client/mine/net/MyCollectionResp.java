/*
 * Models a response of message, status and a data block with two lists, one of stores and one of
 * services. The store list reuses the list entry type from the home page store response in another
 * package, so changes to that class alter what this response holds. StoreListBean, with its own
 * ServiceListBean, and ServiceListBeanX are declared inside the data block; ServiceListBeanX is
 * the element type of the service list. Unlike GetRanInfoResp, none of these classes implement
 * Serializable, so they cannot go through Java serialization as they are.
 */
package com.star.client.mine.net;

import com.star.client.home.net.GetHomePageStoreResp;

import java.util.List;

public class MyCollectionResp {

    private DataBean data;
    private String message;
    /**
     * A string left null when the data never sets it, so callers that test it must handle null.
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

    public static class DataBean {
        /**
         * Elements are GetHomePageStoreResp.DataBean.ListBean, a type from the home package;
         * StoreListBean below is a separate type with its own fields.
         */
        private List<GetHomePageStoreResp.DataBean.ListBean> store_list;
        /**
         * Null until set; each element carries its own store and category data.
         */
        private List<ServiceListBeanX> service_list;

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through it
         * changes this object.
         */
        public List<GetHomePageStoreResp.DataBean.ListBean> getStore_list() {
            return store_list;
        }

        public List<ServiceListBeanX> getService_list() {
            return service_list;
        }

        public void setStore_list(List<GetHomePageStoreResp.DataBean.ListBean> store_list) {
            this.store_list = store_list;
        }

        public void setService_list(List<ServiceListBeanX> service_list) {
            this.service_list = service_list;
        }

        /**
         * Describes one store with ids, name, scope, characteristic, a credit flag kept as a
         * string and an integer distance.
         */
        public static class StoreListBean {
            private String store_id;
            private String user_id;
            private String is_credit;
            private String store_name;
            private String scope;
            /**
             * Holds a single ServiceListBean object, not a list, despite the field name.
             */
            private ServiceListBean serviceList;
            private String characteristic;
            /**
             * An int, so it holds whole units only and reads 0 when never set.
             */
            private int distance;

            public String getStore_id() {
                return store_id;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getIs_credit() {
                return is_credit;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getScope() {
                return scope;
            }

            public ServiceListBean getServiceList() {
                return serviceList;
            }

            public String getCharacteristic() {
                return characteristic;
            }

            public int getDistance() {
                return distance;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setIs_credit(String is_credit) {
                this.is_credit = is_credit;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            public void setScope(String scope) {
                this.scope = scope;
            }

            public void setServiceList(ServiceListBean serviceList) {
                this.serviceList = serviceList;
            }

            public void setCharacteristic(String characteristic) {
                this.characteristic = characteristic;
            }

            public void setDistance(int distance) {
                this.distance = distance;
            }

            /**
             * Carries one service's id, name, price, image and sales count as seen under a store,
             * without store or category fields.
             */
            public static class ServiceListBean {
                private String service_id;
                private String service_name;
                /**
                 * Price stays a string; turning it into a number is left to callers, which must
                 * cope with blank or non-numeric text.
                 */
                private String price;
                private String image;
                private int salesCount;

                public String getService_id() {
                    return service_id;
                }

                public String getService_name() {
                    return service_name;
                }

                public String getPrice() {
                    return price;
                }

                public String getImage() {
                    return image;
                }

                public int getSalesCount() {
                    return salesCount;
                }

                public void setService_id(String service_id) {
                    this.service_id = service_id;
                }

                public void setService_name(String service_name) {
                    this.service_name = service_name;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public void setSalesCount(int salesCount) {
                    this.salesCount = salesCount;
                }
            }
        }

        /**
         * Same five service fields as ServiceListBean plus store id and name and category id and
         * name, so each entry in service_list names its own store without a surrounding store
         * object.
         */
        public static class ServiceListBeanX {
            private String service_id;
            private String service_name;
            private String price;
            private String image;
            /**
             * Defaults to 0 when never set, unlike the string fields, which default to null.
             */
            private int salesCount;
            private String store_id;
            private String store_name;
            /**
             * Spelled categore_id and categore_name as they stand; renaming these fields changes
             * the names the accessors use.
             */
            private String categore_id;
            private String categore_name;

            public String getService_id() {
                return service_id;
            }

            public String getService_name() {
                return service_name;
            }

            public String getPrice() {
                return price;
            }

            public String getImage() {
                return image;
            }

            public int getSalesCount() {
                return salesCount;
            }

            public String getStore_id() {
                return store_id;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getCategore_id() {
                return categore_id;
            }

            public String getCategore_name() {
                return categore_name;
            }

            public void setService_id(String service_id) {
                this.service_id = service_id;
            }

            public void setService_name(String service_name) {
                this.service_name = service_name;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setSalesCount(int salesCount) {
                this.salesCount = salesCount;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            public void setCategore_id(String categore_id) {
                this.categore_id = categore_id;
            }

            public void setCategore_name(String categore_name) {
                this.categore_name = categore_name;
            }
        }
    }
}
