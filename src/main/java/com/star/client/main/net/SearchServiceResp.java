/*
 * Holds the parsed result of a service search: a status and message, plus a data block with a
 * total count, a page count, a string flag and the list of matching services. The service entries
 * reuse the service item type of the collection response, so a search hit has the same shape as a
 * collected service.
 */
package com.star.client.main.net;

import com.star.client.mine.net.MyCollectionResp;

import java.util.List;

public class SearchServiceResp {
    private DataBean data;
    private String message;
    private String status;

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Payload block; count and page_count keep the Java default of 0, and serviceList stays null,
     * for any field that is never set.
     */
    public static class DataBean {
        private int count;
        /**
         * hasService is kept as a raw string and is not interpreted anywhere in this class.
         */
        private String hasService;
        private int page_count;
        private List<MyCollectionResp.DataBean.ServiceListBeanX> serviceList;

        public int getCount() {
            return count;
        }

        public String getHasService() {
            return hasService;
        }

        public int getPage_count() {
            return page_count;
        }

        public List<MyCollectionResp.DataBean.ServiceListBeanX> getServiceList() {
            return serviceList;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setHasService(String hasService) {
            this.hasService = hasService;
        }

        public void setPage_count(int page_count) {
            this.page_count = page_count;
        }

        public void setServiceList(List<MyCollectionResp.DataBean.ServiceListBeanX> serviceList) {
            this.serviceList = serviceList;
        }
    }
}
