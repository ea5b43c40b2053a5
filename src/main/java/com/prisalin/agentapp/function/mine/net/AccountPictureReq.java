/*
 * Request body for changing the account picture. changeAccountPictureRequest builds an
 * AccountPictureRequest from a picture path and the current user's id, wraps it in this
 * RequestBean subclass and posts it under the editHeadIcon action.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.client.common.net.RequestBean;

public class AccountPictureReq extends RequestBean<AccountPictureReq.AccountPictureRequest> {

    public static class AccountPictureRequest {

        private String headIcon;
        private String userId;

        /**
         * Arguments run headIcon first, then userId, so a caller passing the id first would send
         * the id as the picture.
         */
        public AccountPictureRequest(String headIcon, String userId) {
            this.headIcon = headIcon;
            this.userId = userId;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public String getUserId() {
            return userId;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
