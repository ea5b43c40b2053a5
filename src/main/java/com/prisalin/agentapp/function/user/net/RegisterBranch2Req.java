/*
 * Request for the step that submits institution and branch details: RequestBean is typed with the
 * nested Request, which holds the agent type, institution and branch IDs, branch name, contact
 * person and phone, and the user ID. Each value is stored exactly as passed to its setter, and any
 * field may stay null.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.client.common.net.RequestBean;

/**
 * 类描述：提交机构信息请求
 *
 */

public class RegisterBranch2Req extends RequestBean<RegisterBranch2Req.Request> {
    public static class Request {

        /**
         * Kept as a string like the other requests, although AgentTypeEnum.getValueByType returns
         * an int, so a looked-up value must be turned into text, for example 2 into "2".
         */
        private String agentType;//代理类型
        private String assignId;//机构ID
        private String branchId;//网点ID
        private String branchName;//网点名称
        private String branchPerson;//网点联系人
        private String branchPhone;//网点电话
        private String userId;//用户ID

        public String getAgentType() {
            return agentType;
        }

        public String getAssignId() {
            return assignId;
        }

        public String getBranchId() {
            return branchId;
        }

        public String getBranchName() {
            return branchName;
        }

        public String getBranchPerson() {
            return branchPerson;
        }

        public String getBranchPhone() {
            return branchPhone;
        }

        public String getUserId() {
            return userId;
        }

        public void setAgentType(String agentType) {
            this.agentType = agentType;
        }

        public void setAssignId(String assignId) {
            this.assignId = assignId;
        }

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public void setBranchPerson(String branchPerson) {
            this.branchPerson = branchPerson;
        }

        public void setBranchPhone(String branchPhone) {
            this.branchPhone = branchPhone;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
