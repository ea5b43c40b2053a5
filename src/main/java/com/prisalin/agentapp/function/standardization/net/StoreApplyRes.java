/*
 * Types the body of the application answer as the nested Response, a getter-only record of a
 * success flag, a numeric code and a message.
 */
package com.prisalin.agentapp.function.standardization.net;

import com.star.client.common.net.ResponseBean;

/**
 * Answer of the action market.appMarket.standardApply: body {result, code, message[, data]}.
 */
public class StoreApplyRes extends ResponseBean<StoreApplyRes.Response> {

    public static class Response {

        /**
         * No code here writes these fields, so unset they stay false, 0 and null.
         */
        private boolean result;
        private int code;
        private String message;

        public boolean isResult() {
            return result;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
