/*
 * Carries agentId, ani and dnis as RequestBean's type argument. The nested Request has only the
 * implicit no-argument constructor, so callers build it empty and fill each field through its
 * setter.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.client.common.net.RequestBean;

public class CallPhoneReq extends RequestBean<CallPhoneReq.Request> {

    public static class Request{

        private String agentId;
        private String ani;
        private String dnis;

        public String getAgentId() {
            return agentId;
        }

        public String getAni() {
            return ani;
        }

        public String getDnis() {
            return dnis;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAni(String ani) {
            this.ani = ani;
        }

        public void setDnis(String dnis) {
            this.dnis = dnis;
        }

    }
}
