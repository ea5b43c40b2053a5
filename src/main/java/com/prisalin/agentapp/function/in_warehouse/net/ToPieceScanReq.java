/*
 * Builds the request for submitting scanned incoming parcels. Request combines an SMS option, an
 * optional voice flag, a MyAgentInfoBean with the courier's identity, and a list of ItemsBean with
 * one entry per parcel. It differs from SendAllWaitShipReq in two ways: the identity sits in a
 * nested object instead of top-level fields, and each item also carries an isUpLogistics flag. The
 * caller must set the agent info and the items before the request is sent.
 */
package com.prisalin.agentapp.function.in_warehouse.net;

import com.star.client.common.net.RequestBean;

import java.util.List;

public class ToPieceScanReq extends RequestBean<ToPieceScanReq.Request> {
    public static class Request {

        private String smsOptMode;
        private MyAgentInfoBean myAgentInfo;
        /**
         * A boxed Boolean, so it can be null as well as true or false; unboxing it without a null
         * check would throw.
         */
        private Boolean firstUserOpenVoice;
        private List<ItemsBean> items;

        public Boolean getFirstUserOpenVoice() {
            return firstUserOpenVoice;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public MyAgentInfoBean getMyAgentInfo() {
            return myAgentInfo;
        }

        public String getSmsOptMode() {
            return smsOptMode;
        }

        public void setFirstUserOpenVoice(Boolean firstUserOpenVoice) {
            this.firstUserOpenVoice = firstUserOpenVoice;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public void setMyAgentInfo(MyAgentInfoBean myAgentInfo) {
            this.myAgentInfo = myAgentInfo;
        }

        public void setSmsOptMode(String smsOptMode) {
            this.smsOptMode = smsOptMode;
        }

        /**
         * Groups the courier identity fields that SendAllWaitShipReq keeps directly on its
         * Request.
         */
        public static class MyAgentInfoBean {

            /**
             * source has no counterpart in the other requests of this package, and its values are
             * not defined here.
             */
            private String source;
            private String kdyId;
            private String userId;
            private String accountPhone;
            private String agentId;

            public String getAccountPhone() {
                return accountPhone;
            }

            public String getAgentId() {
                return agentId;
            }

            public String getKdyId() {
                return kdyId;
            }

            public String getSource() {
                return source;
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

            public void setKdyId(String kdyId) {
                this.kdyId = kdyId;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }

        /**
         * One scanned parcel: shipment ID, company, pick-up code, recipient details and string
         * flags.
         */
        public static class ItemsBean {

            private String receName;
            private String shipId;
            private String pickCode;
            /**
             * A string, not a boolean, so its accepted values are set by the caller and the
             * receiving side.
             */
            private String isUpLogistics;
            private String receAddress;
            private String company;
            private String recePhone;
            /**
             * Also a string flag, as in ArriveScanDatasBean.
             */
            private String fastArrive;

            public String getCompany() {
                return company;
            }

            public String getFastArrive() {
                return fastArrive;
            }

            public String getIsUpLogistics() {
                return isUpLogistics;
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

            public void setIsUpLogistics(String isUpLogistics) {
                this.isUpLogistics = isUpLogistics;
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
