/*
 * Request payload for deleting templates by id, sent by SendSmsNewNetManager.deleteTemplate
 * together with the agent id.
 */
package com.prisalin.agentapp.function.sendsms.net;

import com.star.client.common.net.RequestBean;

import java.util.List;

/**
 * 模板删除
 */

public class DeleteTemplateReq extends RequestBean<DeleteTemplateReq.Request> {
    public static class Request {
        private String agentId;
        /**
         * Ids travel as strings. deleteTemplate turns its single int id into a one-element list,
         * so template 42 is sent as ["42"].
         */
        private List<String> ids;

        public String getAgentId() {
            return agentId;
        }

        public List<String> getIds() {
            return ids;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setIds(List<String> ids) {
            this.ids = ids;
        }
    }
}
