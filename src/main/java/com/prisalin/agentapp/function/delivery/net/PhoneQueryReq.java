/*
 * Carries agentId, phone and shipId as RequestBean's type argument. These are AddPhoneRequest's
 * fields without company, and each one starts null until its setter runs.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.client.common.net.RequestBean;

public class PhoneQueryReq extends RequestBean<PhoneQueryReq.Request> {

    public static class Request{

        private String agentId;
        private String phone;
        private String shipId;

        public String getAgentId() {
            return agentId;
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

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }
    }
}
