/*
 * Holds seven string values for a paged request, agentId, state, pageNum, pageSize, accountPhone,
 * company and date, as RequestBean's type argument. DeliveryRequest is built through its
 * constructor and can be changed afterwards through setters.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.client.common.net.RequestBean;

public class DeliveryReq extends RequestBean<DeliveryReq.DeliveryRequest> {

    public static class DeliveryRequest{

        private String agentId;
        private String state;
        /**
         * Paging values are kept as strings, so a caller with int page numbers converts them, for
         * example String.valueOf(1), before setting them.
         */
        private String pageNum;
        private String pageSize;
        private String accountPhone;
        private String company;
        private String date;

        /**
         * This is the only constructor, so new DeliveryRequest() does not compile and every value
         * must be passed in this exact order. All seven parameters are Strings, so swapping two of
         * them, such as pageNum and pageSize, still compiles and silently sends the wrong values;
         * null is stored as given.
         */
        public DeliveryRequest(String agentId, String state, String pageNum, String pageSize, String accountPhone, String company, String date) {
            this.agentId = agentId;
            this.state = state;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
            this.accountPhone = accountPhone;
            this.company = company;
            this.date = date;
        }

        public String getAccountPhone() {
            return accountPhone;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getCompany() {
            return company;
        }

        public String getDate() {
            return date;
        }

        public String getPageNum() {
            return pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getState() {
            return state;
        }

        public void setAccountPhone(String accountPhone) {
            this.accountPhone = accountPhone;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
