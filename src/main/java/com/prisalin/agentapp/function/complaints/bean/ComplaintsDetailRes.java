/*
 * Detail response for one complaint. Response wraps a code, a message and a result flag around a
 * single DataBean, which holds the complaint's fields and its processing history. ScheduleAdapter
 * takes processList, draws its first entry highlighted, and expects each processTime to hold a
 * date and a time separated by one space.
 */
package com.prisalin.agentapp.function.complaints.bean;

import com.star.client.common.net.ResponseBean;

import java.util.List;

/**
 * 功能：投诉详情响应
 */

public class ComplaintsDetailRes extends ResponseBean<ComplaintsDetailRes.Response> {


    /**
     * Plain holder for the parsed body; nothing here checks result or code before data is read.
     */
    public static class Response {

        private int code;
        private String message;
        private boolean result;
        /**
         * A single object, unlike the list response, whose data is a list of date groups.
         */
        private DataBean data;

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
         * Holds all of one complaint's detail fields. idx is an int here, while the request
         * payloads carry it as a String.
         */
        public static class DataBean {

            private int idx;

            private String shipmentId;

            private String status;

            private String complaintType;

            private String complaintName;

            private String complaintPhone;

            private String complaintTime;

            private String outTime;

            /**
             * Kept as text. The list's pending row shows its same-named field only in "h:m:s"
             * form, but nothing in this class checks the format.
             */
            private String remainTime;

            // 投诉内容
            private String complaintContent;

            private String receiverName;

            private String receiverPhone;

            /**
             * A primitive, so it reads false until it is set.
             */
            private boolean callFlag;

            /**
             * Null until set, and ScheduleAdapter.updateData needs a non-null list. Entries are
             * shown in list order: index 0 is highlighted with no line above it, and the last
             * entry has no line below it.
             */
            private List<ProcessListBean> processList;

            public String getComplaintContent() {
                return complaintContent;
            }

            public String getComplaintName() {
                return complaintName;
            }

            public String getComplaintPhone() {
                return complaintPhone;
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

            public List<ProcessListBean> getProcessList() {
                return processList;
            }

            public String getReceiverName() {
                return receiverName;
            }

            public String getReceiverPhone() {
                return receiverPhone;
            }

            public String getRemainTime() {
                return remainTime;
            }

            public String getShipmentId() {
                return shipmentId;
            }

            public String getStatus() {
                return status;
            }

            public boolean isCallFlag() {
                return callFlag;
            }

            public void setCallFlag(boolean callFlag) {
                this.callFlag = callFlag;
            }

            public void setComplaintContent(String complaintContent) {
                this.complaintContent = complaintContent;
            }

            public void setComplaintName(String complaintName) {
                this.complaintName = complaintName;
            }

            public void setComplaintPhone(String complaintPhone) {
                this.complaintPhone = complaintPhone;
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

            public void setProcessList(List<ProcessListBean> processList) {
                this.processList = processList;
            }

            public void setReceiverName(String receiverName) {
                this.receiverName = receiverName;
            }

            public void setReceiverPhone(String receiverPhone) {
                this.receiverPhone = receiverPhone;
            }

            public void setRemainTime(String remainTime) {
                this.remainTime = remainTime;
            }

            public void setShipmentId(String shipmentId) {
                this.shipmentId = shipmentId;
            }


            public void setStatus(String status) {
                this.status = status;
            }

            /**
             * One timeline step: its content text and its time string.
             */
            public static class ProcessListBean {

                private String processContent;

                /**
                 * ScheduleAdapter splits this on spaces and shows it only when there are exactly
                 * two parts, with the date first and the time second.
                 */
                private String processTime;

                public String getProcessContent() {
                    return processContent;
                }

                public String getProcessTime() {
                    return processTime;
                }

                public void setProcessContent(String processContent) {
                    this.processContent = processContent;
                }

                public void setProcessTime(String processTime) {
                    this.processTime = processTime;
                }
            }
        }
    }

}
