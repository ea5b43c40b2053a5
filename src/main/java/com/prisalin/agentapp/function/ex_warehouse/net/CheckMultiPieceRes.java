/*
 * Reply to the multi-piece check. It has an overall result flag, a code, a message and a list of
 * per-piece entries. Each entry echoes company, pickCode and shipId and adds an int badType and a
 * String state. Primitive fields that are never set read as 0 or false, and unset object fields
 * read as null, so a missing list needs a null check before use.
 */
package com.prisalin.agentapp.function.ex_warehouse.net;

import com.star.client.common.net.ResponseBean;

import java.util.List;

public class CheckMultiPieceRes extends ResponseBean<CheckMultiPieceRes.Response> {

    public static class Response {

        /**
         * Read together with result. Unset, it reads 0, which cannot be told apart from a sent 0.
         */
        private int code;
        private String message;
        private boolean result;
        /**
         * May be null or empty, and entries are kept in the order given.
         */
        private List<DataBean> data;

        public int getCode() {
            return code;
        }

        public List<DataBean> getData() {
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

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /**
         * One piece from the reply. Its company, pickCode and shipId match the item fields of
         * CheckMultiPieceReq.
         */
        public static class DataBean {

            /**
             * An int, so an unset value reads as 0.
             */
            private int badType;
            private String company;
            private String pickCode;
            private String shipId;
            private String state;

            public int getBadType() {
                return badType;
            }

            public String getCompany() {
                return company;
            }

            public String getPickCode() {
                return pickCode;
            }

            public String getShipId() {
                return shipId;
            }

            public String getState() {
                return state;
            }

            public void setBadType(int badType) {
                this.badType = badType;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public void setPickCode(String pickCode) {
                this.pickCode = pickCode;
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
