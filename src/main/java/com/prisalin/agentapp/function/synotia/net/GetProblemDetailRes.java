/*
 * Models the reply to the detail call as an envelope of code, message, result flag and one
 * DataBean record describing a single problem shipment. Every field has a plain getter and setter
 * and no logic, so any field left unset keeps its Java default: 0 for ints, false for result and
 * null for Strings and data.
 */
package com.prisalin.agentapp.function.synotia.net;

import com.star.client.common.net.ResponseBean;

/**
 * Reply to the detail call made by SynoTiaManager.getProblemDetail.
 */
public class GetProblemDetailRes extends ResponseBean<GetProblemDetailRes.Response> {

    /**
     * The envelope holds data as a plain reference that nothing here guarantees to be set, so
     * check it for null before reading the record.
     */
    public static class Response {

        private int code;
        private DataBean data;
        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public DataBean getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Named isResult rather than getResult, which is the JavaBeans form for a boolean
         * property.
         */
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

        /**
         * A single record, in contrast to QueryProblemRes, which returns pages of RowsBean entries
         * that have these fields plus createTime and updateTime.
         */
        public static class DataBean {

            /**
             * agentId, badTypeCode and badTypeId are ints here, although the requests send them as
             * Strings. An absent value therefore reads as 0, which can't be told apart from a real
             * 0.
             */
            private int agentId;
            private int badTypeCode;
            private int badTypeId;
            private String company;
            private String desc;
            private String idx;
            /**
             * remark is the field that the seven-argument saveOrBackSynoTia fills from its
             * backTime argument.
             */
            private String remark;
            private String shipId;
            /**
             * status is an int, while the query request and the manager's WAIT_BACK and HAS_BACK
             * constants carry status as Strings.
             */
            private int status;
            /**
             * Both times stay raw Strings; this class does no parsing or format check on them.
             */
            private String returnTime;
            private String submitTime;

            public int getAgentId() {
                return agentId;
            }

            public int getBadTypeCode() {
                return badTypeCode;
            }

            public int getBadTypeId() {
                return badTypeId;
            }

            public String getCompany() {
                return company;
            }

            public String getDesc() {
                return desc;
            }

            public String getIdx() {
                return idx;
            }

            public String getRemark() {
                return remark;
            }

            public String getShipId() {
                return shipId;
            }

            public int getStatus() {
                return status;
            }

            public String getReturnTime() {
                return returnTime;
            }

            public String getSubmitTime() {
                return submitTime;
            }

            public void setAgentId(int agentId) {
                this.agentId = agentId;
            }

            public void setBadTypeCode(int badTypeCode) {
                this.badTypeCode = badTypeCode;
            }

            public void setBadTypeId(int badTypeId) {
                this.badTypeId = badTypeId;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setIdx(String idx) {
                this.idx = idx;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setReturnTime(String returnTime) {
                this.returnTime = returnTime;
            }

            public void setSubmitTime(String submitTime) {
                this.submitTime = submitTime;
            }
        }
    }
}
