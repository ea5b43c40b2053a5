/*
 * Holds the parsed reply to a lookup of parcels by pickup code: ResponseBean is parameterised with
 * the nested Response, whose data field carries one page of OrderDetailInfo records plus paging
 * details. Both nested types are plain getter/setter holders with no logic, so any check on code,
 * result or an empty page falls to the caller.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.client.common.net.ResponseBean;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;

import java.util.List;

/**
 * Class: 根据取件码查询快件信息的响应
 *
 */

public class TakeCodeQueryRes extends ResponseBean<TakeCodeQueryRes.Response> {
    /**
     * Envelope of the reply: code and result report the outcome, message carries its text, and
     * data holds the page; nothing here gives data a default, so it stays null until setData is
     * called.
     */
    public static class Response {
        private int code;
        private DataBean data;
        private String message;
        private boolean result;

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
    }

    /**
     * Unlike Response, this is a non-static inner class, so creating one in Java code needs an
     * enclosing TakeCodeQueryRes instance, as in outer.new DataBean().
     */
    public class DataBean {
        /**
         * Most paging values are kept as strings, and only pageCount is an int and last a boolean,
         * so callers must parse currentPage, totalCount, pageSize and the page numbers before any
         * arithmetic, and hasNext and hasPrev are strings rather than flags.
         */
        private String currentPage;
        private String hasNext;
        private String hasPrev;
        private boolean last;
        private String nextPage;
        private int pageCount;
        private String pageSize;
        private String prevPage;
        private String totalCount;
        /**
         * The parcels of this page; left null until setContent is called, so readers need a null
         * check before iterating.
         */
        private List<OrderDetailInfo> content;

        public List<OrderDetailInfo> getContent() {
            return content;
        }

        public String getCurrentPage() {
            return currentPage;
        }

        public String getHasNext() {
            return hasNext;
        }

        public String getHasPrev() {
            return hasPrev;
        }

        public String getNextPage() {
            return nextPage;
        }

        public int getPageCount() {
            return pageCount;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getPrevPage() {
            return prevPage;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public boolean isLast() {
            return last;
        }

        public void setContent(List<OrderDetailInfo> content) {
            this.content = content;
        }

        public void setCurrentPage(String currentPage) {
            this.currentPage = currentPage;
        }

        public void setHasNext(String hasNext) {
            this.hasNext = hasNext;
        }

        public void setHasPrev(String hasPrev) {
            this.hasPrev = hasPrev;
        }

        public void setLast(boolean last) {
            this.last = last;
        }

        public void setNextPage(String nextPage) {
            this.nextPage = nextPage;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public void setPrevPage(String prevPage) {
            this.prevPage = prevPage;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }
    }
}
