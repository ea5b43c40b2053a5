/*
 * Request body shared by two list queries that both use the action
 * "market.appMarket.selectShipBadList". queryProblem fills agentId, shipId and paging, while
 * getProblemList fills agentId, status and paging. Whichever field a call leaves out stays null.
 */
package com.prisalin.agentapp.function.synotia.net;

import com.star.client.common.net.RequestBean;

public class QueryProblemReq extends RequestBean<QueryProblemReq.Request> {

    public static class Request {

        private String agentId;
        /**
         * Paging values travel as Strings. Note that getProblemList passes its argument named
         * pageNum into pageSize, not into this field.
         */
        private String pageNum;
        private String pageSize;
        private String shipId;
        private String status;

        public String getAgentId() {
            return agentId;
        }

        public String getPageNum() {
            return pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getShipId() {
            return shipId;
        }

        public String getStatus() {
            return status;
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

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
