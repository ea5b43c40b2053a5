/*
 * Request body for the problem-detail lookup. SynoTiaManager.getProblemDetail fills agentId from
 * the logged-in user, copies idx, company and the shipment id into it, and sends it under the
 * action "market.appMarket.backShipDetail".
 */
package com.prisalin.agentapp.function.synotia.net;

import com.star.client.common.net.RequestBean;

public class GetProblemDetailReq extends RequestBean<GetProblemDetailReq.Request> {

    public static class Request {

        private String agentId;
        private String company;
        /**
         * Stored exactly as the caller's idx argument; nothing here checks or parses it.
         */
        private String idx;
        private String shipId;

        public String getAgentId() {
            return agentId;
        }

        public String getCompany() {
            return company;
        }

        public String getIdx() {
            return idx;
        }

        public String getShipId() {
            return shipId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setIdx(String idx) {
            this.idx = idx;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

    }
}
