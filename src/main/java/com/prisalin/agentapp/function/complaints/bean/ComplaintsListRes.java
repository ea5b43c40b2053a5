/*
 * List response grouped by date: data holds one DataBean per date, each with a count and its
 * records. Every RecordListBean field has a same-named field in ComplaintsBean, which also carries
 * date and count. One ComplaintsBean can therefore hold a record together with its group's date
 * and count for the list adapter. code, message and result sit beside data, and nothing here
 * checks them.
 */
package com.prisalin.agentapp.function.complaints.bean;

import com.star.client.common.net.ResponseBean;

import java.util.List;

/**
 * 功能：投诉列表响应
 */

public class ComplaintsListRes extends ResponseBean<ComplaintsListRes.Response> {


    public static class Response {

        private int code;

        private String message;

        private boolean result;

        /**
         * Null until set. Each element is one date group, not one complaint.
         */
        private List<DataBean> data;


        public int getCode() {
            return code;
        }

        public List<DataBean> getData() {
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

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /**
         * One date group. count is a separate field, and nothing here ties it to the size of
         * recordList.
         */
        public static class DataBean {

            private String date;

            private int count;

            private List<RecordListBean> recordList;

            public int getCount() {
                return count;
            }

            public String getDate() {
                return date;
            }

            public List<RecordListBean> getRecordList() {
                return recordList;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public void setRecordList(List<RecordListBean> recordList) {
                this.recordList = recordList;
            }

            /**
             * One complaint within a group, with an int idx. Its company, complaintType and
             * remainTime match the ComplaintsBean fields that the list adapter maps to a company
             * name, an icon and a remaining-time label.
             */
            public static class RecordListBean {

                private int idx;

                private String shipmentId;

                private String complaintType;

                private String company;

                private String outTime;


                private String complaintTime;

                /**
                 * The list's pending row shows a remaining time only when it has the form "h:m:s".
                 */
                private String remainTime;

                public String getCompany() {
                    return company;
                }

                public String getComplaintTime() {
                    return complaintTime;
                }

                public String getComplaintType() {
                    return complaintType;
                }

                public int getIdx() {
                    return idx;
                }

                public String getOutTime() {
                    return outTime;
                }

                public String getRemainTime() {
                    return remainTime;
                }

                public String getShipmentId() {
                    return shipmentId;
                }

                public void setCompany(String company) {
                    this.company = company;
                }

                public void setComplaintTime(String complaintTime) {
                    this.complaintTime = complaintTime;
                }

                public void setComplaintType(String complaintType) {
                    this.complaintType = complaintType;
                }


                public void setIdx(int idx) {
                    this.idx = idx;
                }

                public void setOutTime(String outTime) {
                    this.outTime = outTime;
                }

                public void setRemainTime(String remainTime) {
                    this.remainTime = remainTime;
                }

                public void setShipmentId(String shipmentId) {
                    this.shipmentId = shipmentId;
                }
            }
        }
    }

}
