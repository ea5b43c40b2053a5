/*
 * Typed answer body with only a success flag, a numeric code and a message; no data field exists,
 * so a caller learns only success or failure and its reason.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.client.common.net.ResponseBean;

/**
 * Answer of the app server: body {result, code, message[, data]}.
 */
public class RegisterBranch3Res extends ResponseBean<RegisterBranch3Res.Response> {

    public static class Response {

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
