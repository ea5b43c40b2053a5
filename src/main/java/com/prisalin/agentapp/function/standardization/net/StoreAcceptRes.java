package com.prisalin.agentapp.function.standardization.net;

import com.star.client.common.net.ResponseBean;

/**
 * Answer of the action market.appMarket.standardCheck: body {result, code, message[, data]}.
 */
public class StoreAcceptRes extends ResponseBean<StoreAcceptRes.Response> {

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
