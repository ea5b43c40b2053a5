/*
 * Typed body of a list of shipment rows: the wrapper holds result, code and message, DataBean
 * holds a total and the rows, and each RowsBean is one shipment with its sender and receiver.
 * Callers reach the rows through getBody().getData().getRows(), where both data and rows may be
 * null. RowsBean alone is Serializable, so a single row can be passed on with Java serialization
 * while the wrappers can't.
 */
package com.prisalin.agentapp.function.receiver.net;

import com.star.client.common.net.ResponseBean;
import java.io.Serializable;
import java.util.List;

/**
 * Answer of the app server: body {result, code, message[, data]}.
 */
public class ReceiverListRes extends ResponseBean<ReceiverListRes.ReceiverListResponse> {

    public static class ReceiverListResponse {

        private boolean result;
        private int code;
        private String message;
        /**
         * Null until filled or set, so callers must check it before reading rows.
         */
        private DataBean data;

        public boolean isResult() {
            return result;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {

            /**
             * Kept apart from rows, so it need not equal rows.size(); use rows for what was
             * actually received.
             */
            private int total;
            /**
             * Null unless filled; check it before iterating.
             */
            private List<RowsBean> rows;

            public int getTotal() {
                return total;
            }

            public List<RowsBean> getRows() {
                return rows;
            }

            /**
             * Its fields are strings and one double, all of which serialize as they are.
             */
            public static class RowsBean implements Serializable {

                private String orderNo;
                private String shipmentId;
                private String expressCompany;
                private String deliverState;
                /**
                 * Delivery and payment states are held as the server's text; no values are
                 * interpreted here.
                 */
                private String payState;
                /**
                 * The only row field with a setter, so it alone can change after the row is built.
                 */
                private String rejectSms;
                /**
                 * A primitive double, so it reads 0.0 when absent, while the string fields stay
                 * null.
                 */
                private double price;
                /**
                 * Weight and insurance are text, not numbers, and must be parsed before any
                 * arithmetic.
                 */
                private String weight;
                private String goods;
                private String insurance;
                private String says;
                /**
                 * Kept as text in whatever form the server sends.
                 */
                private String scanTime;
                /**
                 * Sender and receiver each have a name, a phone and a four-part address: province,
                 * city, county and street address.
                 */
                private String senderName;
                private String senderPhone;
                private String senderProvince;
                private String senderCity;
                private String senderCounty;
                private String senderAddress;
                private String receiverName;
                private String receiverPhone;
                private String receiverProvince;
                private String receiverCity;
                private String receiverCounty;
                private String receiverAddress;

                public String getOrderNo() {
                    return orderNo;
                }

                public String getShipmentId() {
                    return shipmentId;
                }

                public String getExpressCompany() {
                    return expressCompany;
                }

                public String getDeliverState() {
                    return deliverState;
                }

                public String getPayState() {
                    return payState;
                }

                public String getRejectSms() {
                    return rejectSms;
                }

                public void setRejectSms(String rejectSms) {
                    this.rejectSms = rejectSms;
                }

                public double getPrice() {
                    return price;
                }

                public String getWeight() {
                    return weight;
                }

                public String getGoods() {
                    return goods;
                }

                public String getInsurance() {
                    return insurance;
                }

                public String getSays() {
                    return says;
                }

                public String getScanTime() {
                    return scanTime;
                }

                public String getSenderName() {
                    return senderName;
                }

                public String getSenderPhone() {
                    return senderPhone;
                }

                public String getSenderProvince() {
                    return senderProvince;
                }

                public String getSenderCity() {
                    return senderCity;
                }

                public String getSenderCounty() {
                    return senderCounty;
                }

                public String getSenderAddress() {
                    return senderAddress;
                }

                public String getReceiverName() {
                    return receiverName;
                }

                public String getReceiverPhone() {
                    return receiverPhone;
                }

                public String getReceiverProvince() {
                    return receiverProvince;
                }

                public String getReceiverCity() {
                    return receiverCity;
                }

                public String getReceiverCounty() {
                    return receiverCounty;
                }

                public String getReceiverAddress() {
                    return receiverAddress;
                }
            }
        }
    }
}
