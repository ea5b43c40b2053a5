/*
 * Carries only the agent id for the aapp.agentAppServer.countIncome request, which asks the server
 * for the agent's income; it is filled through the one-argument constructor or through setAgentId.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action aapp.agentAppServer.countIncome.
 */
public class MineEarningsReq extends RequestBean<MineEarningsReq.MineEarningsRequest> {

    public static class MineEarningsRequest {

        private String agentId;

        public MineEarningsRequest() {
        }

        public MineEarningsRequest(String agentId) {
            this.agentId = agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }
    }
}
