/*
 * Response to the address-detail request: status and message report the outcome and data carries
 * one address split into separate fields. data stays null until something assigns it, so read it
 * only after status shows success.
 */
package com.star.client.address.net;

/**
 * @description 收货地址详情 Resp
 * Status "10001" means success; data is the address.
 */
public class GetAddressInfoResp {

    /**
     * status and message have getters only; of the three fields, only data can also be set from
     * outside.
     */
    private String status;
    private String message;
    private DataBean data;

    public String getStatus() {
        return status;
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

    /**
     * One address, its area and its street address kept apart so the edit form can fill both.
     */
    public static class DataBean {
        /**
         * area, postcode and is_default have getters but no setters, so after parsing only name,
         * phone and address can be changed through this class.
         */
        private String name;
        private String phone;
        private String area;
        private String address;
        private String postcode;
        private String is_default;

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

        public String getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPostcode() {
            return postcode;
        }

        public String getIs_default() {
            return is_default;
        }
    }

}
