/*
 * Holds the request body for a customer-type lookup: a RequestBean whose payload is the nested
 * Request, carrying an agent ID and a phone number.
 */
package com.prisalin.agentapp.function.in_warehouse.net;

import com.star.client.common.net.RequestBean;

public class GetCustomerTypeReq extends RequestBean<GetCustomerTypeReq.Request> {
    /**
     * The generic argument of RequestBean binds this class as the payload type.
     */
    public static class Request {

        private String agentId;
        private String phone;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
