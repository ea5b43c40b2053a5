/*
 * Typed body of the shop-info answer: besides result, code and message it holds a nested DataBean
 * with the shop's name, address parts, opening and pickup hours, contact phone and head icon.
 * Callers reach the shop through getBody().getData(), which is null unless something filled or set
 * it, so they must check it before use.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.client.common.net.ResponseBean;

/**
 * Answer of the app server: body {result, code, message[, data]}.
 */
public class ShopInfoRes extends ResponseBean<ShopInfoRes.Response> {

    public static class Response {

        private boolean result;
        private int code;
        private String message;
        /**
         * Null until filled or set; getData() returns it as it is, with no empty default.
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

        /**
         * Replaces the whole shop object at once; it is the only setter on the wrapper apart from
         * none for result, code and message.
         */
        public void setData(DataBean data) {
            this.data = data;
        }

        /** The agent's shop as getShopInfo returns it. */
        public static class DataBean {

            private String agentName;
            private String province;
            private String city;
            private String county;
            private String address;
            /**
             * Opening hours as two strings, start and end, kept as the server's text; nothing here
             * parses or compares them.
             */
            private String businessTimeStart;
            private String businessTimeEnd;
            /**
             * Pickup hours, held in the same way as the opening hours.
             */
            private String pickTimeStart;
            private String pickTimeEnd;
            private String contactPhone;
            /**
             * Held as a plain string; nothing here loads or checks it.
             */
            private String headIcon;

            public String getAgentName() {
                return agentName;
            }

            public String getProvince() {
                return province;
            }

            /**
             * Province, city, county and address are the only shop fields with setters, so only
             * the address can be changed in place after the answer is built.
             */
            public void setProvince(String province) {
                this.province = province;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getCounty() {
                return county;
            }

            public void setCounty(String county) {
                this.county = county;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getBusinessTimeStart() {
                return businessTimeStart;
            }

            public String getBusinessTimeEnd() {
                return businessTimeEnd;
            }

            public String getPickTimeStart() {
                return pickTimeStart;
            }

            public String getPickTimeEnd() {
                return pickTimeEnd;
            }

            public String getContactPhone() {
                return contactPhone;
            }

            public String getHeadIcon() {
                return headIcon;
            }
        }
    }
}
