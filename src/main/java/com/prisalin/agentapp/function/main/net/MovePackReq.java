/*
 * Request that moves a parcel. It carries the express company, waybill, pick-up code, receiver
 * name, phone and address, an SMS option string, and a nested MyAgentInfoBean with the agent's
 * identity. The caller fills the outer fields through setters and attaches the filled bean with
 * setMyAgentInfo; the bean itself has no getters.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action market.appMarket.moveShip.
 */
public class MovePackReq extends RequestBean<MovePackReq.Request> {

    public static class Request {

        private String company;
        private String shipId;
        private String pickCode;
        private String receName;
        private String recePhone;
        private String receAddress;
        /**
         * Held as a plain string; this class places no limit on its values.
         */
        private String smsOptMode;
        /**
         * Stays null until setMyAgentInfo is called, and the outer class has no agentId of its
         * own, so until then the request carries no agent identity.
         */
        private MyAgentInfoBean myAgentInfo;

        public void setCompany(String company) {
            this.company = company;
        }

        public String getShipId() {
            return shipId;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public String getPickCode() {
            return pickCode;
        }

        public void setPickCode(String pickCode) {
            this.pickCode = pickCode;
        }

        public String getReceName() {
            return receName;
        }

        public void setReceName(String receName) {
            this.receName = receName;
        }

        public String getRecePhone() {
            return recePhone;
        }

        public void setRecePhone(String recePhone) {
            this.recePhone = recePhone;
        }

        public void setReceAddress(String receAddress) {
            this.receAddress = receAddress;
        }

        public void setSmsOptMode(String smsOptMode) {
            this.smsOptMode = smsOptMode;
        }

        public void setMyAgentInfo(MyAgentInfoBean myAgentInfo) {
            this.myAgentInfo = myAgentInfo;
        }

        /**
         * Every field is a string with a setter and no getter, so the bean is write-only from
         * outside.
         */
        public static class MyAgentInfoBean {

            private String agentId;
            private String userId;
            private String accountPhone;
            private String kdyId;
            private String source;

            public void setAgentId(String agentId) {
                this.agentId = agentId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setAccountPhone(String accountPhone) {
                this.accountPhone = accountPhone;
            }

            public void setKdyId(String kdyId) {
                this.kdyId = kdyId;
            }

            public void setSource(String source) {
                this.source = source;
            }
        }
    }
}
