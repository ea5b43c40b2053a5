/*
 * Body of the first registration step: phone number, password and verification code, all as
 * strings.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action market.appMarket.registerStep1.
 */
public class Register1Req extends RequestBean<Register1Req.Request> {

    public static class Request {

        private String phone;
        private String password;
        private String verifyCode;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * Password and verification code have setters only; phone is the single field that can be
         * read back.
         */
        public void setPassword(String password) {
            this.password = password;
        }

        public void setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
        }
    }
}
