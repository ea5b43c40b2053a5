/*
 * Typed answer to a freight quote. Response holds result, code and message, and its DataBean holds
 * the quoted freight.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.client.common.net.ResponseBean;

/**
 * Answer of the app server: body {result, code, message[, data]}.
 */
public class QueryFreightRes extends ResponseBean<QueryFreightRes.QueryFreightResponse> {

    public static class QueryFreightResponse {

        private boolean result;
        private int code;
        private String message;
        /**
         * Holds null until assigned, so check it after isResult before reading the freight.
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
             * A string, so the caller must parse it before any arithmetic.
             */
            private String freight;

            public String getFreight() {
                return freight;
            }
        }
    }
}
