/*
 * Request body for choosing a channel mode. setCnPass sets agentId from the current user and
 * cnPassMode from its last_id argument, then posts the request under the setCnPass action.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.client.common.net.RequestBean;

/**
 * 选择通道
 */
public class SetCnPassReq extends RequestBean<SetCnPassReq.Request> {

    /**
     * There is no constructor with arguments, so both fields stay null until their setters run.
     */
    public static class Request {

        private String agentId;
        private String cnPassMode;

        public String getAgentId() {
            return agentId;
        }

        public String getCnPassMode() {
            return cnPassMode;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCnPassMode(String cnPassMode) {
            this.cnPassMode = cnPassMode;
        }
    }
}
