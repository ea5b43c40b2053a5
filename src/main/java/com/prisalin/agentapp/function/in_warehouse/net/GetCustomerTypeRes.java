package com.prisalin.agentapp.function.in_warehouse.net;

import com.star.client.common.net.ResponseBean;

/**
 * Answer of getCustomerType: the kind of customer a phone number belongs to at this
 * station.
 */
public class GetCustomerTypeRes extends ResponseBean<GetCustomerTypeRes.Response> {

    public static class Response {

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

        public void setData(DataBean data) {
            this.data = data;
        }

        /** The customer of the phone. */
        public static class DataBean {
            private String phone;
            /** normal (known), first (never seen here), shangmen (door-to-door customer) */
            private String customerType;
            /** The name the station knows the customer by, or "". */
            private String customerName;

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getCustomerType() {
                return customerType;
            }

            public String getCustomerName() {
                return customerName;
            }
        }
    }
}
