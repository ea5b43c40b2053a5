/*
 * Models the reply to the audit-state query that StoreStandardNetManager.getStoreState sends.
 * Response wraps a numeric code, a boolean result flag, a message and a DataBean payload. The
 * DataBean reports the apply-stage and check-stage audit outcomes separately, each as a state plus
 * a failure description, along with the agent's type and agentHeadCode. A caller reads the body,
 * then its data, then the per-stage fields.
 */
package com.prisalin.agentapp.function.standardization.net;

import com.star.client.common.net.ResponseBean;

/**
 * 查询审核状态
 */
public class StoreStateRes extends ResponseBean<StoreStateRes.Response> {

    public static class Response {

        /**
         * Numeric status from the server; nothing shown here interprets its values.
         */
        private int code;
        /**
         * Success flag; it defaults to false when absent, so a missing flag reads the same as a
         * failure.
         */
        private boolean result;
        // 返回信息描述
        private String message;

        /**
         * Audit details; this holder places no guarantee that it is non-null, so callers should
         * check before reading stage fields.
         */
        private DataBean data;

        public int getCode() {
            return code;
        }

        public DataBean getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /**
         * Separates the two audit stages, application and acceptance check. Each stage has its own
         * state string and its own failure reason, so a caller can show why one stage failed while
         * the other is unaffected.
         */
        public static class DataBean {

            // 申请审核状态
            private String applyAuditState;

            // 申请审核未通过原因
            private String applyAuditFailDesc;

            // 验收审核状态
            private String checkAuditState;

            // 验收审核未通过原因
            private String checkAuditFailDesc;

            // 网点类型
            private int agentType;

            /**
             * Returned alongside the audit states and kept as an opaque string.
             */
            private String agentHeadCode;

            public String getAgentHeadCode() {
                return agentHeadCode;
            }

            /**
             * agentType is a primitive int, so an absent value reads as 0 rather than null.
             */
            public int getAgentType() {
                return agentType;
            }

            public String getApplyAuditFailDesc() {
                return applyAuditFailDesc;
            }

            public String getApplyAuditState() {
                return applyAuditState;
            }

            public String getCheckAuditFailDesc() {
                return checkAuditFailDesc;
            }

            public String getCheckAuditState() {
                return checkAuditState;
            }

            public void setAgentHeadCode(String agentHeadCode) {
                this.agentHeadCode = agentHeadCode;
            }

            public void setAgentType(int agentType) {
                this.agentType = agentType;
            }

            public void setApplyAuditFailDesc(String applyAuditFailDesc) {
                this.applyAuditFailDesc = applyAuditFailDesc;
            }

            public void setApplyAuditState(String applyAuditState) {
                this.applyAuditState = applyAuditState;
            }

            public void setCheckAuditFailDesc(String checkAuditFailDesc) {
                this.checkAuditFailDesc = checkAuditFailDesc;
            }

            public void setCheckAuditState(String checkAuditState) {
                this.checkAuditState = checkAuditState;
            }
        }
    }
}
