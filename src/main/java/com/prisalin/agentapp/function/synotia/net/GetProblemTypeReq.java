/*
 * Request body for listing the problem types of one company. SynoTiaManager.getProblemType sets
 * agentId from the logged-in user and company from its argument, then sends it as
 * "market.appMarket.selectShipBadType".
 */
package com.prisalin.agentapp.function.synotia.net;

import com.star.client.common.net.RequestBean;

public class GetProblemTypeReq extends RequestBean<GetProblemTypeReq.Request> {

    public static class Request {

        private String agentId;
        private String company;

        public String getAgentId() {
            return agentId;
        }

        public String getCompany() {
            return company;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCompany(String company) {
            this.company = company;
        }
    }
}
