/*
 * Carries six string values, agentId, pageNum, pageSize, phone, pickCode and shipId, as
 * RequestBean's type argument. Request is a mutable bean with the implicit no-argument
 * constructor, so all fields start null and nothing checks which ones are set.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.client.common.net.RequestBean;

public class QueryShipInfoReq extends RequestBean<QueryShipInfoReq.Request> {

    public static class Request{

        private String agentId;
        private String pageNum;
        private String pageSize;
        private String phone;
        private String pickCode;
        private String shipId;

        public String getAgentId() {
            return agentId;
        }

        public String getPageNum() {
            return pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getPhone() {
            return phone;
        }

        public String getPickCode() {
            return pickCode;
        }

        /**
         * A second getter for the same pickCode field; there is no setPickUpCode, so setPickCode
         * is the only way to set this value, and the two getters always return the same string.
         */
        public String getPickUpCode() {
            return pickCode;
        }


        public String getShipId() {
            return shipId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPickCode(String pickCode) {
            this.pickCode = pickCode;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }
    }
}
