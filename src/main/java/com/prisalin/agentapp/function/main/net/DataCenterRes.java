/*
 * Typed answer to the home-page data center. Response holds result, code and message, and its
 * DataBean carries the four daily counters as ints.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.client.common.net.ResponseBean;

/**
 * Answer of the app server: body {result, code, message[, data]}.
 */
public class DataCenterRes extends ResponseBean<DataCenterRes.Response> {

    public static class Response {

        private boolean result;
        private int code;
        private String message;
        /**
         * A single object, not a list; it holds null until assigned, so check it after isResult.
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

        /** The agent's parcels today: arrived, signed out, waiting to be taken, problem. */
        public static class DataBean {

            /**
             * Primitive ints, so a counter that is never set reads 0 rather than null.
             */
            private int todayArriveCnt;
            private int todaySignCnt;
            private int notTakeCnt;
            private int problemCnt;

            public int getTodayArriveCnt() {
                return todayArriveCnt;
            }

            public int getTodaySignCnt() {
                return todaySignCnt;
            }

            public int getNotTakeCnt() {
                return notTakeCnt;
            }

            public int getProblemCnt() {
                return problemCnt;
            }
        }
    }
}
