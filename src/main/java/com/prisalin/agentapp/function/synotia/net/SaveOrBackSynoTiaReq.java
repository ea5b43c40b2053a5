/*
 * Carries one shipment's problem report or return: the agent id and phone of the logged-in user,
 * the shipment and company, a problem type and a remark. The same field set goes out under either
 * action, so only the action string that SynoTiaManager chooses separates the two operations.
 */
package com.prisalin.agentapp.function.synotia.net;

import com.star.client.common.net.RequestBean;

/**
 * A single body serves two actions. SynoTiaManager sends it as
 * "market.appMarket.addShipBad" when url equals SAVE_PROBLEM_EXPRESS and as
 * "market.appMarket.returnShipBad" otherwise.
 */
public class SaveOrBackSynoTiaReq extends RequestBean<SaveOrBackSynoTiaReq.Request> {

    public static class Request {

        private String agentId;
        /**
         * Neither saveOrBackSynoTia overload sets badTypeCode. badTypeId and remark are set only
         * by the seven-argument overload, and any field left unset stays null.
         */
        private String badTypeCode;
        private String badTypeId;
        private String company;
        private String remark;
        private String shipId;
        /**
         * Both overloads copy phone from the logged-in user, not from any argument.
         */
        private String phone;
        public String getAgentId() {
            return agentId;
        }

        public String getBadTypeCode() {
            return badTypeCode;
        }

        public String getBadTypeId() {
            return badTypeId;
        }

        public String getCompany() {
            return company;
        }

        public String getPhone() {
            return phone;
        }

        public String getRemark() {
            return remark;
        }

        public String getShipId() {
            return shipId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setBadTypeCode(String badTypeCode) {
            this.badTypeCode = badTypeCode;
        }

        public void setBadTypeId(String badTypeId) {
            this.badTypeId = badTypeId;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }
    }
}
