/*
 * Maps a server response that wraps a status code, message, boolean result flag and a data object.
 * The nested DataBean carries an agent id, several time values kept as strings, two integer
 * settings and four separate cost strings. Nothing in these classes interprets or validates the
 * values; callers read them through the getters.
 */
package com.prisalin.agentapp.function.smsRecharge.bean;

import com.star.client.common.net.ResponseBean;

public class SmsOptionRes extends ResponseBean<SmsOptionRes.Response> {
    public static class Response {
        /**
         * Numeric status from the server; it is held separately from the boolean result flag, and
         * nothing here relates the two.
         */
        private int code;
        /**
         * May be null when the server sends no data object; getData returns whatever was mapped.
         */
        private DataBean data;
        /**
         * Server text returned with the response, kept as received.
         */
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
         * Payload of the response; every field defaults to null or 0 when absent from the reply.
         */
        public static class DataBean {
            private String agentId;
            /**
             * createTime, freeEndTime and validEndTime are kept as strings, so any date parsing or
             * comparison is left to the caller.
             */
            private String createTime;
            private String freeEndTime;
            /**
             * isZsMeal and rateType are ints, so a missing value reads as 0 and cannot be told
             * apart from an explicit 0.
             */
            private int isZsMeal;
            private int rateType;
            /**
             * The four cost values are separate fixed slots rather than a list, so a consumer must
             * read each getter by name.
             */
            private String smsCountCost1;
            private String smsCountCost2;
            private String smsCountCost3;
            private String smsCountCost4;
            private String validEndTime;

            public String getAgentId() {
                return agentId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getFreeEndTime() {
                return freeEndTime;
            }

            public int getIsZsMeal() {
                return isZsMeal;
            }

            public int getRateType() {
                return rateType;
            }

            public String getSmsCountCost1() {
                return smsCountCost1;
            }

            public String getSmsCountCost2() {
                return smsCountCost2;
            }

            public String getSmsCountCost3() {
                return smsCountCost3;
            }

            public String getSmsCountCost4() {
                return smsCountCost4;
            }

            public String getValidEndTime() {
                return validEndTime;
            }

            public void setAgentId(String agentId) {
                this.agentId = agentId;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setFreeEndTime(String freeEndTime) {
                this.freeEndTime = freeEndTime;
            }

            public void setIsZsMeal(int isZsMeal) {
                this.isZsMeal = isZsMeal;
            }

            public void setRateType(int rateType) {
                this.rateType = rateType;
            }

            public void setSmsCountCost1(String smsCountCost1) {
                this.smsCountCost1 = smsCountCost1;
            }

            public void setSmsCountCost2(String smsCountCost2) {
                this.smsCountCost2 = smsCountCost2;
            }

            public void setSmsCountCost3(String smsCountCost3) {
                this.smsCountCost3 = smsCountCost3;
            }

            public void setSmsCountCost4(String smsCountCost4) {
                this.smsCountCost4 = smsCountCost4;
            }

            public void setValidEndTime(String validEndTime) {
                this.validEndTime = validEndTime;
            }
        }
    }
}
