/*
 * Response model for order creation, mirroring the JSON the server returns: a status and message,
 * then a data block with an order payment id and the created orders, each with its service lines.
 * The classes only hold values through getters and setters; nothing here checks status, so callers
 * read getStatus and getData themselves, and data stays null if it is never filled. Unlike the
 * request classes, none of these types implements Serializable.
 */
package com.star.client.order.net;

import java.util.List;

public class CreateOrderResp {

    /**
     * status : 返回200查询成功
     * message : 查询成功
     * data : {"order_pay_id":"订单支付id","orderList":[{"user_id":"用户id","order_id":"订单编号id","store_id":"门店id","create_time":"创建时间","state":"订单状态  待接单 | 已接单 | 上门中 | 已完成 | 服务中 | 已取消 | 待支付 | ","pay_time":"支付时间","finish_time":"订单完成时间","pay_type":"支付方式  1、现金支付 | 2、微信支付 | 3、支付宝支付 | 4、现金抵扣劵 ","money":"订单总额","user_name":"用户名","head_image":"用户头像","serviceList":[{"service_id":"服务id","service_name":"服务名称","count":"数量","remarks":"备注","delivery_time":"交付时间","bill_type":"业务类型  1、现结 | 2、预约 | 3、代下单 | 4、金额充值 | 5、赠送 ","service_price":"服务金额"}]}]}
     */

    private String status;
    /**
     * Server text that accompanies the status, stored as sent.
     */
    private String message;
    /**
     * Null until setData runs, so getData().getOrderList() throws NullPointerException when no
     * data was set.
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
     * Groups the payment id with the orders it covers; the list type lets one order_pay_id span
     * several entries in orderList.
     */
    public static class DataBean {
        /**
         * order_pay_id : 订单支付id
         * orderList : [{"user_id":"用户id","order_id":"订单编号id","store_id":"门店id","create_time":"创建时间","state":"订单状态  待接单 | 已接单 | 上门中 | 已完成 | 服务中 | 已取消 | 待支付 | ","pay_time":"支付时间","finish_time":"订单完成时间","pay_type":"支付方式  1、现金支付 | 2、微信支付 | 3、支付宝支付 | 4、现金抵扣劵 ","money":"订单总额","user_name":"用户名","head_image":"用户头像","serviceList":[{"service_id":"服务id","service_name":"服务名称","count":"数量","remarks":"备注","delivery_time":"交付时间","bill_type":"业务类型  1、现结 | 2、预约 | 3、代下单 | 4、金额充值 | 5、赠送 ","service_price":"服务金额"}]}]
         */

        private String order_pay_id;
        /**
         * Returned by reference from getOrderList, and null rather than empty when never set.
         */
        private List<OrderListBean> orderList;

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        /**
         * Identifier of the payment that covers the orders in orderList, kept as text.
         */
        public String getOrder_pay_id() {
            return order_pay_id;
        }

        public void setOrderList(List<OrderListBean> orderList) {
            this.orderList = orderList;
        }

        public void setOrder_pay_id(String order_pay_id) {
            this.order_pay_id = order_pay_id;
        }

        /**
         * One created order. Times, state and pay_type are Strings holding the documented labels
         * or codes, while money is a double, so state is matched as text against the documented
         * labels and pay_type against the digits 1 to 4.
         */
        public static class OrderListBean {
            /**
             * user_id : 用户id
             * order_id : 订单编号id
             * store_id : 门店id
             * create_time : 创建时间
             * state : 订单状态  待接单 | 已接单 | 上门中 | 已完成 | 服务中 | 已取消 | 待支付 |
             * pay_time : 支付时间
             * finish_time : 订单完成时间
             * pay_type : 支付方式  1、现金支付 | 2、微信支付 | 3、支付宝支付 | 4、现金抵扣劵
             * money : 订单总额
             * user_name : 用户名
             * head_image : 用户头像
             * serviceList : [{"service_id":"服务id","service_name":"服务名称","count":"数量","remarks":"备注","delivery_time":"交付时间","bill_type":"业务类型  1、现结 | 2、预约 | 3、代下单 | 4、金额充值 | 5、赠送 ","service_price":"服务金额"}]
             */

            private String user_id;
            private String order_id;
            private String store_id;
            private String create_time;
            private String state;
            private String pay_time;
            private String finish_time;
            /**
             * A String, so a cash payment reads "1" and must be compared with equals("1"), not
             * with the number 1.
             */
            private String pay_type;
            /**
             * Primitive double, so it reads 0.0 when never set rather than null; a missing total
             * and a zero total look the same, and sums of such values carry binary rounding, e.g.
             * 0.1 plus 0.2 gives 0.30000000000000004.
             */
            private double money;
            private String user_name;
            private String head_image;
            /**
             * Service lines of this order, null until setServiceList is called.
             */
            private List<ServiceListBean> serviceList;

            public String getCreate_time() {
                return create_time;
            }

            public String getFinish_time() {
                return finish_time;
            }

            public String getHead_image() {
                return head_image;
            }

            public double getMoney() {
                return money;
            }

            public String getOrder_id() {
                return order_id;
            }

            public String getPay_time() {
                return pay_time;
            }

            public String getPay_type() {
                return pay_type;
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

            public String getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setFinish_time(String finish_time) {
                this.finish_time = finish_time;
            }

            public void setHead_image(String head_image) {
                this.head_image = head_image;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public void setPay_time(String pay_time) {
                this.pay_time = pay_time;
            }

            public void setPay_type(String pay_type) {
                this.pay_type = pay_type;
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

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            /**
             * One service line within an order; count is an int and service_price a double, while
             * bill_type stays a String holding the documented digits 1 to 5.
             */
            public static class ServiceListBean {
                /**
                 * service_id : 服务id
                 * service_name : 服务名称
                 * count : 数量
                 * remarks : 备注
                 * delivery_time : 交付时间
                 * bill_type : 业务类型  1、现结 | 2、预约 | 3、代下单 | 4、金额充值 | 5、赠送
                 * service_price : 服务金额
                 */

                private String service_id;
                private String service_name;
                /**
                 * Primitive int, so it defaults to 0 when unset.
                 */
                private int count;
                private String remarks;
                private String delivery_time;
                private String bill_type;
                /**
                 * Primitive double that defaults to 0.0 when unset, unlike the String price used
                 * in the create request.
                 */
                private double service_price;

                public String getBill_type() {
                    return bill_type;
                }

                public int getCount() {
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

                public String getService_name() {
                    return service_name;
                }

                public double getService_price() {
                    return service_price;
                }

                public void setBill_type(String bill_type) {
                    this.bill_type = bill_type;
                }

                public void setCount(int count) {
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

                public void setService_name(String service_name) {
                    this.service_name = service_name;
                }

                public void setService_price(double service_price) {
                    this.service_price = service_price;
                }
            }
        }
    }
}
