package com.prisalin.agentapp.function.in_warehouse.net;

import com.star.client.common.net.ResponseBean;

/**
 * Answer of arriveShipToLogisticsRecord: whether the choice to report arrivals to the
 * logistics trace was saved.
 */
public class WhetherUploadLogisticsRes extends ResponseBean<WhetherUploadLogisticsRes.Response> {

    public static class Response {

        private boolean result;
        private int code;
        private String message;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
