/*
 * Request for update info, carrying one string field, versioncode, which can only be set through
 * setVersioncode.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action appstore.info.
 */
public class AppUpdateReq extends RequestBean<AppUpdateReq.Request> {

    public static class Request {

        private String versioncode;

        public void setVersioncode(String versioncode) {
            this.versioncode = versioncode;
        }
    }
}
