/*
 * Carries only the agent id for the market.appMarket.getCompanyToSign request; the no-argument
 * constructor followed by setAgentId gives the same body as the one-argument constructor.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action market.appMarket.getCompanyToSign.
 */
public class GetSignCompanyReq extends RequestBean<GetSignCompanyReq.Request> {

    public static class Request {

        private String agentId;

        public Request() {
        }

        public Request(String agentId) {
            this.agentId = agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }
    }
}
