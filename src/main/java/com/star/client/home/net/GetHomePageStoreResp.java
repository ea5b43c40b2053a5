/*
 * Holds a status string, a message string and a DataBean payload as plain mutable fields, with
 * getters and setters and no logic of their own. The payload nests three levels deep. DataBean
 * carries two integer counters and a list of ListBean entries, and each ListBean carries its own
 * list of ServiceListBean entries. Every setter stores its argument as given, with no checks,
 * copies or conversions, so nulls, empty lists and any string value reach whoever reads the
 * getters. Reference fields stay null until set, so a reader walking from getData() down to
 * getServiceList() must null-check each level.
 */
package com.star.client.home.net;

import java.util.List;

public class GetHomePageStoreResp {

    private DataBean data;
    private String message;
    /**
     * Status is kept as a raw String with no enum or validation, so callers must compare it as
     * text.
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
     * Static nested, so a DataBean can be built without a GetHomePageStoreResp instance.
     */
    public static class DataBean {
        /**
         * count and page_count are independent of list. Nothing ties count to list.size(), so a
         * count of 25 alongside a list of 10 entries is accepted as is.
         */
        private int count;
        private List<ListBean> list;
        private int page_count;

        public int getCount() {
            return count;
        }

        /**
         * Returns the stored reference, not a copy, so adding to or clearing the returned list
         * changes this object's contents.
         */
        public List<ListBean> getList() {
            return list;
        }

        public int getPage_count() {
            return page_count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Stores the given reference directly. A null list and an empty list are both accepted and
         * are not treated differently.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setPage_count(int page_count) {
            this.page_count = page_count;
        }

        public static class ListBean {

            private String characteristic;
            /**
             * distance is the only floating-point field in the entry. Left unset it reads 0.0,
             * which cannot be told apart from a real zero.
             */
            private double distance;
            /**
             * Flag-like values such as is_credit stay Strings. No boolean conversion happens here,
             * so callers decide which texts count as set.
             */
            private String is_credit;
            private String logo;
            private String scope;
            /**
             * Each entry owns its own nested service list, which is null until setServiceList is
             * called.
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

            public String getLogo() {
                return logo;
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

            public void setLogo(String logo) {
                this.logo = logo;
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

            public static class ServiceListBean {

                private String image;
                /**
                 * price is a String, so any formatting is kept. Doing arithmetic with it needs
                 * parsing by the caller, and Double.parseDouble throws NumberFormatException on
                 * non-numeric text.
                 */
                private String price;
                /**
                 * salesCount is an int and defaults to 0 when never set.
                 */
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
