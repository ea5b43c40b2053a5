package com.prisalin.agentapp.function.delivery.net;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action market.appMarket.successCount.
 */
public class GetMsgSuccessReq extends RequestBean<GetMsgSuccessReq.GetMsgSuccessRequest> {

    public static class GetMsgSuccessRequest {

        private String agentId;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }
    }
}
