/*
 * Models the reply to the paged list query as an envelope of code, message and result flag, plus a
 * DataBean page holding pages, total and a list of RowsBean records. All the classes are plain
 * getter and setter holders with no logic, so missing values fall back to 0, false or null. Only
 * RowsBean implements Serializable, so single rows can go through Java serialization but the page
 * and the envelope cannot.
 */
package com.prisalin.agentapp.function.synotia.net;

import com.star.client.common.net.ResponseBean;

import java.io.Serializable;
import java.util.List;

public class QueryProblemRes extends ResponseBean<QueryProblemRes.Response> {

    public static class Response {

        private int code;
        /**
         * data may be null when never set, and getRows on it may also return null, so check both
         * before iterating.
         */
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

        public static class DataBean {

            /**
             * pages and total default to 0 when unset, the same value an empty result would carry.
             * rows.size() counts only the records on the current page.
             */
            private int pages;
            private int total;
            private List<RowsBean> rows;

            public int getPages() {
                return pages;
            }

            public int getTotal() {
                return total;
            }

            public List<RowsBean> getRows() {
                return rows;
            }

            public void setPages(int pages) {
                this.pages = pages;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public void setRows(List<RowsBean> rows) {
                this.rows = rows;
            }

            /**
             * Serializable works for the whole row because each field is an int or a String, and
             * both can be serialized. Adding a field of a type that can't be serialized would make
             * serializing a row throw NotSerializableException.
             */
            public static class RowsBean implements Serializable {

                /**
                 * Fields match GetProblemDetailRes.Response.DataBean plus createTime and
                 * updateTime. Ids and codes are ints here, unlike the String ids that the requests
                 * send.
                 */
                private int agentId;
                private int badTypeCode;
                private int badTypeId;
                private String company;
                private String createTime;
                private String desc;
                /**
                 * A String, the same type that GetProblemDetailReq sends for its idx.
                 */
                private String idx;
                private String remark;
                private String returnTime;
                private String shipId;
                /**
                 * status is an int, so comparing it with the manager's String constants WAIT_BACK
                 * or HAS_BACK needs a conversion first.
                 */
                private int status;
                private String submitTime;
                private String updateTime;

                public int getAgentId() {
                    return agentId;
                }

                public int getBadTypeCode() {
                    return badTypeCode;
                }

                public int getBadTypeId() {
                    return badTypeId;
                }

                public String getCompany() {
                    return company;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public String getDesc() {
                    return desc;
                }

                public String getIdx() {
                    return idx;
                }

                public String getRemark() {
                    return remark;
                }

                public String getReturnTime() {
                    return returnTime;
                }

                public String getShipId() {
                    return shipId;
                }

                public int getStatus() {
                    return status;
                }

                public String getSubmitTime() {
                    return submitTime;
                }

                public String getUpdateTime() {
                    return updateTime;
                }

                public void setAgentId(int agentId) {
                    this.agentId = agentId;
                }

                public void setBadTypeCode(int badTypeCode) {
                    this.badTypeCode = badTypeCode;
                }

                public void setBadTypeId(int badTypeId) {
                    this.badTypeId = badTypeId;
                }

                public void setCompany(String company) {
                    this.company = company;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public void setIdx(String idx) {
                    this.idx = idx;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public void setReturnTime(String returnTime) {
                    this.returnTime = returnTime;
                }

                public void setShipId(String shipId) {
                    this.shipId = shipId;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public void setSubmitTime(String submitTime) {
                    this.submitTime = submitTime;
                }

                public void setUpdateTime(String updateTime) {
                    this.updateTime = updateTime;
                }

            }
        }
    }
}
