/*
 * Request for looking up a branch: RequestBean is typed with the nested Request, which carries an
 * institution ID and name and a branch ID and name. Every field is a plain string set and read
 * through its own accessor.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.client.common.net.RequestBean;

/**
 * 类描述：查找网点请求
 *
 */

public class SearchBranchReq extends RequestBean<SearchBranchReq.Request> {
    public static class Request {

        /**
         * IDs and names are separate fields and any of them may be left null; nothing here
         * requires one over another.
         */
        private String assignId;//机构ID
        private String assignName;//机构名称
        private String branchId;//网点ID
        private String branchName;//网点名称

        public String getAssignId() {
            return assignId;
        }

        public String getAssignName() {
            return assignName;
        }

        public String getBranchId() {
            return branchId;
        }

        public String getBranchName() {
            return branchName;
        }

        public void setAssignId(String assignId) {
            this.assignId = assignId;
        }

        public void setAssignName(String assignName) {
            this.assignName = assignName;
        }

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }
    }
}
