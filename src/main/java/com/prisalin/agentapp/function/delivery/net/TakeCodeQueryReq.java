/*
 * Carries an agentId and a pickUpCode as RequestBean's type argument. Here pickUpCode is a field
 * of its own with a setter, and both fields start null.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.client.common.net.RequestBean;

public class TakeCodeQueryReq extends RequestBean<TakeCodeQueryReq.Request> {


    public static class Request{

        private String agentId;
        private String pickUpCode;

        public String getAgentId() {
            return agentId;
        }

        public String getPickUpCode() {
            return pickUpCode;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setPickUpCode(String pickUpCode) {
            this.pickUpCode = pickUpCode;
        }
    }

}
