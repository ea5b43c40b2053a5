/*
 * Carries the new values for one saved contact address, chosen by contactId: name, phone, and the
 * province, city, county and street parts. Unlike the add request, it has no agent id or type.
 */
package com.prisalin.agentapp.function.sendorders.net;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action aapp.agentAppServer.customAddressModify.
 */
public class AddressUpdateReq extends RequestBean<AddressUpdateReq.Request> {

    public static class Request {

        /**
         * contactId and county are write-only: there is a setter but no getter for each.
         */
        private String contactId;
        private String name;
        private String phone;
        private String province;
        private String city;
        private String county;
        /**
         * Fields the caller does not set stay null in the request.
         */
        private String address;

        /**
         * Takes a String, while the query answer's RowsBean.getId() returns an int, so a row id
         * read from there must be converted first.
         */
        public void setContactId(String contactId) {
            this.contactId = contactId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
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
    }
}
