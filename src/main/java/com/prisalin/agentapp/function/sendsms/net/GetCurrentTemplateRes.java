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
        private DataBean data;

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

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {

            private String templateTitle;
            private String templateContent;

            public String getTemplateTitle() {
                return templateTitle;
            }

            public void setTemplateTitle(String templateTitle) {
                this.templateTitle = templateTitle;
            }

            public String getTemplateContent() {
                return templateContent;
            }

            public void setTemplateContent(String templateContent) {
                this.templateContent = templateContent;
            }
        }
    }
}
