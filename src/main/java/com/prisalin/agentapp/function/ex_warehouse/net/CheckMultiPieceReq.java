/*
 * Request body for a check over several pieces at once. It holds one agent block and a list of
 * items. Each item names a company, pickCode, scanTime and shipId, and the agent block holds
 * account, agent and user details plus a source. All three classes are plain holders: setters
 * store values as given, and no field is checked, defaulted or copied, so anything left unset
 * stays null. CheckMultiPieceRes has a matching item type that adds badType and state.
 */
package com.prisalin.agentapp.function.ex_warehouse.net;

import com.star.client.common.net.RequestBean;

import java.util.List;

public class CheckMultiPieceReq extends RequestBean<CheckMultiPieceReq.Request> {

    /**
     * The object carried by the RequestBean; it pairs a single agent block with many items.
     */
    public static class Request {

        private MyAgentInfoBean myAgentInfo;
        /**
         * The list reference is kept as passed, so later changes to that list change this
         * request's items too. Nothing stops null, an empty list or duplicate entries.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public MyAgentInfoBean getMyAgentInfo() {
            return myAgentInfo;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public void setMyAgentInfo(MyAgentInfoBean myAgentInfo) {
            this.myAgentInfo = myAgentInfo;
        }

        /**
         * One piece to check. All four fields are strings, and their format is not checked here.
         */
        public static class ItemsBean {

            private String company;
            private String pickCode;
            /**
             * Kept as a String with no format rule enforced in this class.
             */
            private String scanTime;
            private String shipId;

            public String getCompany() {
                return company;
            }

            public String getPickCode() {
                return pickCode;
            }

            public String getScanTime() {
                return scanTime;
            }

            public String getShipId() {
                return shipId;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public void setPickCode(String pickCode) {
                this.pickCode = pickCode;
            }

            public void setScanTime(String scanTime) {
                this.scanTime = scanTime;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }
        }

        /**
         * Details of the acting agent and user. The same account, agent and user fields appear in
         * the one block shared by every item in the request.
         */
        public static class MyAgentInfoBean {

            private String accountPhone;
            private String agentAddress;
            private String agentId;
            private String agentName;
            private String agentPhone;
            private String source;
            private String userId;

            public String getAccountPhone() {
                return accountPhone;
            }

            public String getAgentAddress() {
                return agentAddress;
            }

            public String getAgentId() {
                return agentId;
            }

            public String getAgentName() {
                return agentName;
            }

            public String getAgentPhone() {
                return agentPhone;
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

            public void setAgentAddress(String agentAddress) {
                this.agentAddress = agentAddress;
            }

            public void setAgentId(String agentId) {
                this.agentId = agentId;
            }

            public void setAgentName(String agentName) {
                this.agentName = agentName;
            }

            public void setAgentPhone(String agentPhone) {
                this.agentPhone = agentPhone;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}
