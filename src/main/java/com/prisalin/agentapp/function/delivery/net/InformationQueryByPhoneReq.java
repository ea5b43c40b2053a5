/*
 * Carries agentId, pageNum, pageSize, phone and shipId as RequestBean's type argument. The nested
 * Request starts with every field null, and nothing checks which of them is set before it is used.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.client.common.net.RequestBean;

public class InformationQueryByPhoneReq extends RequestBean<InformationQueryByPhoneReq.Request> {



    public static class Request{

        private String agentId;
        /**
         * pageNum and pageSize are strings, so numeric page values must be turned into text before
         * they are set, and nothing here checks that they are positive or numeric.
         */
        private String pageNum;
        private String pageSize;
        private String phone;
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

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }
    }
}
