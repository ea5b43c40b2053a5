/*
 * Carries the agent id for the market.appMarket.lastShipCnt request. The nested TicketRequest
 * holds it, filled either through the one-argument constructor or through the no-argument
 * constructor followed by setAgentId.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action market.appMarket.lastShipCnt.
 */
public class TicketReq extends RequestBean<TicketReq.TicketRequest> {

    public static class TicketRequest {

        private String agentId;

        public TicketRequest() {
        }

        public TicketRequest(String agentId) {
            this.agentId = agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }
    }
}
