/*
 * Request body for binding a payment account. bindAliPayRequest pairs the current user's id with a
 * caller-supplied token and posts it under the bindAlipay action.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.client.common.net.RequestBean;

public class AliPayReq extends RequestBean<AliPayReq.AliPayRequest> {

    public static class AliPayRequest {

        private String userId;
        private String authCode;

        /**
         * Arguments run userId, then authCode. The manager fills authCode from its payToken
         * argument.
         */
        public AliPayRequest(String userId, String authCode) {
            this.userId = userId;
            this.authCode = authCode;
        }

        public String getAuthCode() {
            return authCode;
        }

        public String getUserId() {
            return userId;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
