/*
 * Answer to a branch search: the Response holds a list of DataBean entries, each a branch with its
 * assignee, next to result, code and message.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.client.common.net.ResponseBean;
import java.io.Serializable;
import java.util.List;

/**
 * Answer of the app server: body {result, code, message[, data]}.
 */
public class SearchBranchRes extends ResponseBean<SearchBranchRes.Response> {

    public static class Response {

        private boolean result;
        private int code;
        private String message;
        /**
         * A list, so a search can give zero, one or many branches; the field has no initial value,
         * so it is null until set, and code that walks it must allow for null as well as empty.
         */
        private List<DataBean> data;

        public boolean isResult() {
            return result;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Serializable, unlike the other branch beans, which lets one entry be passed as a whole
         * wherever Serializable is accepted, such as Android Bundle extras; its four fields have
         * getters only.
         */
        public static class DataBean implements Serializable {

            private String branchId;
            private String branchName;
            private String assignId;
            private String assignName;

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
        }
    }
}
