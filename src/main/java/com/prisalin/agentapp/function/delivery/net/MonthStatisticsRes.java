/*
 * Holds a monthly totals reply. Response wraps a code, a message, a result flag and one DataBean,
 * and DataBean holds an agentId string plus eight int counters, month, year and six totals.
 * Because the counters are primitives, a counter absent from the reply reads 0, the same as a real
 * zero.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.client.common.net.ResponseBean;

public class MonthStatisticsRes extends ResponseBean<MonthStatisticsRes.Response> {


    public static class Response {

        /**
         * Reads 0 until set, and result reads false.
         */
        private int code;
        /**
         * A single object, not a list, and null until set, so readers check it before calling its
         * getters.
         */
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
         * All fields except agentId are ints, so no counter can be null and an unset one reads 0.
         */
        public static class DataBean {

            private String agentId;
            /**
             * month and year come back as ints while MonthStatisticsReq sends them as strings, so
             * matching a reply to its request needs Integer.parseInt or String.valueOf.
             */
            private int month;
            private int self;
            private int send;
            private int signed;
            /**
             * smsSuccess and smsTotal are independent ints; nothing here keeps smsSuccess at or
             * below smsTotal, and a rate computed from them must guard against smsTotal being 0.
             */
            private int smsSuccess;
            private int smsTotal;
            private int total;
            private int year;

            public String getAgentId() {
                return agentId;
            }

            public int getMonth() {
                return month;
            }

            public int getSelf() {
                return self;
            }

            public int getSend() {
                return send;
            }

            public int getSigned() {
                return signed;
            }

            public int getSmsSuccess() {
                return smsSuccess;
            }

            public int getSmsTotal() {
                return smsTotal;
            }

            public int getTotal() {
                return total;
            }

            public int getYear() {
                return year;
            }

            public void setAgentId(String agentId) {
                this.agentId = agentId;
            }

            public void setMonth(int month) {
                this.month = month;
            }

            public void setSelf(int self) {
                this.self = self;
            }

            public void setSend(int send) {
                this.send = send;
            }

            public void setSigned(int signed) {
                this.signed = signed;
            }

            public void setSmsSuccess(int smsSuccess) {
                this.smsSuccess = smsSuccess;
            }

            public void setSmsTotal(int smsTotal) {
                this.smsTotal = smsTotal;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public void setYear(int year) {
                this.year = year;
            }
        }
    }
}
