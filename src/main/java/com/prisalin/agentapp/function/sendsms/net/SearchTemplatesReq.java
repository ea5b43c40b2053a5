/*
 * Request payload for listing the user's own templates page by page.
 * SendSmsNewNetManager.searchTemplates fills it from the current user's info and the caller's
 * paging values.
 */
package com.prisalin.agentapp.function.sendsms.net;

import com.star.client.common.net.RequestBean;

/**
 * 查询自定义模板列表
 */

public class SearchTemplatesReq extends RequestBean<SearchTemplatesReq.Request> {
    public static class Request {
        private String agentId;
        /**
         * Both paging values are strings and are passed through unchanged from the arguments of
         * searchTemplates. Nothing here parses or range-checks them.
         */
        private String pageNum;
        private String pageSize;
        private String userId;

        public String getAgentId() {
            return agentId;
        }

        public String getPageNum() {
            return pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getUserId() {
            return userId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
