/*
 * Response model for one order's detail: status and message, then a data block with the order's
 * state, money, contact, store, address, timestamps, payment fields and its service lines. Beyond
 * the documented JSON it also holds orderAmount, payAmount and serviceAmount. Several numeric
 * setters on DataBean take int while their fields are double, so values passed through them arrive
 * as whole numbers widened to double. Nothing here checks status or fills defaults; callers read
 * getData directly.
 */
package com.star.client.order.net;

import java.util.List;

public class GetOrderDetailResp {

    /**
     * status : 0或200
     * data : {"order_id":"订单id","state":"订单状态  待接单 | 已接单 | 上门中 | 已完成 | 服务中 | 已取消 | 待支付","money":"金额","name":"联系人","phone":"联系方式","store_name":"门店名称","address":"地址","address_id":"地址id","create_time":"下单时间","check_time":"接单时间","jiaofu_time":"交付时间","is_default":"是否是默认地址  0否  1是 ","store_id":"门店id","user_id":"用户id","trade_no":"微信支付单号","pay_type":"1现金2微信3支付宝4现金抵扣劵","pay_time":"支付时间","list":[{"service_name":"服务名称","count":"数量","service_price":"服务价格","delivery_time":"交付时间","remarks":"备注","category_id":"服务大类Id","category_name":"服务大类名称","service_id":"服务id","image":"图片地址","bill_type":"业务类型  1、现结 | 2、预约 | 3、代下单 | 4、金额充值 | 5、赠送 "}]}
     */

    private String status;
    /**
     * Null until setData runs; getData then returns null and chained calls throw.
     */
    private DataBean data;
    private String message;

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
     * Holds one order in full. Strings carry ids, codes and times as text; money and the three
     * amount fields are primitive doubles that read 0.0 when unset, so an absent value and a zero
     * cannot be told apart.
     */
    public static class DataBean {
        /**
         * order_id : 订单id
         * state : 订单状态  待接单 | 已接单 | 上门中 | 已完成 | 服务中 | 已取消 | 待支付
         * money : 金额
         * name : 联系人
         * phone : 联系方式
         * store_name : 门店名称
         * address : 地址
         * address_id : 地址id
         * create_time : 下单时间
         * check_time : 接单时间
         * jiaofu_time : 交付时间
         * is_default : 是否是默认地址  0否  1是
         * store_id : 门店id
         * user_id : 用户id
         * trade_no : 微信支付单号
         * pay_type : 1现金2微信3支付宝4现金抵扣劵
         * pay_time : 支付时间
         * list : [{"service_name":"服务名称","count":"数量","service_price":"服务价格","delivery_time":"交付时间","remarks":"备注","category_id":"服务大类Id","category_name":"服务大类名称","service_id":"服务id","image":"图片地址","bill_type":"业务类型  1、现结 | 2、预约 | 3、代下单 | 4、金额充值 | 5、赠送 "}]
         */
        private String order_id;
        private String state;
        private double money;
        private String name;
        private String phone;
        private String store_name;
        private String address;
        private String address_id;
        private String create_time;
        private String check_time;
        private String jiaofu_time;
        /**
         * Holds "0" or "1" per the comment above, compared as text.
         */
        private String is_default;
        private String store_id;
        private String user_id;
        private String trade_no;
        /**
         * Codes "1" to "4" per the comment above, held as text.
         */
        private String pay_type;
        private String pay_time;
        /**
         * Service lines of the order; null rather than empty when not set, and returned by
         * reference from getList.
         */
        private List<ListBean> list;
        /**
         * These three fields are not in the documented JSON; each defaults to 0.0 and changes only
         * through its int setter.
         */
        private double orderAmount;
        private double payAmount;
        private double serviceAmount;

        /**
         * Takes an int that Java widens into the double field, e.g. 120 is stored as 120.0; a
         * fractional amount cannot come through this setter.
         */
        public void setOrderAmount(int orderAmount) {
            this.orderAmount = orderAmount;
        }

        /**
         * Same int-to-double widening as setOrderAmount.
         */
        public void setPayAmount(int payAmount) {
            this.payAmount = payAmount;
        }

        /**
         * Same int-to-double widening as setOrderAmount.
         */
        public void setServiceAmount(int serviceAmount) {
            this.serviceAmount = serviceAmount;
        }

        public double getOrderAmount() {
            return orderAmount;
        }

        public double getPayAmount() {
            return payAmount;
        }

        public double getServiceAmount() {
            return serviceAmount;
        }

        public String getAddress() {
            return address;
        }

        public String getAddress_id() {
            return address_id;
        }

        public String getCheck_time() {
            return check_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getIs_default() {
            return is_default;
        }

        public String getJiaofu_time() {
            return jiaofu_time;
        }

        public List<ListBean> getList() {
            return list;
        }

        public double getMoney() {
            return money;
        }

        public String getName() {
            return name;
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

        public String getPhone() {
            return phone;
        }

        public String getState() {
            return state;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
        }

        public void setCheck_time(String check_time) {
            this.check_time = check_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public void setJiaofu_time(String jiaofu_time) {
            this.jiaofu_time = jiaofu_time;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * The int parameter is widened into the double money field, so after setMoney(25) getMoney
         * returns 25.0.
         */
        public void setMoney(int money) {
            this.money = money;
        }

        public void setName(String name) {
            this.name = name;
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

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        /**
         * One service line of the order with its category and image; count is an int and
         * service_price a double, unlike the String prices of the create request.
         */
        public static class ListBean {
            /**
             * service_name : 服务名称
             * count : 数量
             * service_price : 服务价格
             * delivery_time : 交付时间
             * remarks : 备注
             * category_id : 服务大类Id
             * category_name : 服务大类名称
             * service_id : 服务id
             * image : 图片地址
             * bill_type : 业务类型  1、现结 | 2、预约 | 3、代下单 | 4、金额充值 | 5、赠送
             */
            private double service_price;
            private String service_name;
            /**
             * Primitive int, 0 when unset.
             */
            private int count;
            private String delivery_time;
            private String remarks;
            private String category_id;
            private String category_name;
            private String service_id;
            private String image;
            /**
             * Holds the digit codes 1 to 5 from the comment above as text.
             */
            private String bill_type;

            public String getBill_type() {
                return bill_type;
            }

            public int getCount() {
                return count;
            }

            public String getCategory_id() {
                return category_id;
            }

            public String getCategory_name() {
                return category_name;
            }

            public String getDelivery_time() {
                return delivery_time;
            }

            public String getImage() {
                return image;
            }

            public String getRemarks() {
                return remarks;
            }

            public double getService_price() {
                return service_price;
            }

            public String getService_id() {
                return service_id;
            }

            public String getService_name() {
                return service_name;
            }

            public void setBill_type(String bill_type) {
                this.bill_type = bill_type;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setCategory_id(String category_id) {
                this.category_id = category_id;
            }

            public void setCategory_name(String category_name) {
                this.category_name = category_name;
            }

            public void setDelivery_time(String delivery_time) {
                this.delivery_time = delivery_time;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public void setService_price(double service_price) {
                this.service_price = service_price;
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
