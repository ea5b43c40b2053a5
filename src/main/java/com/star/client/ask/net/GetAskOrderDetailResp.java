/*
 * Response carrying one inquiry order in full: status and message give the outcome, and data
 * gathers the delivery address, store, inquiry, offer, amounts, payment and timeline in one flat
 * object. Most fields can only be read; only address, count, name, order_id and phone have
 * setters.
 */
package com.star.client.ask.net;

/**
 * 询价订单详情 响应
 * Status "10001" means success.
 */
public class GetAskOrderDetailResp {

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
     * One inquiry order: delivery address, store, the inquiry, the offer price and count, payment and timeline. pay_type "0" 支付宝, "1" 微信, "2" 线下; delivery_time is the offer's delivery time in days.
     */
    public static class DataBean {

        /**
         * address, name and phone describe the receiver, while store_id and store_name describe
         * the seller.
         */
        private String address; //收货地址
        private String ask_name;
        private String ask_remarks;
        private String bill_type;
        private String check_time; //验收时间
        /**
         * count is a primitive int and the three amounts are doubles, so a missing value reads as
         * 0 or 0.0, not null; a zero amount can therefore mean absent as well as free.
         */
        private int count;
        private String create_time;
        private String delivery_time; //交货天数
        private String is_default;
        private String jiaofu_time; //交付时间
        private String name; //收货人
        /**
         * orderAmount, payAmount and serviceAmount are held as double while price stays text, so
         * comparing price with an amount needs price parsed first, e.g. Double.parseDouble("12.5")
         * gives 12.5.
         */
        private double orderAmount;
        private String order_id;
        private double payAmount;
        private String pay_time;
        /**
         * pay_type is a text code, so compare it with "0", "1" or "2" using equals, not as a
         * number.
         */
        private String pay_type;
        private String phone;
        private String price;
        private String remarks; //报价备注
        private double serviceAmount;
        /**
         * store_id has the same name as the field GetPaymentReq sends, and that request asks for
         * this store's offline payment account.
         */
        private String store_id;
        private String store_name;
        private String trade_no; //支付单号

        public String getAddress() {
            return address;
        }

        public String getAsk_name() {
            return ask_name;
        }

        public String getAsk_remarks() {
            return ask_remarks;
        }

        public String getBill_type() {
            return bill_type;
        }

        public String getCheck_time() {
            return check_time;
        }

        public int getCount() {
            return count;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getDelivery_time() {
            return delivery_time;
        }

        public String getIs_default() {
            return is_default;
        }

        public String getJiaofu_time() {
            return jiaofu_time;
        }

        public String getName() {
            return name;
        }

        public double getOrderAmount() {
            return orderAmount;
        }

        public String getOrder_id() {
            return order_id;
        }

        public double getPayAmount() {
            return payAmount;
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

        public String getPrice() {
            return price;
        }

        public String getRemarks() {
            return remarks;
        }

        public double getServiceAmount() {
            return serviceAmount;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
