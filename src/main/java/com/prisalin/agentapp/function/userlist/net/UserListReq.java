/*
 * Body asking for one page of the agent's customers of a given type, optionally narrowed by
 * address and phone; UserListManager.getUserList fills every field and sends it under
 * market.appMarket.queryCustomer.
 */
package com.prisalin.agentapp.function.userlist.net;

import com.star.client.common.net.RequestBean;

/**
 * Request to the app server (see its manager for the action).
 */
public class UserListReq extends RequestBean<UserListReq.Request> {

    public static class Request {

        private String agentId;
        private String userType;
        /**
         * Page number and page size are strings, not ints; the manager passes them on unchanged.
         */
        private String pageNum;
        private String pageSize;
        /**
         * Address and phone are the filters; the manager's comment gives "" as the value that
         * matches any.
         */
        private String address;
        private String phone;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
