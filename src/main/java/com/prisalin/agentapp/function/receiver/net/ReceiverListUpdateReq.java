/*
 * Payload for changing a shipment's delivery state, sent inside the RequestBean envelope by
 * ReceiverNetManager.updateReceiverTypeRequest. It identifies the shipment by both the local order
 * number and the shipment id, together with the agent id, the new state and the courier company.
 */
package com.prisalin.agentapp.function.receiver.net;

import com.star.client.common.net.RequestBean;

/**
 * 更新运单状态
 *
 */

public class ReceiverListUpdateReq extends RequestBean<ReceiverListUpdateReq.ReceiverListUpdateRequest> {

    public static class ReceiverListUpdateRequest {

        private String agentId;
        private String state;
        //本地快递单号
        private String orderNo;
        //通过移动终端调用拉取运单接口获取的快递单号
        private String shipmentId;

        private String company;

        /**
         * The parameter order is agentId, orderNo, state, shipmentId, company, which is not the
         * field order. Every argument is a String, so a swapped argument still compiles and shows
         * up only in the request that is sent.
         */
        public ReceiverListUpdateRequest(String agentId, String orderNo, String state, String shipmentId, String company) {
            this.agentId = agentId;
            this.orderNo = orderNo;
            this.state = state;
            this.shipmentId = shipmentId;
            this.company = company;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getShipmentId() {
            return shipmentId;
        }

        public void setShipmentId(String shipmentId) {
            this.shipmentId = shipmentId;
        }
    }
}
