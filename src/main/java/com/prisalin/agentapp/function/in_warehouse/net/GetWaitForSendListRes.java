/*
 * Mirrors the reply to the pending-to-send list request as nested beans. Response is the envelope:
 * a numeric code, a message, a result flag and a DataBean. DataBean holds the paging totals and
 * the list of RowsBean, and each RowsBean describes one waiting shipment with its ID, company,
 * phone, pick-up code and creation time. These classes only hold values; no checking or conversion
 * is done here.
 */
package com.prisalin.agentapp.function.in_warehouse.net;

import com.star.client.common.net.ResponseBean;

import java.util.List;

/**
 * 功能：获取待发件列表
 */

public class GetWaitForSendListRes extends ResponseBean<GetWaitForSendListRes.Response> {
    public static class Response {

        /**
         * code, message and result are kept as separate fields, so a reader must decide for itself
         * which one signals success.
         */
        private int code;
        /**
         * Null when the reply carries no data block, so callers should check it before reading
         * pages, total or rows.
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
             * pages is the page count and total the record count across every page; rows holds
             * only the current page.
             */
            private int pages;
            private int total;
            /**
             * May be null or shorter than the requested page size on the last page; nothing here
             * fills it in.
             */
            private List<RowsBean> rows;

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
             * One waiting shipment as returned in the list.
             */
            public static class RowsBean {

                /**
                 * agentId and userId are ints here, while GetWaitForSendListReq sends them as
                 * strings, so values move between the two through text conversion.
                 */
                private int agentId;
                /**
                 * Kept as the raw string from the reply; no date parsing happens in this class.
                 */
                private String createTime;
                private int userId;
                private String shipmentId;
                private int idx;
                private String company;
                private String phone;
                /**
                 * Named pickUpCode here, while the upload requests in this package call the same
                 * value pickCode, so copying between them needs an explicit mapping.
                 */
                private String pickUpCode;

                public int getAgentId() {
                    return agentId;
                }

                public String getCompany() {
                    return company;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public int getIdx() {
                    return idx;
                }

                public String getPhone() {
                    return phone;
                }

                public String getPickUpCode() {
                    return pickUpCode;
                }

                public String getShipmentId() {
                    return shipmentId;
                }

                public int getUserId() {
                    return userId;
                }

                public void setAgentId(int agentId) {
                    this.agentId = agentId;
                }

                public void setCompany(String company) {
                    this.company = company;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setIdx(int idx) {
                    this.idx = idx;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }

                public void setPickUpCode(String pickUpCode) {
                    this.pickUpCode = pickUpCode;
                }

                public void setShipmentId(String shipmentId) {
                    this.shipmentId = shipmentId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }
            }
        }
    }
}
