/*
 * Response to turning an offer into an order: status and message report the outcome, and
 * data.order_id names the new order.
 */
package com.star.client.ask.net;

/**
 * 由报价创建订单 响应
 * Status "10001" means success.
 */
public class CreateAskOrderResp {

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
     * The new order, to be paid next.
     */
    public static class DataBean {

        /**
         * order_id is the only field of data; it is null if the reply never set it.
         */
        private String order_id;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }
    }
}
