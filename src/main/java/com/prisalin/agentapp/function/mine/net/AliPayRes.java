package com.prisalin.agentapp.function.mine.net;

import com.star.client.common.net.ResponseBean;

/**
 * Answer of the app server: body {result, code, message[, data]}.
 */
public class AliPayRes extends ResponseBean<AliPayRes.Response> {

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

            private String alipayAccount;
            private String accountName;

            public String getAlipayAccount() {
                return alipayAccount;
            }

            public void setAlipayAccount(String alipayAccount) {
                this.alipayAccount = alipayAccount;
            }

            public String getAccountName() {
                return accountName;
            }

            public void setAccountName(String accountName) {
                this.accountName = accountName;
            }
        }
    }
}
