/*
 * Reply shape for the template list request. ResponseBean is typed to the nested Response, which
 * wraps a code, a message and a result flag around a DataBean page. The page holds a page count, a
 * total and a list of RowsBean, one per template. Only getters and setters exist, and nothing here
 * checks that these fields agree with each other.
 */
package com.prisalin.agentapp.function.sendsms.net;

import com.star.client.common.net.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 查询自定义模板列表
 */

public class SearchTemplatesRes extends ResponseBean<SearchTemplatesRes.Response> {
    /**
     * Carries its own code, message and result inside the ResponseBean wrapper. They are stored as
     * received, and no method here derives result from code or code from result.
     */
    public static class Response {

        private int code;
        /**
         * Null until setData is called; getData returns it with no default in its place.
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

        /**
         * One page of templates. pages and total are plain ints that stay 0 if never set, and in
         * that case rows stays null rather than becoming an empty list.
         */
        public static class DataBean {

            private int pages;
            private List<RowsBean> rows;
            private int total;

            public int getPages() {
                return pages;
            }

            public List<RowsBean> getRows() {
                return rows;
            }

            public int getTotal() {
                return total;
            }

            public void setPages(int pages) {
                this.pages = pages;
            }

            public void setRows(List<RowsBean> rows) {
                this.rows = rows;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            /**
             * One stored template. It is the only class in this reply that implements
             * Serializable, so a single row can be serialized on its own, while Response and
             * DataBean cannot be.
             */
            public static class RowsBean implements Serializable {

                /**
                 * agentId and userId arrive here as ints, whereas AddTemplateReq,
                 * SearchTemplatesReq and SetCurrentTemplateReq send them as strings, so comparing
                 * the two needs a conversion.
                 */
                private int agentId;
                /**
                 * Timestamps stay as the strings received; nothing here parses them.
                 */
                private String createTime;
                /**
                 * deleteFlag, enable and status are stored as raw ints; no code here gives meaning
                 * to their values.
                 */
                private int deleteFlag;
                private int enable;
                /**
                 * An int, matching the int templateId that setCurrentTemplate, updateTemplate and
                 * deleteTemplate in SendSmsNewNetManager accept, so it can be passed to them
                 * directly.
                 */
                private int id;
                private int status;
                private int sysUserId;
                private String templateContent;
                private String templateTitle;
                private int templateType;
                private String updateTime;
                private int userId;

                public int getAgentId() {
                    return agentId;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public int getDeleteFlag() {
                    return deleteFlag;
                }

                public int getEnable() {
                    return enable;
                }

                public int getId() {
                    return id;
                }

                public int getStatus() {
                    return status;
                }

                public int getSysUserId() {
                    return sysUserId;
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

                public String getUpdateTime() {
                    return updateTime;
                }

                public int getUserId() {
                    return userId;
                }

                public void setAgentId(int agentId) {
                    this.agentId = agentId;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setDeleteFlag(int deleteFlag) {
                    this.deleteFlag = deleteFlag;
                }

                public void setEnable(int enable) {
                    this.enable = enable;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public void setSysUserId(int sysUserId) {
                    this.sysUserId = sysUserId;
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

                public void setUpdateTime(String updateTime) {
                    this.updateTime = updateTime;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }
            }
        }
    }
}
