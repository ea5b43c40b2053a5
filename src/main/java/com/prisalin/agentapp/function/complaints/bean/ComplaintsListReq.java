/*
 * Payload for one page of the complaints list. The paging values are Strings rather than numbers,
 * and status "1" asks for pending complaints. The list adapter uses the same "1" to switch to its
 * pending layout.
 */
package com.prisalin.agentapp.function.complaints.bean;

import com.star.client.common.net.RequestBean;

/**
 * 功能：申诉列表请求
 */

public class ComplaintsListReq extends RequestBean<ComplaintsListReq.Request> {


    /**
     * agentId : 代理商id
     * pageNum : 页码
     * pageSize : 页的容量
     * status : 状态（1待处理）
     */
    public static class Request {

        private String agentId;

        /**
         * A String, so the caller supplies the page number already formatted as text.
         */
        private String pageNum;

        private String pageSize;

        private String status;

        public String getAgentId() {
            return agentId;
        }

        public String getPageNum() {
            return pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getStatus() {
            return status;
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

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
