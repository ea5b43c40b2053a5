/*
 * Request payload for adding a message template. The nested Request is the type argument of
 * RequestBean. SendSmsNewNetManager.addTemplate fills one with the current user's ids and the
 * caller's title and content, then attaches it to the bean with setData before sending it.
 */
package com.prisalin.agentapp.function.sendsms.net;

import com.star.client.common.net.RequestBean;

/**
 * 增加模板
 */

public class AddTemplateReq extends RequestBean<AddTemplateReq.Request> {
    public static class Request {
        private String agentId;
        private String templateContent; // 模板内容
        private String templateTitle; // 模板标题
        /**
         * An int, so it is 0 when never set; addTemplate also sets it to 0 explicitly.
         */
        private int templateType;
        private String userId;

        public String getAgentId() {
            return agentId;
        }

        public String getTemplateContent() {
            return templateContent;
        }

        public String getTemplateTitle() {
            return templateTitle;
        }

        public int getTemplateType() {
            return templateType;
        }

        public String getUserId() {
            return userId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setTemplateContent(String templateContent) {
            this.templateContent = templateContent;
        }

        public void setTemplateTitle(String templateTitle) {
            this.templateTitle = templateTitle;
        }

        public void setTemplateType(int templateType) {
            this.templateType = templateType;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
