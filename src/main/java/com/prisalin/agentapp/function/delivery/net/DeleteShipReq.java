/*
 * Carries an agentId and a list of shipIds as RequestBean's type argument, so one request can name
 * several ships.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.client.common.net.RequestBean;

import java.util.List;

public class DeleteShipReq extends RequestBean<DeleteShipReq.Request>{


    public static class Request{

        private String agentId;
        private List<String> shipIds;

        public String getAgentId() {
            return agentId;
        }

        public List<String> getShipIds() {
            return shipIds;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        /**
         * Stores the caller's list reference without copying it, so later changes to that list
         * show in this request.
         */
        public void setShipIds(List<String> shipIds) {
            this.shipIds = shipIds;
        }
    }
}
