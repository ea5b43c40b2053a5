/*
 * Response listing the user's inquiries that still wait for offers: data holds a list of ListBean
 * rows, each with the ask_id that the detail and offer requests take. In each row only state and
 * name can be changed after parsing; the other fields can only be read.
 */
package com.star.client.ask.net;

import java.util.List;

/**
 * 待报价询价单列表 响应
 * Status "10001" means success.
 */
public class AskOrderDaibaojiaResp {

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
     * The inquiries.
     */
    public static class DataBean {

        /**
         * getList hands out the held list itself, so changes made by the caller show up here; it
         * is null if never assigned.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One inquiry: id, name, remarks, closing time, number of offers and state ("3" = stopped).
         */
        public static class ListBean {

            private String ask_id;
            private String name;
            private String off_time;
            /**
             * offerNum is a primitive int, so a row that was never given a count reports 0 rather
             * than null, and 0 cannot be told apart from no offers.
             */
            private int offerNum;
            private String remarks;
            private String state;

            public String getAsk_id() {
                return ask_id;
            }

            public String getName() {
                return name;
            }

            public String getOff_time() {
                return off_time;
            }

            public int getOfferNum() {
                return offerNum;
            }

            public String getRemarks() {
                return remarks;
            }

            public String getState() {
                return state;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setState(String state) {
                this.state = state;
            }
        }
    }
}
