/*
 * Request payload for sending one message text to a list of receivers.
 * SendSmsNewNetManager.sendMsg fills the Request from the current user's info, the caller's
 * content and the item list, then attaches it to the bean. Each ItemsBean pairs a receiver phone
 * with a pick code.
 */
package com.prisalin.agentapp.function.sendsms.net;

import com.star.client.common.net.RequestBean;

import java.util.List;

/**
 * 发送短信请求
 */

public class SendSmsNewReq extends RequestBean<SendSmsNewReq.Request> {

    public static class Request {

        private String accountPhone;
        private String agentId;
        /**
         * Set to the caller's list by reference. setItems makes no copy, so later changes to that
         * list are seen through this field.
         */
        private List<ItemsBean> items;
        private String kdyId;
        /**
         * source and smsOptMode are strings. sendMsg fills source with the fixed value "1" and
         * smsOptMode with the code of OperationMode.HOME_SEND.
         */
        private String source;
        private String smsOptMode;
        private String userId;
        /**
         * Holds the full message text. In sendMsg this is the content argument, not a template id.
         */
        private String template; // 发送内容

        public String getAccountPhone() {
            return accountPhone;
        }

        public String getAgentId() {
            return agentId;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public String getKdyId() {
            return kdyId;
        }

        public String getSmsOptMode() {
            return smsOptMode;
        }

        public String getSource() {
            return source;
        }

        public String getTemplate() {
            return template;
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

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public void setKdyId(String kdyId) {
            this.kdyId = kdyId;
        }

        public void setSmsOptMode(String smsOptMode) {
            this.smsOptMode = smsOptMode;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * One receiver entry. A list of these lets one request carry many receivers that share the
         * same template text.
         */
        public static class ItemsBean {

            private String pickCode;
            private String recePhone;

            public String getPickCode() {
                return pickCode;
            }

            public String getRecePhone() {
                return recePhone;
            }

            public void setPickCode(String pickCode) {
                this.pickCode = pickCode;
            }

            public void setRecePhone(String recePhone) {
                this.recePhone = recePhone;
            }
        }
    }
}
