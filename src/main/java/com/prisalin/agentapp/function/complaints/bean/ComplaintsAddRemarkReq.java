/*
 * Payload for adding a remark to a complaint: the agent id, the complaint's idx and the remark
 * text, sent as the Request type of RequestBean.
 */
package com.prisalin.agentapp.function.complaints.bean;

import com.star.client.common.net.RequestBean;

/**
 * 功能：投诉添加备注请求
 */

public class ComplaintsAddRemarkReq extends RequestBean<ComplaintsAddRemarkReq.Request> {

    public static class Request {
        private String agentId;

        /**
         * Held as a String, while ComplaintsBean keeps idx as an int, so callers convert it.
         */
        private String idx;

        private String remark;

        public String getAgentId() {
            return agentId;
        }

        public String getIdx() {
            return idx;
        }

        public String getRemark() {
            return remark;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setIdx(String idx) {
            this.idx = idx;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

}
