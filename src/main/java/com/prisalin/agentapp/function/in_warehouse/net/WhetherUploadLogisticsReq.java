/*
 * Holds the request that reports one shipment, together with whether to send a message and whether
 * to record it in logistics. It carries the user and agent IDs, the shipment ID, pick-up code,
 * company, recipient name and phone, plus two string flags.
 */
package com.prisalin.agentapp.function.in_warehouse.net;

import com.star.client.common.net.RequestBean;

/**
 * 功能：是否上传物流
 */

public class WhetherUploadLogisticsReq extends RequestBean<WhetherUploadLogisticsReq.Request> {
    public static class Request {

        private String userId;
        private String agentId;
        /**
         * Named shipmentId here, while the scan requests in this package use shipId for the same
         * kind of value.
         */
        private String shipmentId;
        /**
         * Called pickCode, matching the scan requests rather than the pickUpCode of the list
         * response.
         */
        private String pickCode;
        private String company;
        private String receName;
        private String recePhone;
        /**
         * isSendMsg and isToLogisticsRecord are strings, not booleans, so their accepted values
         * are set outside this class.
         */
        private String isSendMsg;
        private String isToLogisticsRecord;

        public String getUserId() {
            return userId;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getShipmentId() {
            return shipmentId;
        }

        public String getPickCode() {
            return pickCode;
        }

        public String getCompany() {
            return company;
        }

        public String getReceName() {
            return receName;
        }

        public String getRecePhone() {
            return recePhone;
        }

        public String getIsSendMsg() {
            return isSendMsg;
        }

        public String getIsToLogisticsRecord() {
            return isToLogisticsRecord;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setShipmentId(String shipmentId) {
            this.shipmentId = shipmentId;
        }

        public void setPickCode(String pickCode) {
            this.pickCode = pickCode;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setReceName(String receName) {
            this.receName = receName;
        }

        public void setRecePhone(String recePhone) {
            this.recePhone = recePhone;
        }

        public void setIsSendMsg(String isSendMsg) {
            this.isSendMsg = isSendMsg;
        }

        public void setIsToLogisticsRecord(String isToLogisticsRecord) {
            this.isToLogisticsRecord = isToLogisticsRecord;
        }
    }
}
