/*
 * Holds the body of the SMS recharge order request: RechargeManager.createSmsRechargeOrder fills
 * every field of the nested Request and attaches it to this RequestBean with an action name and
 * version. Every field is a String, money and counts included, so values are passed on as the
 * caller formatted them, with no parsing or checks here.
 */
package com.prisalin.agentapp.function.smsRecharge.bean;

import com.star.client.common.net.RequestBean;

public class RechargeSmsOrderReq extends RequestBean<RechargeSmsOrderReq.Request> {
    /**
     * Plain payload with no validation; unset fields stay null.
     */
    public static class Request {
        private String agentId;
        private String userId;
        private String phone;
        /**
         * RechargeManager always sets this to "1".
         */
        private String source;
        /**
         * Taken unchanged from the caller; RechargeManager defines "alipay" and "wx" as pay type
         * values.
         */
        private String payMode;
        /**
         * Filled from the rechargeNum argument, not from a value computed here.
         */
        private String payMoney;
        /**
         * smsCount, freeCount and sumNum are each set from their own argument; nothing here checks
         * that sumNum agrees with the other two counts.
         */
        private String smsCount;
        private String freeCount;
        private String sumNum;
        /**
         * Caller-supplied client IP, copied as given.
         */
        private String userIp;
        private String smsRate;
        private String endTime;

        public String getAgentId() {
            return agentId;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getFreeCount() {
            return freeCount;
        }

        public String getPayMode() {
            return payMode;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public String getPhone() {
            return phone;
        }

        public String getSmsCount() {
            return smsCount;
        }

        public String getSmsRate() {
            return smsRate;
        }

        public String getSource() {
            return source;
        }

        public String getSumNum() {
            return sumNum;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserIp() {
            return userIp;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setFreeCount(String freeCount) {
            this.freeCount = freeCount;
        }

        public void setPayMode(String payMode) {
            this.payMode = payMode;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setSmsCount(String smsCount) {
            this.smsCount = smsCount;
        }

        public void setSmsRate(String smsRate) {
            this.smsRate = smsRate;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setSumNum(String sumNum) {
            this.sumNum = sumNum;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserIp(String userIp) {
            this.userIp = userIp;
        }
    }
}
