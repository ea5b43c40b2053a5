/*
 * Request envelope for paging through an agent's address book. The nested Request carries the
 * agent, the entry type and the page position, and RequestBean wraps it with the action and
 * version that queryAddressBookRequest sets.
 */
package com.prisalin.agentapp.function.sendorders.net;

import com.star.client.common.net.RequestBean;

/**
 * @描述: 地址簿请求
 */

public class AddressBookQueryReq extends RequestBean<AddressBookQueryReq.Request> {

    /**
     * Every field is text. The caller converts its integer type, page number and page size with
     * String.valueOf before setting them.
     */
    public static class Request {
        private String agentId;
        private String pageNum;
        private String pageSize;
        private String type;

        public String getAgentId() {
            return agentId;
        }

        public String getPageNum() {
            return pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getType() {
            return type;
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

        public void setType(String type) {
            this.type = type;
        }
    }
}
