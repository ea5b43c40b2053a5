/*
 * Payload asking for one complaint's detail, identified by the agent id and the complaint's idx.
 */
package com.prisalin.agentapp.function.complaints.bean;

import com.star.client.common.net.RequestBean;

/**
 * 功能：投诉单详情请求
 */

public class ComplaintsDetailReq extends RequestBean<ComplaintsDetailReq.Request> {

    public static class Request {


        private String agentId;
        /**
         * A String here, so the int idx taken from a list row has to be converted.
         */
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
