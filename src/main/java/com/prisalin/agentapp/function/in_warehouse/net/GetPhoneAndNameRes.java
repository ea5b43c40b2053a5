/*
 * Reply of getReciverInfo, held as a nested Response: result, code and message give the outcome of
 * the call, and data carries one waybill's receiver phone, name and address, with the waybill
 * number, company and fast-arrival flag. Only the listed getters and setters expose these values.
 */
package com.prisalin.agentapp.function.in_warehouse.net;

import com.star.client.common.net.ResponseBean;

/**
 * Answer of getReciverInfo: the receiver the express company has for a waybill.
 */
public class GetPhoneAndNameRes extends ResponseBean<GetPhoneAndNameRes.Response> {

    public static class Response {

        /**
         * Success flag of the call; code and message accompany it.
         */
        private boolean result;
        private int code;
        private String message;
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

        /**
         * Lets data be replaced, for example with a receiver built on the client side.
         */
        public void setData(DataBean data) {
            this.data = data;
        }

        /** The receiver of the waybill. */
        public static class DataBean {
            private String shipId;
            private String company;
            private String recePhone;
            private String receName;
            private String receAddress;
            /** "1" when the parcel came by the fast channel. */
            private String fastArrive;

            public String getShipId() {
                return shipId;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public String getRecePhone() {
                return recePhone;
            }

            public void setRecePhone(String recePhone) {
                this.recePhone = recePhone;
            }

            public String getReceName() {
                return receName;
            }

            public String getReceAddress() {
                return receAddress;
            }

            public String getFastArrive() {
                return fastArrive;
            }
        }
    }
}
