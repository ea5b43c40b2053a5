/*
 * Request for a freight quote. QueryFreightRequest can be built empty and given a company later,
 * but company is the only field with a setter, so the provinces, weight and branchId can be
 * supplied only through the five-argument constructor.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action aapp.agentAppServer.queryFreight.
 */
public class QueryFreightReq extends RequestBean<QueryFreightReq.QueryFreightRequest> {

    /** Freight quote for one express company between two provinces; the callers pass the company code first. */
    public static class QueryFreightRequest {

        private String company;
        private String fromProvince;
        private String toProvince;
        /**
         * A string, such as "1.5", with no check here that it is a number.
         */
        private String weight;
        private String branchId;

        public QueryFreightRequest() {
        }

        public QueryFreightRequest(String company, String fromProvince, String toProvince, String weight, String branchId) {
            this.company = company;
            this.fromProvince = fromProvince;
            this.toProvince = toProvince;
            this.weight = weight;
            this.branchId = branchId;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getWeight() {
            return weight;
        }

        public String getBranchId() {
            return branchId;
        }
    }
}
