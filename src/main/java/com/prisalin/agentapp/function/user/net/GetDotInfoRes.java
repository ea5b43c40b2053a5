/*
 * Typed answer to the branch-info query: next to the success flag, code and message, the Response
 * carries one DataBean describing a single branch, its assignee and its contact.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.client.common.net.ResponseBean;

/**
 * Answer of the app server: body {result, code, message[, data]}.
 */
public class GetDotInfoRes extends ResponseBean<GetDotInfoRes.Response> {

    public static class Response {

        private boolean result;
        private int code;
        private String message;
        /**
         * A single object, not a list; setData is the only client-side writer, and its own fields
         * stay read-only.
         */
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
         * Branch details as read-only strings: branch id and name, assignee id and name, and the
         * branch's contact person and phone; with no setters, client code cannot change them.
         */
        public static class DataBean {

            private String branchId;
            private String branchName;
            private String assignId;
            private String assignName;
            private String branchPerson;
            private String branchPhone;

            public String getBranchId() {
                return branchId;
            }

            public String getBranchName() {
                return branchName;
            }

            public String getAssignId() {
                return assignId;
            }

            public String getAssignName() {
                return assignName;
            }

            public String getBranchPerson() {
                return branchPerson;
            }

            public String getBranchPhone() {
                return branchPhone;
            }
        }
    }
}
