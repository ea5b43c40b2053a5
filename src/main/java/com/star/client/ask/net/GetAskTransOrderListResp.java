/*
 * Response listing inquiry orders of one requested state: status and message give the outcome and
 * data.askOrderList holds one AskOrderListBean per order. Each row carries the order_id for the
 * detail request, plus store_id and im_code beside the store name.
 */
package com.star.client.ask.net;

import java.util.List;

/**
 * 询价订单列表 响应
 * Status "10001" means success.
 */
public class GetAskTransOrderListResp {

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
     * The orders of the requested state.
     */
    public static class DataBean {

        /**
         * getAskOrderList returns the held list itself and null when none was set, so callers need
         * a null check before iterating.
         */
        private List<AskOrderListBean> askOrderList;

        public List<AskOrderListBean> getAskOrderList() {
            return askOrderList;
        }

        /**
         * One inquiry order. price is the unit price as text; count is a whole number; status is the
         * text shown for the order.
         */
        public static class AskOrderListBean {

            private String ask_name;
            /**
             * count is an int and price is text, so a line total needs parsing, e.g. count 3 and
             * price "2.5" give 3 × 2.5 = 7.5; a missing count reads as 0.
             */
            private int count;
            private String im_code;
            private String order_id;
            private String price;
            private String remarks;
            private String status;
            private String store_id;
            /**
             * Only count and order_id have setters; the other row fields can only be read.
             */
            private String store_name;

            public String getAsk_name() {
                return ask_name;
            }

            public int getCount() {
                return count;
            }

            public String getIm_code() {
                return im_code;
            }

            public String getOrder_id() {
                return order_id;
            }

            public String getPrice() {
                return price;
            }

            public String getRemarks() {
                return remarks;
            }

            public String getStatus() {
                return status;
            }

            public String getStore_id() {
                return store_id;
            }

            public String getStore_name() {
                return store_name;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }
        }
    }
}
