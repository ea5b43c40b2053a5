package com.prisalin.agentapp.function.phone_ex_warehouse.net;

import com.star.client.common.net.RequestBean;

/**
 * Request to the app server (see its manager for the action).
 */
public class IsUploadExWarehouseReq extends RequestBean<IsUploadExWarehouseReq.Request> {

    public static class Request {

        private String agentId;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }
    }
}
