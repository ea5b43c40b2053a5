/*
 * Payload for the message sent when a parcel is refused, wrapped in RequestBean and built by
 * ReceiverNetManager.sendRejectSmsRequest. Besides the agent and user ids, it carries the target
 * phone, the message text, the local order number and the courier company.
 */
package com.prisalin.agentapp.function.receiver.net;

import com.star.client.common.net.RequestBean;

/**
 * 拒绝派件短信
 *
 */

public class RefuseReceiverSmsReq extends RequestBean<RefuseReceiverSmsReq.RefuseReceiverSmsRequest>{

    public static class RefuseReceiverSmsRequest{
        /**
         * 代理点Id
         */
        private String agentId;
        private String phone;
        private String content;
        /**
         * 本地运单号
         */
        private String orderNo;
        /**
         * 快递公司
         */
        private String company;

        private String userId;

        /**
         * The six String parameters come in the order agentId, userId, orderNo, company, phone,
         * content. Because they share one type, a swapped argument compiles silently and appears
         * only in the sent request. The content arrives ready-made, since this class does not
         * build the text.
         */
        public RefuseReceiverSmsRequest(String agentId, String userId, String orderNo, String company, String phone, String content) {
            this.agentId = agentId;
            this.userId = userId;
            this.orderNo = orderNo;
            this.company = company;
            this.phone = phone;
            this.content = content;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }
    }
}
