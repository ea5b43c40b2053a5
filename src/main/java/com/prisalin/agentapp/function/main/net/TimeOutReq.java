/*
 * Builds the body of the market.appMarket.timeOutShip request: the agent id, a page number and
 * page size for a paged list, and a phone number. The fields are set either all at once through
 * the four-argument constructor or one by one through the setters.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action market.appMarket.timeOutShip.
 */
public class TimeOutReq extends RequestBean<TimeOutReq.Request> {

    public static class Request {

        private String agentId;
        private String pageNum;
        private String pageSize;
        private String phone;

        public Request() {
        }

        /**
         * Paging values are kept as strings, so callers pass page number and size already
         * converted to text.
         */
        public Request(String agentId, String pageNum, String pageSize, String phone) {
            this.agentId = agentId;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
            this.phone = phone;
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

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
