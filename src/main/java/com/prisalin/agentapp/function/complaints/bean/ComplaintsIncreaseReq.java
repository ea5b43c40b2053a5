/*
 * Payload carrying an agent id and a date, both as Strings, sent as the Request type of
 * RequestBean; nothing here checks the date's format.
 */
package com.prisalin.agentapp.function.complaints.bean;

import com.star.client.common.net.RequestBean;

public class ComplaintsIncreaseReq extends RequestBean<ComplaintsIncreaseReq.Request> {


    public static class Request {

        private String agentId;
        private String date;

        public String getAgentId() {
            return agentId;
        }

        public String getDate() {
            return date;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
