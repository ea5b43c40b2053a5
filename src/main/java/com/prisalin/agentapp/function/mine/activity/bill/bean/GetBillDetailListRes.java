/*
 * Holds the parsed reply of the bill detail list query as plain getter/setter beans. The
 * ResponseBean wrapper carries a Response body. Its DataBean holds the paging figures, two sums
 * and one RowsBean per bill row. No class here has logic, and any field that is never set keeps
 * its Java default: 0, 0.0, false or null.
 */
package com.prisalin.agentapp.function.mine.activity.bill.bean;

import com.star.client.common.net.ResponseBean;

import java.util.List;

/**
 * 功能描述：账单明细列表回参
 */
public class GetBillDetailListRes extends ResponseBean<GetBillDetailListRes.Response> {

    /**
     * Body of the reply. The result flag, code and message sit beside data. data is a reference
     * that stays null unless it is set, so a reader must check it before calling
     * getData().getRows().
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

        /**
         * One page of bill rows together with the paging figures that came with it. pages and
         * total are ints. sum1 and sum2 are doubles, so sums of money can carry binary rounding
         * error and should be rounded before display.
         */
        public static class DataBean {
            private int pages;
            private double sum1;
            private double sum2;
            private int total;
            /**
             * Stays null when never set, so a reader must tell an unset list apart from an empty
             * page before iterating.
             */
            private List<RowsBean> rows;

            public int getPages() {
                return pages;
            }

            public double getSum1() {
                return sum1;
            }

            public double getSum2() {
                return sum2;
            }

            public int getTotal() {
                return total;
            }

            /**
             * Returns the stored list itself and not a copy, so any change the caller makes to it
             * shows up in this bean.
             */
            public List<RowsBean> getRows() {
                return rows;
            }

            public void setPages(int pages) {
                this.pages = pages;
            }

            public void setSum1(double sum1) {
                this.sum1 = sum1;
            }

            public void setSum2(double sum2) {
                this.sum2 = sum2;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            /**
             * Keeps the caller's list reference, so later changes to that list are visible through
             * getRows.
             */
            public void setRows(List<RowsBean> rows) {
                this.rows = rows;
            }

            /**
             * One bill row. The ids, count, idx, payType and status are ints. The dates and times
             * are kept as plain strings, so any parsing or time zone handling is left to whoever
             * reads them.
             */
            public static class RowsBean {
                private int agentId;
                private int count;
                private String createTime;
                private int idx;
                private String outTradeNo;
                private String payDate;
                private String payDesc;
                private String payFailDesc;
                private String payMode;
                /**
                 * A double, so an amount such as 0.1 is not held exactly. Round or format it
                 * before showing or comparing it.
                 */
                private double payMoney;
                private String payNature;
                private int payType;
                private String phone;
                private String remark;
                private String source;
                private int status;
                private String tradeNo;
                private String updateTime;
                private int userId;

                public int getAgentId() {
                    return agentId;
                }

                public int getCount() {
                    return count;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public int getIdx() {
                    return idx;
                }

                public String getOutTradeNo() {
                    return outTradeNo;
                }

                public String getPayDate() {
                    return payDate;
                }

                public String getPayDesc() {
                    return payDesc;
                }

                public String getPayFailDesc() {
                    return payFailDesc;
                }

                public String getPayMode() {
                    return payMode;
                }

                public double getPayMoney() {
                    return payMoney;
                }

                public String getPayNature() {
                    return payNature;
                }

                public int getPayType() {
                    return payType;
                }

                public String getPhone() {
                    return phone;
                }

                public String getRemark() {
                    return remark;
                }

                public String getSource() {
                    return source;
                }

                public int getStatus() {
                    return status;
                }

                public String getTradeNo() {
                    return tradeNo;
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

                public void setCount(int count) {
                    this.count = count;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setIdx(int idx) {
                    this.idx = idx;
                }

                public void setOutTradeNo(String outTradeNo) {
                    this.outTradeNo = outTradeNo;
                }

                public void setPayDate(String payDate) {
                    this.payDate = payDate;
                }

                public void setPayDesc(String payDesc) {
                    this.payDesc = payDesc;
                }

                public void setPayFailDesc(String payFailDesc) {
                    this.payFailDesc = payFailDesc;
                }

                public void setPayMode(String payMode) {
                    this.payMode = payMode;
                }

                public void setPayMoney(double payMoney) {
                    this.payMoney = payMoney;
                }

                public void setPayNature(String payNature) {
                    this.payNature = payNature;
                }

                public void setPayType(int payType) {
                    this.payType = payType;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public void setSource(String source) {
                    this.source = source;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public void setTradeNo(String tradeNo) {
                    this.tradeNo = tradeNo;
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
