/*
 * Answer to a branch registration step: the Response wraps one DataBean that ties a user id to a
 * branch id, a branch name and an assignee id, next to the usual result, code and message.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.client.common.net.ResponseBean;

/**
 * Answer of the app server: body {result, code, message[, data]}.
 */
public class RegisterBranch2Res extends ResponseBean<RegisterBranch2Res.Response> {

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
         * Only userId can be set from client code; branchId, branchName and assignId have getters
         * alone, so they cannot be changed through this class.
         */
        public static class DataBean {

            private String userId;
            private String branchId;
            private String branchName;
            private String assignId;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getBranchId() {
                return branchId;
            }

            public String getBranchName() {
                return branchName;
            }

            public String getAssignId() {
                return assignId;
            }
        }
    }
}
