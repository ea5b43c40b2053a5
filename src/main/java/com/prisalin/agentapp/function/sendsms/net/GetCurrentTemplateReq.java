/*
 * Carries the agent id and the user id for fetching the SMS template currently in use. Both are
 * write-only and stay null until their setters run.
 */
package com.prisalin.agentapp.function.sendsms.net;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action market.appMarket.getCurrentTemplate.
 */
public class GetCurrentTemplateReq extends RequestBean<GetCurrentTemplateReq.Request> {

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
