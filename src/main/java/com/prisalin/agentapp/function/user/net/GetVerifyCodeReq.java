/*
 * Request body for a verification code: the phone number it is for and a type string, both
 * readable and writable; nothing here limits which values type may take.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action market.appMarket.requestValiCode.
 */
public class GetVerifyCodeReq extends RequestBean<GetVerifyCodeReq.Request> {

    public static class Request {

        private String phone;
        private String type;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
