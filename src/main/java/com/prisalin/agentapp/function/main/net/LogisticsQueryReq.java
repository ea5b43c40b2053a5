/*
 * Request for a parcel's logistics detail, naming the express company and the waybill. Both fields
 * have a getter and a setter, so a caller can read back what it asked for.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action aapp.agentAppServer.ExpressQueryDetail.
 */
public class LogisticsQueryReq extends RequestBean<LogisticsQueryReq.Request> {

    public static class Request {

        private String expressCompany;
        private String shipmentId;

        public String getExpressCompany() {
            return expressCompany;
        }

        public void setExpressCompany(String expressCompany) {
            this.expressCompany = expressCompany;
        }

        public String getShipmentId() {
            return shipmentId;
        }

        public void setShipmentId(String shipmentId) {
            this.shipmentId = shipmentId;
        }
    }
}
