/*
 * Carries only the agent id for listing the SMS packages on offer. It is write-only and stays null
 * until set.
 */
package com.prisalin.agentapp.function.smsRecharge.bean;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action market.appMarket.showSetMeal.
 */
public class SmsOptionReq extends RequestBean<SmsOptionReq.Request> {

    public static class Request {

        private String agentId;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }
    }
}
