/*
 * Request body for RequestBean that carries an agent id and a list of integer ids. Both stay null
 * until their setters run, and setIds stores the given list reference unchecked.
 */
package com.prisalin.agentapp.function.userlist.net;

import com.star.client.common.net.RequestBean;

import java.util.List;

public class DeleteVisitUserReq extends RequestBean<DeleteVisitUserReq.Request> {
    public static class Request {
        private String agentId;
        private List<Integer> ids;

        public String getAgentId() {
            return agentId;
        }

        public List<Integer> getIds() {
            return ids;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setIds(List<Integer> ids) {
            this.ids = ids;
        }
    }
}
