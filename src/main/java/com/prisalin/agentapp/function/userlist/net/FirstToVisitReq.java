/*
 * Body for turning several first-time customers into door-to-door ones in a single call: a list of
 * ids plus the name, address, state and label they receive. UserListManager.firstToVisit fills it
 * and sends it under market.appMarket.firstToVisit.
 */
package com.prisalin.agentapp.function.userlist.net;

import com.star.client.common.net.RequestBean;
import java.util.List;

/**
 * Request to the app server (see its manager for the action).
 */
public class FirstToVisitReq extends RequestBean<FirstToVisitReq.Request> {

    public static class Request {

        private String agentId;
        private String name;
        private String address;
        /**
         * Integer ids, matching UserInfoBean's int id; the list reference is stored as given, so
         * later changes the caller makes to that list show up in this body too.
         */
        private List<Integer> ids;
        private String state;
        private String label;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setIds(List<Integer> ids) {
            this.ids = ids;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
