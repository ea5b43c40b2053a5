package com.prisalin.agentapp.function.delivery.net;

import com.star.client.common.net.ResponseBean;

/**
 * Answer of the app server: body {result, code, message[, data]}.
 */
public class GetMsgSuccessRes extends ResponseBean<GetMsgSuccessRes.Response> {

    public static class Response {

        private boolean result;
        private int code;
        private String message;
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

            private int totalCnt;
            private int failCnt;

            public int getTotalCnt() {
                return totalCnt;
            }

            public int getFailCnt() {
                return failCnt;
            }
        }
    }
}
