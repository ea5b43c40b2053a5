/*
 * Carries eight string values, agentId, date, pageNum, pageSize, phone, sendStatus, shipId and
 * type, as RequestBean's type argument. Request is a mutable bean with only the implicit
 * no-argument constructor, so every field starts null and is filled through its setter.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.client.common.net.RequestBean;

public class InformationQueryReq extends RequestBean<InformationQueryReq.Request> {


    public static class Request{

        private String agentId;
        private String date;
        /**
         * Paging is passed as text, not as ints, so a caller holding numbers converts them first,
         * and no range or format check happens here.
         */
        private String pageNum;
        private String pageSize;
        private String phone;
        /**
         * sendStatus and type are free strings with no allowed set of values enforced in this
         * class, so any value the caller sets is kept as given.
         */
        private String sendStatus;
        private String shipId;
        private String type;

        public String getAgentId() {
            return agentId;
        }

        public String getDate() {
            return date;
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

        public String getSendStatus() {
            return sendStatus;
        }

        public String getShipId() {
            return shipId;
        }

        public String getType() {
            return type;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setDate(String date) {
            this.date = date;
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

        public void setSendStatus(String sendStatus) {
            this.sendStatus = sendStatus;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
