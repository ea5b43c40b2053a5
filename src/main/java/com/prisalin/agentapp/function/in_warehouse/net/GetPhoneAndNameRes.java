package com.prisalin.agentapp.function.in_warehouse.net;

import com.star.client.common.net.ResponseBean;

/**
 * Answer of getReciverInfo: the receiver the express company has for a waybill.
 */
public class GetPhoneAndNameRes extends ResponseBean<GetPhoneAndNameRes.Response> {

    public static class Response {

        private boolean result;
        private int code;
        private String message;
        private DataBean data;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public DataBean getData() {
            return data;
        }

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

            public String getCompany() {
                return company;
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

            public void setReceName(String receName) {
                this.receName = receName;
            }

            public String getReceAddress() {
                return receAddress;
            }

            public void setReceAddress(String receAddress) {
                this.receAddress = receAddress;
            }

            public String getFastArrive() {
                return fastArrive;
            }

            public void setFastArrive(String fastArrive) {
                this.fastArrive = fastArrive;
            }
        }
    }
}
