/*
 * Request body asking whether a waybill can be marked as arrived or signed. It holds agentId,
 * shipmentId and a boolean isScan. If the flag is never set, it is false.
 */
package com.prisalin.agentapp.function.ex_warehouse.net;

import com.star.client.common.net.RequestBean;

/**
 * 查询运单是否可到件或签收
 */
public class IsArriveOrSignReq extends RequestBean<IsArriveOrSignReq.IsArriveOrSignRequest> {

    public static class IsArriveOrSignRequest {

        private String agentId;
        /**
         * Its accessors are isScan() and setScan(boolean), not getIsScan/setIsScan.
         */
        private boolean isScan;
        private String shipmentId;

        public String getAgentId() {
            return agentId;
        }

        public String getShipmentId() {
            return shipmentId;
        }

        public boolean isScan() {
            return isScan;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setScan(boolean scan) {
            isScan = scan;
        }

        public void setShipmentId(String shipmentId) {
            this.shipmentId = shipmentId;
        }
    }
}
