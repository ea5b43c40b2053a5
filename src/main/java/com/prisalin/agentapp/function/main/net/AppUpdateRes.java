/*
 * Typed answer to the update check. Response wraps result, code and message, and its DataBean
 * describes the offered build with a version string, an APK download URL and update notes.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.client.common.net.ResponseBean;

/**
 * Answer of the app server: body {result, code, message[, data]}.
 */
public class AppUpdateRes extends ResponseBean<AppUpdateRes.Response> {

    public static class Response {

        private boolean result;
        private int code;
        private String message;
        private DataBean data;

        public boolean isResult() {
            return result;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * version has a setter, but apk_url and update_info have none, so outside code can fill
         * those two only by reflection.
         */
        public static class DataBean {

            /**
             * A string, so any comparison with another version is left to the caller.
             */
            private String version;
            private String apk_url;
            private String update_info;

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public String getApk_url() {
                return apk_url;
            }

            public String getUpdate_info() {
                return update_info;
            }
        }
    }
}
