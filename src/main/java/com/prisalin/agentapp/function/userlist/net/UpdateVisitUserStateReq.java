/*
 * Request body for RequestBean that carries an agent id, a list of integer ids and a state string.
 * Every field starts null and changes only through its setter, and setIds keeps the caller's list
 * reference without copying or checking it.
 */
package com.prisalin.agentapp.function.userlist.net;

import com.star.client.common.net.RequestBean;

import java.util.List;

public class UpdateVisitUserStateReq extends RequestBean<UpdateVisitUserStateReq.Request>  {
    public static class Request{
        private String agentId;
        private List<Integer> ids;
        private String state;
        public String getAgentId() {
            return agentId;
        }
        public List<Integer> getIds() {
            return ids;
        }
        public String getState() {
            return state;
        }
        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }
        public void setIds(List<Integer> ids) {
            this.ids = ids;
        }
        public void setState(String state) {
            this.state = state;
        }
    }
}
