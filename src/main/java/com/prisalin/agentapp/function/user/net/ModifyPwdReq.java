/*
 * Password-change request body for one user, holding that user's old password and the new one.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action market.appMarket.modifyPassword.
 */
public class ModifyPwdReq extends RequestBean<ModifyPwdReq.ModifyPwdRequest> {

    public static class ModifyPwdRequest {

        private String userId;
        private String oldPassword;
        private String newPassword;

        public ModifyPwdRequest() {
        }

        /**
         * Fills all three fields at once; the no-argument constructor plus setUserId leaves both
         * passwords null, because neither has a setter.
         */
        public ModifyPwdRequest(String userId, String oldPassword, String newPassword) {
            this.userId = userId;
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
