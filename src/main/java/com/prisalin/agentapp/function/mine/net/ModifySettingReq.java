/*
 * Request body for changing one setting. setModifySetting fills agentId from the current user and
 * passes its model and value arguments straight through as modelType and modelValue. It then posts
 * the request under the modifySetting action.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.client.common.net.RequestBean;

/**
 * 提交修改请求
 */
public class ModifySettingReq extends RequestBean<ModifySettingReq.ModifySettingRequest> {

    public static class ModifySettingRequest {

        private String agentId;
        private String modelType;
        private String modelValue;

        /**
         * Arguments run agentId, modelType, modelValue. All three are Strings, so the compiler
         * cannot catch a swapped pair.
         */
        public ModifySettingRequest(String agentId, String modelType, String modelValue) {
            this.agentId = agentId;
            this.modelType = modelType;
            this.modelValue = modelValue;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getModelType() {
            return modelType;
        }

        public String getModelValue() {
            return modelValue;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setModelType(String modelType) {
            this.modelType = modelType;
        }

        public void setModelValue(String modelValue) {
            this.modelValue = modelValue;
        }
    }
}
