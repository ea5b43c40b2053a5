/*
 * Request for online collection on a parcel. ReceiverMoneyQuest is either filled by the
 * six-argument constructor or built empty and given only agentId and type through setters, since
 * the other fields have no setters. Getters expose the order number, waybill, company and type.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action aapp.agentAppServer.alipay.
 */
public class ReceiverMoneyReq extends RequestBean<ReceiverMoneyReq.ReceiverMoneyQuest> {

    /** Online collection of a pick-up order: the callers pass order number, waybill, company, amount and who pays ("0" receiver, "1" sender). */
    public static class ReceiverMoneyQuest {

        private String agentId;
        private String orderNo;
        private String shipmentId;
        private String expressCompany;
        /**
         * Has neither a getter nor a setter, so only the six-argument constructor can put an
         * amount in.
         */
        private String amount;
        private String type;

        public ReceiverMoneyQuest() {
        }

        public ReceiverMoneyQuest(String agentId, String orderNo, String shipmentId, String expressCompany, String amount, String type) {
            this.agentId = agentId;
            this.orderNo = orderNo;
            this.shipmentId = shipmentId;
            this.expressCompany = expressCompany;
            this.amount = amount;
            this.type = type;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getShipmentId() {
            return shipmentId;
        }

        public String getExpressCompany() {
            return expressCompany;
        }

        public String getType() {
            return type;
        }

        /**
         * type is the only field that can be both read and changed after construction.
         */
        public void setType(String type) {
            this.type = type;
        }
    }
}
