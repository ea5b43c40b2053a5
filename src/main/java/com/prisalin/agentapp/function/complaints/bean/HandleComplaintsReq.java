/*
 * Payload for the handle-complaint request, sent as the Request type of RequestBean. It holds only
 * the agent id and the complaint's idx, which is a String here while list rows keep it as an int.
 */
package com.prisalin.agentapp.function.complaints.bean;

import com.star.client.common.net.RequestBean;

/**
 * 功能：处理投诉单请求
 */

public class HandleComplaintsReq extends RequestBean<HandleComplaintsReq.Request> {


    public static class Request {
        private String agentId;
        private String idx;

        public String getAgentId() {
            return agentId;
        }

        public String getIdx() {
            return idx;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setIdx(String idx) {
            this.idx = idx;
        }
    }
}
