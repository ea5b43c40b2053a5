/*
 * Payload for a complaint phone-call request: the agent id, the complaint's idx, and two further
 * strings, ani and dnis, sent as the Request type of RequestBean.
 */
package com.prisalin.agentapp.function.complaints.bean;

import com.star.client.common.net.RequestBean;

/**
 * 功能：投诉拨打电话请求
 */

public class ComplaintsCallReq extends RequestBean<ComplaintsCallReq.Request> {

    /**
     * All four fields are Strings with plain getters and setters and no checks, so values go into
     * the request exactly as set.
     */
    public static class Request {
        private String agentId;

        private String idx;

        private String ani;

        private String dnis;

        public String getAgentId() {
            return agentId;
        }

        public String getAni() {
            return ani;
        }

        public String getDnis() {
            return dnis;
        }

        public String getIdx() {
            return idx;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAni(String ani) {
            this.ani = ani;
        }

        public void setDnis(String dnis) {
            this.dnis = dnis;
        }

        public void setIdx(String idx) {
            this.idx = idx;
        }
    }

}
