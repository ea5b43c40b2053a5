/*
 * Reply for the agreement order list, which AssociationOrderListFragment parses with
 * JsonUtils.fromJson. The fragment first checks status against "10001" and, if it does not match,
 * shows message when it is not blank. On a match it reads data and hands data.agreementOrderList
 * to its adapter. A null data or a null or empty list is handled there rather than here, since
 * these classes hold values only.
 */
package com.star.client.association.net;

import java.util.List;

public class GetAssociationResp {
    /**
     * Shown as the toast text when the status check fails and this is not blank.
     */
    private String message;
    /**
     * A string, matched against "10001" by the fragment before data is read.
     */
    private String status;
    /**
     * Null when it is never set, which makes the fragment show a "no data" toast and keep its
     * current rows.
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

    public static class DataBean {
        /**
         * The fragment treats null and empty alike and clears its adapter in both cases.
         */
        private List<AgreementOrderListBean> agreementOrderList;

        public List<AgreementOrderListBean> getAgreementOrderList() {
            return agreementOrderList;
        }

        public void setAgreementOrderList(List<AgreementOrderListBean> agreementOrderList) {
            this.agreementOrderList = agreementOrderList;
        }

        /**
         * One order row; the fragment passes the whole list to its adapter without reading any of
         * these fields itself.
         */
        public static class AgreementOrderListBean {
            private String im_code;
            private String order_id;
            private String store_id;
            /**
             * One of three separate state strings, along with pay_state and status, that are kept
             * apart.
             */
            private String order_state;
            private String pay_state;
            /**
             * A double that stays 0.0 if never set, just as count stays 0.
             */
            private double price;
            private String remarks;
            private String service_name;
            private String status;
            private String store_name;
            private int count;
            private String unit;

            public int getCount() {
                return count;
            }

            public String getIm_code() {
                return im_code;
            }

            public String getOrder_id() {
                return order_id;
            }

            public String getOrder_state() {
                return order_state;
            }

            public String getPay_state() {
                return pay_state;
            }

            public double getPrice() {
                return price;
            }

            public String getRemarks() {
                return remarks;
            }

            public String getService_name() {
                return service_name;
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

            public String getUnit() {
                return unit;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setIm_code(String im_code) {
                this.im_code = im_code;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public void setOrder_state(String order_state) {
                this.order_state = order_state;
            }

            public void setPay_state(String pay_state) {
                this.pay_state = pay_state;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public void setService_name(String service_name) {
                this.service_name = service_name;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }
        }
    }
}
