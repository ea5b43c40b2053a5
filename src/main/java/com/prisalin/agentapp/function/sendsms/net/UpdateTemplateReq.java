/*
 * Request payload for editing an existing template's title and content, filled by
 * SendSmsNewNetManager.updateTemplate. It has no user id field, so only the agent id and the
 * template id go with the new text.
 */
package com.prisalin.agentapp.function.sendsms.net;

import com.star.client.common.net.RequestBean;

/**
 * 更新模板
 */

public class UpdateTemplateReq extends RequestBean<UpdateTemplateReq.Request> {
    public static class Request {
        private String agentId;
        /**
         * The int id picks which template the new title and content replace; 0 is sent if it is
         * never set.
         */
        private int id;
        private String templateContent;
        private String templateTitle;

        public String getAgentId() {
            return agentId;
        }

        public int getId() {
            return id;
        }

        public String getTemplateContent() {
            return templateContent;
        }

        public String getTemplateTitle() {
            return templateTitle;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTemplateContent(String templateContent) {
            this.templateContent = templateContent;
        }

        public void setTemplateTitle(String templateTitle) {
            this.templateTitle = templateTitle;
        }
    }
}
