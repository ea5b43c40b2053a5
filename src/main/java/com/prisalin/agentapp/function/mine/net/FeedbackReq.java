/*
 * Builds the body of the market.appMarket.feedback request: the agent id, a phone number and the
 * feedback text, each set by its own setter on a request made with the implicit no-argument
 * constructor.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action market.appMarket.feedback.
 */
public class FeedbackReq extends RequestBean<FeedbackReq.Request> {

    public static class Request {

        private String agentId;
        private String phone;
        /**
         * The content is sent unchanged, so any length or blank check has to happen before
         * setContent.
         */
        private String content;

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
    }
}
