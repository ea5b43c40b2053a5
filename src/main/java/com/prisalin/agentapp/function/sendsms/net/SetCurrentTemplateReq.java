/*
 * Request payload that marks one template as the user's current one.
 * SendSmsNewNetManager.setCurrentTemplate fills it with the template id, the agent id and the user
 * id.
 */
package com.prisalin.agentapp.function.sendsms.net;

import com.star.client.common.net.RequestBean;

/**
 * 选取当前模板
 */

public class SetCurrentTemplateReq extends RequestBean<SetCurrentTemplateReq.Request> {

    public static class Request {
        private String agentId;
        /**
         * An int id, so it takes RowsBean.getId without conversion; it is 0 if never set.
         */
        private int id;
        private String userId;

        public String getAgentId() {
            return agentId;
        }

        public int getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
