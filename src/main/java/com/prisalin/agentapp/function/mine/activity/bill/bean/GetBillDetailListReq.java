/*
 * Builds the body of the market.appMarket.billDetailList request, a paged query of bill details
 * filtered by agent, user, type, date, status and source. All fields are strings set one at a time
 * through setters; only type and status can be read back, so code holding a request can branch on
 * them.
 */
package com.prisalin.agentapp.function.mine.activity.bill.bean;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action market.appMarket.billDetailList.
 */
public class GetBillDetailListReq extends RequestBean<GetBillDetailListReq.Req> {

    public static class Req {

        private String agentId;
        private String userId;
        private String type;
        private String date;
        private String status;
        private String source;
        /**
         * Page number and page size are strings like the other fields, and any field left unset
         * stays null in the request.
         */
        private String pageNum;
        private String pageSize;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }
    }
}
