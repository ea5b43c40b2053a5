/*
 * Holds the body of a request made of four string values, agentId, company, phone and shipId, as
 * the type argument of RequestBean. AddPhoneRequest is a plain mutable bean whose fields stay null
 * until their setters run.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.client.common.net.RequestBean;

/**
 * Adds no members of its own; its only role is to bind AddPhoneRequest as RequestBean's type
 * argument.
 */
public class AddPhoneReq extends RequestBean<AddPhoneReq.AddPhoneRequest> {

    public static class AddPhoneRequest {

        private String agentId;
        private String company;
        private String phone;
        private String shipId;

        public String getAgentId() {
            return agentId;
        }

        public String getCompany() {
            return company;
        }

        public String getPhone() {
            return phone;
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

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }
    }
}
