/*
 * Carries the paging request for the pending-to-send list: agent and user IDs plus page number and
 * page size.
 */
package com.prisalin.agentapp.function.in_warehouse.net;

import com.star.client.common.net.RequestBean;

/**
 * 功能：获取待发件列表
 */

public class GetWaitForSendListReq extends RequestBean<GetWaitForSendListReq.Request> {
    public static class Request {

        private String agentId;
        private String userId;
        /**
         * Page number and size are held as strings, so callers must format the numbers themselves;
         * nothing here checks that they are numeric or positive.
         */
        private String pageNum;
        private String pageSize;

        public String getAgentId() {
            return agentId;
        }

        public String getPageNum() {
            return pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getUserId() {
            return userId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
