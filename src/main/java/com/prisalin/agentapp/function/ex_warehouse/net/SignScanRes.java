/*
 * Reply to a sign scan. It has result, code and message, plus an optional data block with
 * noMoveCount, a phone and a list of ships. Each ship has company, pickCode, recePhone, shipId and
 * state. In ManualExWarehouseActivity, a null body shows a toast. A false result with code 603
 * clears the form and shows the message in a dialog. Any other false result shows the message, or
 * a fixed text when it is blank. A true result clears the form. That activity never reads data.
 */
package com.prisalin.agentapp.function.ex_warehouse.net;

import com.star.client.common.net.ResponseBean;

import java.util.List;

public class SignScanRes extends ResponseBean<SignScanRes.Response> {
    public static class Response {

        /**
         * Only looked at when result is false. An unset code reads 0.
         */
        private int code;
        private String message;
        private boolean result;
        /**
         * May be null even when result is true, so callers must check before reading it.
         */
        private DataBean data;

        public int getCode() {
            return code;
        }

        public DataBean getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public static class DataBean {
            /**
             * An int, so an unset value reads as 0.
             */
            private int noMoveCount;
            private String phone;
            private List<ShipsBean> ships;

            public int getNoMoveCount() {
                return noMoveCount;
            }

            public String getPhone() {
                return phone;
            }

            public List<ShipsBean> getShips() {
                return ships;
            }

            public void setNoMoveCount(int noMoveCount) {
                this.noMoveCount = noMoveCount;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setShips(List<ShipsBean> ships) {
                this.ships = ships;
            }

            /**
             * One waybill entry in the reply. Its fields match SignScanInfo plus a String state,
             * and none of them is checked here.
             */
            public static class ShipsBean {

                private String company;
                private String pickCode;
                private String recePhone;
                private String shipId;
                private String state;

                public String getCompany() {
                    return company;
                }

                public String getPickCode() {
                    return pickCode;
                }

                public String getRecePhone() {
                    return recePhone;
                }

                public String getShipId() {
                    return shipId;
                }

                public String getState() {
                    return state;
                }

                public void setCompany(String company) {
                    this.company = company;
                }

                public void setPickCode(String pickCode) {
                    this.pickCode = pickCode;
                }

                public void setRecePhone(String recePhone) {
                    this.recePhone = recePhone;
                }

                public void setShipId(String shipId) {
                    this.shipId = shipId;
                }

                public void setState(String state) {
                    this.state = state;
                }
            }
        }
    }

}
