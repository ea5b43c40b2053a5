/*
 * Carries an agentId and a list of ids as RequestBean's type argument, so one request can name
 * several entries.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.client.common.net.RequestBean;

import java.util.List;

public class InformationDelReq extends RequestBean<InformationDelReq.Request> {


    public static class Request {

        private String agentId;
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

        /**
         * Keeps the caller's list reference without copying it.
         */
        public void setIds(List<String> ids) {
            this.ids = ids;
        }
    }
}
