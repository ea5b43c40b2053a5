/*
 * Response to the address-list request: status and message give the outcome, and data wraps a list
 * of ListBean rows, one per saved address. Each row keeps the address_id that the detail, update
 * and delete requests take.
 */
package com.star.client.address.net;

import java.util.List;

/**
 * @description 收货地址列表 Resp
 * Status "10001" means success; data.list holds the addresses.
 */
public class GetAddressListResp {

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
     * The user's addresses, the default one first.
     */
    public static class DataBean {
        /**
         * getList returns the held list itself, not a copy, so a caller that changes it changes
         * this list; it is null when never assigned.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One address as the lists show it: address is the full text (area and street).
         */
        public static class ListBean {
            private String address_id;
            private String name;
            private String phone;
            private String address;
            private String is_default;

            public String getAddress_id() {
                return address_id;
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

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            /**
             * is_default is text rather than a boolean, and it has no setter, so only the value
             * already held can be read.
             */
            public String getIs_default() {
                return is_default;
            }
        }
    }

}
