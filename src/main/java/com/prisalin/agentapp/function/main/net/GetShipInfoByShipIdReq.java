/*
 * Request that checks a parcel before a move. The parcel is identified by agent, express company
 * and waybill number, all strings set through setters, and shipId is the only one that can be read
 * back.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action market.appMarket.moveShipCheck.
 */
public class GetShipInfoByShipIdReq extends RequestBean<GetShipInfoByShipIdReq.Request> {

    public static class Request {

        private String agentId;
        private String company;
        private String shipId;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getShipId() {
            return shipId;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }
    }
}
