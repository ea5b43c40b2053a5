/*
 * Body for changing one customer: the same fields as the add body, agentId and id included.
 * UserListManager.editUserInfo sets every one and sends it under market.appMarket.editCustomer.
 */
package com.prisalin.agentapp.function.userlist.net;

import com.star.client.common.net.RequestBean;

/**
 * Request to the app server (see its manager for the action).
 */
public class EditUserReq extends RequestBean<EditUserReq.Request> {

    public static class Request {

        /**
         * Setter only, like the other agent ids; the manager takes the value from the stored user,
         * not from its caller.
         */
        private String agentId;
        /**
         * Picks the customer to change; UserInfoBean keeps this id as an int, so the caller passes
         * it as a string, e.g. id 17 goes out as "17".
         */
        private String id;
        private String type;
        private String state;
        private String phone;
        private String name;
        private String address;
        private String label;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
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

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
