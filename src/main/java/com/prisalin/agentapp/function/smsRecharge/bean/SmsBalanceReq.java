/*
 * Carries the agent id and the user id for the SMS balance query. Both are write-only and stay
 * null until their setters run.
 */
package com.prisalin.agentapp.function.smsRecharge.bean;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action market.appMarket.userBalanceInfo.
 */
public class SmsBalanceReq extends RequestBean<SmsBalanceReq.Request> {

    public static class Request {

        private String agentId;
        private String userId;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
