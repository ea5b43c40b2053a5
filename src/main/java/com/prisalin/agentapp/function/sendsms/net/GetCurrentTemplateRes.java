/*
 * Types the answer to the current-template query: a success flag, a code and a message, plus a
 * DataBean holding the template's title and content.
 */
package com.prisalin.agentapp.function.sendsms.net;

import com.star.client.common.net.ResponseBean;

/**
 * Answer of the app server: body {result, code, message[, data]}.
 */
public class GetCurrentTemplateRes extends ResponseBean<GetCurrentTemplateRes.Response> {

    public static class Response {

        private boolean result;
        private int code;
        private String message;
        /**
         * Null unless set, so check getData() for null before reading the title or content.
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
             * Title and content have getters only. Nothing here assigns them, so when unset they
             * read null.
             */
            private String templateTitle;
            private String templateContent;

            public String getTemplateTitle() {
                return templateTitle;
            }

            public String getTemplateContent() {
                return templateContent;
            }
        }
    }
}
