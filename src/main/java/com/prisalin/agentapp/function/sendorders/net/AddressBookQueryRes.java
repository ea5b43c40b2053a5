/*
 * Types the body of an address-book query answer. Besides the success flag, code and message, it
 * holds a DataBean with a total and a list of rows. Each RowsBean is one saved address: a numeric
 * id, a type, the contact's name and phone, and the province, city, county and street parts.
 */
package com.prisalin.agentapp.function.sendorders.net;

import com.star.client.common.net.ResponseBean;
import java.io.Serializable;
import java.util.List;

/**
 * Answer of the app server: body {result, code, message[, data]}.
 */
public class AddressBookQueryRes extends ResponseBean<AddressBookQueryRes.Response> {

    public static class Response {

        private boolean result;
        private int code;
        private String message;
        /**
         * Null until set, so callers check getData() for null, for example on an answer without
         * data, before reading total or rows.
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
             * total and rows are separate fields, and nothing here ties total to rows.size(). If
             * nothing sets rows, getRows() returns null, not an empty list.
             */
            private int total;
            private List<RowsBean> rows;

            public int getTotal() {
                return total;
            }

            public List<RowsBean> getRows() {
                return rows;
            }

            /**
             * Serializable, so a single row can be written and read back whole with Java
             * serialization.
             */
            public static class RowsBean implements Serializable {

                /**
                 * id is read-only, while every other row field has a setter, so a row can be
                 * edited locally without changing its id.
                 */
                private int id;
                private String type;
                private String name;
                private String phone;
                private String province;
                private String city;
                private String county;
                private String address;

                public int getId() {
                    return id;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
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
            }
        }
    }
}
