/*
 * Builds the body of the market.appMarket.updateMenus request: the agent id, a phone number and a
 * list of integer menu entries, each set through its own setter on a request made with the
 * implicit no-argument constructor.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.client.common.net.RequestBean;
import java.util.List;

/**
 * Request of the action market.appMarket.updateMenus.
 */
public class UpdateMenusReq extends RequestBean<UpdateMenusReq.Request> {

    public static class Request {

        private String agentId;
        private String phone;
        /**
         * setMenus stores the list reference as given, so changes the caller makes to that list
         * before sending show up in the request.
         */
        private List<Integer> menus;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setMenus(List<Integer> menus) {
            this.menus = menus;
        }
    }
}
