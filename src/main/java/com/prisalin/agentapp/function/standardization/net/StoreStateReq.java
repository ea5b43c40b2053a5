/*
 * Carries only the agent id for the store state query. It can be set but not read back from this
 * object.
 */
package com.prisalin.agentapp.function.standardization.net;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action market.appMarket.queryState.
 */
public class StoreStateReq extends RequestBean<StoreStateReq.Request> {

    public static class Request {

        private String agentId;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }
    }
}
