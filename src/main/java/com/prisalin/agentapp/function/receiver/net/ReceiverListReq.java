/*
 * Carries the paging query for the pick list inside the shared RequestBean envelope: the agent id,
 * a delivery-state filter, and the page number and size, all as strings. ReceiverNetManager fills
 * it from the logged-in user and converts the integer page values with String.valueOf before
 * sending.
 */
package com.prisalin.agentapp.function.receiver.net;

import com.star.client.common.net.RequestBean;

/**
 * 获取接件列表
 *
 */

public class ReceiverListReq extends RequestBean<ReceiverListReq.ReceiverListRequest> {

    public static class ReceiverListRequest {
        private String agentId;
        private String deliverState;
        private String pageNum;
        private String pageSize;

        /**
         * Values are stored exactly as given; page 2 with size 20 arrives here as "2" and "20".
         */
        public ReceiverListRequest(String agentId, String deliverState, String pageNum, String pageSize) {
            this.agentId = agentId;
            this.deliverState = deliverState;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
        }

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getDeliverState() {
            return deliverState;
        }

        public void setDeliverState(String deliverState) {
            this.deliverState = deliverState;
        }

        public String getPageNum() {
            return pageNum;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }
    }
}
