/*
 * Carries a flat request of thirteen string values as RequestBean's type argument: accountPhone,
 * agentId, agentPhone, company, kdyId, pickCode, recePhone, shipId, smsContent, smsId, smsOptMode,
 * source and userId. SendMsgReq splits its values into an AgentInfo and an item list, but here the
 * sender values and the single entry's values sit side by side in one object.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.client.common.net.RequestBean;

public class SmsReSendReq extends RequestBean<SmsReSendReq.SmsReSendRequest> {


    /**
     * Has only the implicit no-argument constructor, so every field starts null and is filled
     * through its setter. Nothing checks that any field is set or non-empty before the request is
     * used.
     */
    public static class SmsReSendRequest {

        /**
         * accountPhone, agentId, kdyId, source and userId share names with SendMsgReq's AgentInfo
         * fields, and smsOptMode with SendMsgRequest's, so values taken from a send request can be
         * copied over under the same names.
         */
        private String accountPhone;
        private String agentId;
        private String agentPhone;
        private String company;
        private String kdyId;
        private String pickCode;
        private String recePhone;
        private String shipId;
        /**
         * smsContent and smsId are plain strings with no length or format check here.
         */
        private String smsContent;
        private String smsId;
        private String smsOptMode;
        private String source;
        private String userId;

        public String getAccountPhone() {
            return accountPhone;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getAgentPhone() {
            return agentPhone;
        }

        public String getCompany() {
            return company;
        }

        public String getKdyId() {
            return kdyId;
        }

        public String getPickCode() {
            return pickCode;
        }

        public String getRecePhone() {
            return recePhone;
        }

        public String getShipId() {
            return shipId;
        }

        public String getSmsContent() {
            return smsContent;
        }

        public String getSmsId() {
            return smsId;
        }

        public String getSmsOptMode() {
            return smsOptMode;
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

        public void setAgentPhone(String agentPhone) {
            this.agentPhone = agentPhone;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setKdyId(String kdyId) {
            this.kdyId = kdyId;
        }

        public void setPickCode(String pickCode) {
            this.pickCode = pickCode;
        }

        public void setRecePhone(String recePhone) {
            this.recePhone = recePhone;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

        public void setSmsContent(String smsContent) {
            this.smsContent = smsContent;
        }

        public void setSmsId(String smsId) {
            this.smsId = smsId;
        }

        public void setSmsOptMode(String smsOptMode) {
            this.smsOptMode = smsOptMode;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }


        /**
         * pickCode and pickUpCode are two separate fields with their own accessors. Setting one
         * leaves the other unchanged, whereas in QueryShipInfoReq getPickUpCode reads pickCode.
         */
        public static class ItemsBean{

            private String pickCode;
            private String pickUpCode;
            private String recePhone;

            public String getPickCode() {
                return pickCode;
            }

            public String getPickUpCode() {
                return pickUpCode;
            }

            public String getRecePhone() {
                return recePhone;
            }

            public void setPickCode(String pickCode) {
                this.pickCode = pickCode;
            }

            public void setPickUpCode(String pickUpCode) {
                this.pickUpCode = pickUpCode;
            }

            public void setRecePhone(String recePhone) {
                this.recePhone = recePhone;
            }
        }


    }
}
