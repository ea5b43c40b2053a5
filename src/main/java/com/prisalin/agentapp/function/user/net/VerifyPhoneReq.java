/*
 * Request for checking a phone number with a verification code: RequestBean is typed with the
 * nested Request, which holds the phone, a type string and the code, each stored as given.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.client.common.net.RequestBean;

/**
 * 类描述：验证手机号请求
 *
 */

 public class VerifyPhoneReq extends RequestBean<VerifyPhoneReq.Request> {
    public static class Request {
        private String phone;
        /**
         * A free string with no constants defined here, so the allowed values come from whoever
         * builds the request.
         */
        private String type;//类型
        private String verifyCode;

        public String getPhone() {
            return phone;
        }

        public String getType() {
            return type;
        }

        public String getVerifyCode() {
            return verifyCode;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
        }
    }
}
