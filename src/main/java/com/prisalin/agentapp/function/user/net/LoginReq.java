/*
 * Login request body holding phone, password and type, all as plain strings; phone and type can be
 * read back, while the password cannot.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action market.appMarket.login.
 */
public class LoginReq extends RequestBean<LoginReq.Request> {

    public static class Request {

        private String phone;
        private String password;
        private String type;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * Write-only: no getter exists for the password, so nothing in this class hands it back
         * once it is set.
         */
        public void setPassword(String password) {
            this.password = password;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
