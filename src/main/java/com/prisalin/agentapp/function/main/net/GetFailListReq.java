/*
 * Paged request for one agent's fail list. agentId, pageNum and pageSize are all strings, and each
 * can only be set through its setter.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action aapp.agentAppServer.failList.
 */
public class GetFailListReq extends RequestBean<GetFailListReq.Request> {

    public static class Request {

        private String agentId;
        /**
         * Page number and size go as strings, so the caller converts them; for example, page 1
         * with 20 rows is "1" and "20".
         */
        private String pageNum;
        private String pageSize;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }
    }
}
