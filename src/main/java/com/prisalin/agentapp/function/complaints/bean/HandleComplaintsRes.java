package com.prisalin.agentapp.function.complaints.bean;

import com.star.client.common.net.ResponseBean;

/**
 * Answer of the app server: body {result, code, message[, data]}.
 */
public class HandleComplaintsRes extends ResponseBean<HandleComplaintsRes.Response> {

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
