/*
 * Request body for setting a sign-for company. setSignCompany fills agentId from the current user
 * and status and company from its arguments, then posts the request under the
 * setCompanyToSignByOne action.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.client.common.net.RequestBean;

/**
 * 设置签收网点
 */
public class SetSignCompanyReq extends RequestBean<SetSignCompanyReq.Request> {

    /**
     * Only the default constructor exists, so each field is null until its setter is called.
     */
    public static class Request {

        private String agentId;
        private String status;
        private String company;

        public String getAgentId() {
            return agentId;
        }

        public String getCompany() {
            return company;
        }

        public String getStatus() {
            return status;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
