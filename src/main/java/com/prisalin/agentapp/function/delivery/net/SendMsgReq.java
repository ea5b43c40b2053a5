/*
 * Builds the body of a send request. SendMsgRequest wraps one AgentInfo, a list of ItemsBean
 * entries and a smsOptMode string, and is passed as RequestBean's type argument. ItemsBean
 * overrides equals and hashCode over company, recePhone, shipId and pickCode, so items are
 * compared and hashed by those four fields while arriveTime is ignored. AgentInfo holds five
 * independent string values.
 */
package com.prisalin.agentapp.function.delivery.net;

import agent.util.StringUtils;

import com.star.client.common.net.RequestBean;

import java.util.List;

/**
 * 短信发送
 */
public class SendMsgReq extends RequestBean<SendMsgReq.SendMsgRequest> {


    public static class SendMsgRequest{

        /**
         * A single AgentInfo applies to the whole request, while per-item values live in items.
         */
        private AgentInfo myAgentInfo;
        private List<ItemsBean> items;
        private String smsOptMode;

        /**
         * Leaves all three fields null; callers using this constructor fill them through the
         * setters.
         */
        public SendMsgRequest(){

        }

        public List<ItemsBean> getItems() {
            return items;
        }


        public AgentInfo getMyAgentInfo() {
            return myAgentInfo;
        }

        public String getSmsOptMode() {
            return smsOptMode;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public void setMyAgentInfo(AgentInfo myAgentInfo) {
            this.myAgentInfo = myAgentInfo;
        }

        public void setSmsOptMode(String smsOptMode) {
            this.smsOptMode = smsOptMode;
        }

        /**
         * Stores the given references directly, so the items list is not copied and later changes
         * to the caller's list show in this request.
         */
        public SendMsgRequest(AgentInfo myAgentInfo, List<ItemsBean> items, String smsOptMode) {
            this.myAgentInfo = myAgentInfo;
            this.items = items;
            this.smsOptMode = smsOptMode;
        }

        public static class ItemsBean {

            private String arriveTime;
            private String company;
            private String pickCode;
            private String recePhone;
            private String shipId;

            /**
             * Two items are equal only when o is exactly ItemsBean, not a subclass, and each of
             * company, recePhone, shipId and pickCode passes StringUtils.allNonEmptyAndEqual.
             * arriveTime is never compared.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                // Checked before o.getClass(), which would throw NullPointerException on null.
                if(o==null){
                    return false;
                }
                if (ItemsBean.class != o.getClass()) return false;

                ItemsBean that = (ItemsBean) o;

                // The checks run in this order and return at the first field that fails.
                if (!StringUtils.allNonEmptyAndEqual(company, that.company)) return false;
                if (!StringUtils.allNonEmptyAndEqual(recePhone, that.recePhone)) return false;
                if (!StringUtils.allNonEmptyAndEqual(shipId, that.shipId)) return false;
                if (!StringUtils.allNonEmptyAndEqual(pickCode, that.pickCode)) return false;

                return true;
            }

            public String getArriveTime() {
                return arriveTime;
            }

            public String getCompany() {
                return company;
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

            /**
             * For an item with company "a" and the other three fields null, the steps give 97,
             * then 3007, 93217 and 2889727. Changing arriveTime leaves the hash unchanged, which
             * matches equals ignoring it.
             */
            @Override
            public int hashCode() {
                // Uses exactly the fields equals checks, in the same order. A null field counts
                // as 0, so an item can be hashed, for example added to a HashSet, before all four
                // are set.
                int result = 0;
                // Each later line multiplies the running value by 31 before adding, so the order
                // of the fields affects the result.
                result = company != null ? company.hashCode() : 0;
                result=31 * result + (recePhone != null ? recePhone.hashCode() : 0);
                result=31 * result + (shipId != null ? shipId.hashCode() : 0);
                result=31 * result + (pickCode != null ? pickCode.hashCode() : 0);
                return result;
            }

            public void setArriveTime(String arriveTime) {
                this.arriveTime = arriveTime;
            }

            public void setCompany(String company) {
                this.company = company;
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
        }

        /**
         * Has no constructor of its own, so it starts with all five fields null and each is set
         * through its setter.
         */
        public static class AgentInfo{

            private String accountPhone;
            private String agentId;
            private String kdyId;
            private String source;
            private String userId;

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
    }
}
