package com.prisalin.agentapp.function.main.net;

import com.star.client.common.net.ResponseBean;

/**
 * Answer of the app server: body {result, code, message[, data]}.
 */
public class TicketRes extends ResponseBean<TicketRes.Response> {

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

        /** Yesterday's parcel counts of the agent: signed out (delivered) and taken in (received). */
        public static class DataBean {

            private int deliveryCnt;
            private int receiverCnt;

            public int getDeliveryCnt() {
                return deliveryCnt;
            }

            public int getReceiverCnt() {
                return receiverCnt;
            }
        }
    }
}
