/*
 * Carries agentId, company and shipId as RequestBean's type argument. The nested Request starts
 * with all three null and has no checks, so whatever the setters receive, null included, is what
 * it holds.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.client.common.net.RequestBean;

public class ScanSignReq extends RequestBean<ScanSignReq.Request> {

    public static class Request{

        private String agentId;
        private String company;
        private String shipId;

        public String getAgentId() {
            return agentId;
        }

        public String getCompany() {
            return company;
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

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }
    }
}
