/*
 * Paged query for balance detail rows. fetchBalanceDetailRequest builds a BalanceDetailRequest for
 * the current agent and posts it under the queryDetail action.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.client.common.net.RequestBean;

/**
 * 详情
 */
public class BalanceDetailReq extends RequestBean<BalanceDetailReq.BalanceDetailRequest> {

    public static class BalanceDetailRequest {

        private String agentId;
        /**
         * Page number and size are carried as strings. The manager converts its int arguments with
         * String.valueOf, so page 2 of size 20 goes out as "2" and "20".
         */
        private String pageNum;
        private String pageSize;

        public BalanceDetailRequest(String agentId, String pageNum, String pageSize) {
            this.agentId = agentId;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getPageNum() {
            return pageNum;
        }

        public String getPageSize() {
            return pageSize;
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
    }
}
