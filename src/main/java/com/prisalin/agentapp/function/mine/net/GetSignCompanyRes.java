package com.prisalin.agentapp.function.mine.net;

import com.star.client.common.net.ResponseBean;

/**
 * Answer of the app server: body {result, code, message[, data]}.
 */
public class GetSignCompanyRes extends ResponseBean<GetSignCompanyRes.Response> {

    /** data: the companies whose parcels are signed out here, comma-joined. */
    public static class Response {

        private boolean result;
        private int code;
        private String message;
        private String data;

        public boolean isResult() {
            return result;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
