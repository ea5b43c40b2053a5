/*
 * Response model for a paged order list: status and message, then a data block with the total
 * order count, the page count and one page of orders, each with its service lines. Every class in
 * the tree implements Serializable, so a whole response or a single order can be written with Java
 * serialization, for instance into an Intent extra. Nothing here computes totals or validates
 * status; fields stay null or zero until set.
 */
package com.star.client.order.net;

import java.io.Serializable;
import java.util.List;

public class MyOrderResp implements Serializable {

    /**
     * status : 0成功 500失败
     * message : message
     * data : {"count":"订单总条数","page_count":"总页数","list":[{"user_id":"用户id","order_id":"订单编号id","store_id":"门店id","create_time":"创建时间","state":"订单状态  待接单 | 已接单 | 上门中 | 已完成 | 服务中 | 已取消 | 待支付 ","money":"订单总额 + 服务总额","address_id":"地址id","is_del":"是否删除  0否  1是 ","store_name":"门店名称","serviceList":[{"category_id":"分类id","category_name":"分称名称","service_id":"服务id","service_name":"服务名字","service_image":"服务图片","order_id":"订单id","count":"数量","service_price":"服务单价","state":"状态  0未评价  1已评价 "}]}]}
     */

    private String status;
    private String message;
    /**
     * Null when no data block was set; getData then returns null.
     */
    private DataBean data;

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
     * One page of results; count and page_count are ints that default to 0, so an empty result and
     * an unset one read the same.
     */
    public static class DataBean implements Serializable {
        /**
         * count : 订单总条数
         * page_count : 总页数
         * list : [{"user_id":"用户id","order_id":"订单编号id","store_id":"门店id","create_time":"创建时间","state":"订单状态  待接单 | 已接单 | 上门中 | 已完成 | 服务中 | 已取消 | 待支付 ","money":"订单总额 + 服务总额","address_id":"地址id","is_del":"是否删除  0否  1是 ","store_name":"门店名称","serviceList":[{"category_id":"分类id","category_name":"分称名称","service_id":"服务id","service_name":"服务名字","service_image":"服务图片","order_id":"订单id","count":"数量","service_price":"服务单价","state":"状态  0未评价  1已评价 "}]}]
         */

        private int count;
        private int page_count;
        /**
         * Orders on this page only; returned by reference and null rather than empty when unset.
         */
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public int getPage_count() {
            return page_count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setPage_count(int page_count) {
            this.page_count = page_count;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One order in the list. Besides the documented fields it carries im_code and countSum;
         * money is a double that defaults to 0.0, while state, is_del and the ids are Strings.
         */
        public static class ListBean implements Serializable {
            /**
             * user_id : 用户id
             * order_id : 订单编号id
             * store_id : 门店id
             * create_time : 创建时间
             * state : 订单状态  待接单 | 已接单 | 上门中 | 已完成 | 服务中 | 已取消 | 待支付
             * money : 订单总额 + 服务总额
             * address_id : 地址id
             * is_del : 是否删除  0否  1是
             * store_name : 门店名称
             * serviceList : [{"category_id":"分类id","category_name":"分称名称","service_id":"服务id","service_name":"服务名字","service_image":"服务图片","order_id":"订单id","count":"数量","service_price":"服务单价","state":"状态  0未评价  1已评价"}]
             */

            private String order_id;
            private String store_id;
            private String create_time;
            /**
             * Holds the state label text from the comment above, so matching is by exact string.
             */
            private String state;
            private String address_id;
            /**
             * "0" or "1" per the comment above; a String, so it must be compared with equals
             * rather than ==.
             */
            private String is_del;
            private String store_name;
            /**
             * Documented as order total plus service total, so the sum arrives already combined;
             * 0.0 when unset.
             */
            private double money;
            /**
             * Not in the documented JSON; a String with its own getter and setter.
             */
            private String im_code;
            /**
             * Not in the documented JSON; an int defaulting to 0, changed only through
             * setCountSum.
             */
            private int countSum;
            /**
             * Service lines of this order, returned by reference; null until set.
             */
            private List<ServiceListBean> serviceList;

            public String getAddress_id() {
                return address_id;
            }

            public int getCountSum() {
                return countSum;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getIm_code() {
                return im_code;
            }

            public String getIs_del() {
                return is_del;
            }

            public double getMoney() {
                return money;
            }

            public String getOrder_id() {
                return order_id;
            }

            public List<ServiceListBean> getServiceList() {
                return serviceList;
            }

            public String getState() {
                return state;
            }

            public String getStore_id() {
                return store_id;
            }

            public String getStore_name() {
                return store_name;
            }

            public void setAddress_id(String address_id) {
                this.address_id = address_id;
            }

            public void setCountSum(int countSum) {
                this.countSum = countSum;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setIm_code(String im_code) {
                this.im_code = im_code;
            }

            public void setIs_del(String is_del) {
                this.is_del = is_del;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public void setServiceList(List<ServiceListBean> serviceList) {
                this.serviceList = serviceList;
            }

            public void setState(String state) {
                this.state = state;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            /**
             * One service line; service_price is a String while count is an int, so a line amount
             * needs the price parsed first, e.g. count 2 with "15.5" gives 2 × 15.5 = 31.0.
             */
            public static class ServiceListBean implements Serializable {
                /**
                 * category_id : 分类id
                 * category_name : 分称名称
                 * service_id : 服务id
                 * service_name : 服务名字
                 * service_image : 服务图片
                 * order_id : 订单id
                 * count : 数量
                 * service_price : 服务单价
                 * state : 状态  0未评价  1已评价
                 */

                private String category_id;
                private String category_name;
                private String service_id;
                private String service_name;
                private String service_image;
                /**
                 * Repeats the parent order's id on each line, so a line alone still identifies its
                 * order.
                 */
                private String order_id;
                private int count;
                private String service_price;
                /**
                 * Per-line evaluation flag: "0" not yet evaluated, "1" evaluated, compared as
                 * text.
                 */
                private String state;

                public String getCategory_id() {
                    return category_id;
                }

                public String getCategory_name() {
                    return category_name;
                }

                public int getCount() {
                    return count;
                }

                public String getOrder_id() {
                    return order_id;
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

                public String getState() {
                    return state;
                }

                public void setCategory_id(String category_id) {
                    this.category_id = category_id;
                }

                public void setCategory_name(String category_name) {
                    this.category_name = category_name;
                }

                public void setCount(int count) {
                    this.count = count;
                }

                public void setOrder_id(String order_id) {
                    this.order_id = order_id;
                }

                public void setService_id(String service_id) {
                    this.service_id = service_id;
                }

                public void setService_image(String service_image) {
                    this.service_image = service_image;
                }

                public void setService_name(String service_name) {
                    this.service_name = service_name;
                }

                public void setService_price(String service_price) {
                    this.service_price = service_price;
                }

                public void setState(String state) {
                    this.state = state;
                }
            }
        }
    }
}
