/*
 * Builds the batch-entry request that submits every pending shipment at once. The outer Request
 * carries the courier identity fields and an SMS option, and the list of ArriveScanDatasBean holds
 * one entry per shipment, with its ID, company, pick-up code, recipient and arrival flag. Callers
 * fill the list, often from rows like those in GetWaitForSendListRes, before sending.
 */
package com.prisalin.agentapp.function.in_warehouse.net;

import com.star.client.common.net.RequestBean;

import java.util.List;

/**
 * 功能：待发件里面的一键录入
 */

public class SendAllWaitShipReq extends RequestBean<SendAllWaitShipReq.Request> {
    public static class Request {

        private String userId;
        private String agentId;
        private String accountPhone;
        private String kdyId;
        /**
         * Held as a free-form string; the allowed values are not defined in this class.
         */
        private String smsOptMode;
        /**
         * One entry per shipment to submit; this class does not enforce that the list is non-null
         * or non-empty.
         */
        private List<ArriveScanDatasBean> arriveScanDatas;

        public String getAccountPhone() {
            return accountPhone;
        }

        public String getAgentId() {
            return agentId;
        }

        public List<ArriveScanDatasBean> getArriveScanDatas() {
            return arriveScanDatas;
        }

        public String getKdyId() {
            return kdyId;
        }

        public String getSmsOptMode() {
            return smsOptMode;
        }

        public String getUserId() {
            return userId;
        }

        public void setAccountPhone(String accountPhone) {
            this.accountPhone = accountPhone;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setArriveScanDatas(List<ArriveScanDatasBean> arriveScanDatas) {
            this.arriveScanDatas = arriveScanDatas;
        }

        public void setKdyId(String kdyId) {
            this.kdyId = kdyId;
        }

        public void setSmsOptMode(String smsOptMode) {
            this.smsOptMode = smsOptMode;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Recipient and parcel details for one shipment in the batch.
         */
        public static class ArriveScanDatasBean {

            private String shipId;
            private String receName;
            private String company;
            /**
             * Uses the name pickCode, not pickUpCode as in the list response, so values must be
             * mapped field by field.
             */
            private String pickCode;
            private String receAddress;
            /**
             * A string flag rather than a boolean, so its format is fixed by the caller.
             */
            private String fastArrive;
            private String recePhone;

            public String getCompany() {
                return company;
            }

            public String getFastArrive() {
                return fastArrive;
            }

            public String getPickCode() {
                return pickCode;
            }

            public String getReceAddress() {
                return receAddress;
            }

            public String getReceName() {
                return receName;
            }

            public String getRecePhone() {
                return recePhone;
            }

            public String getShipId() {
                return shipId;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public void setFastArrive(String fastArrive) {
                this.fastArrive = fastArrive;
            }

            public void setPickCode(String pickCode) {
                this.pickCode = pickCode;
            }

            public void setReceAddress(String receAddress) {
                this.receAddress = receAddress;
            }

            public void setReceName(String receName) {
                this.receName = receName;
            }

            public void setRecePhone(String recePhone) {
                this.recePhone = recePhone;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }
        }
    }
}
