/*
 * Request for the home-page data center, keyed by a single agentId string that can be given in the
 * constructor or later through setAgentId.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action market.appMarket.appHomePage.
 */
public class DataCenterReq extends RequestBean<DataCenterReq.Request> {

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
