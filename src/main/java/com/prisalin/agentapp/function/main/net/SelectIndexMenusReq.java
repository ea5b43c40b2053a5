/*
 * Request for the home menus an agent chose, identified by agentId and a phone number. Both are
 * strings set through setters, and only phone can be read back.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action market.appMarket.selectIndexMenus.
 */
public class SelectIndexMenusReq extends RequestBean<SelectIndexMenusReq.Request> {

    public static class Request {

        private String agentId;
        private String phone;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
