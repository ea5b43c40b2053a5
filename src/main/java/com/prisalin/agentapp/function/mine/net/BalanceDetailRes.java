/*
 * Reply shape for the balance detail query. A status envelope holding code, message and result
 * wraps a DataBean. DataBean holds one list of RowsBean entries plus the pages and total counts.
 * Every field has a plain getter and setter, so a reader fills it by setters and then walks
 * getData().getRows().
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.client.common.net.ResponseBean;

import java.util.List;

/**
 * 余额详情
 */
public class BalanceDetailRes extends ResponseBean<BalanceDetailRes.BalanceDetailResponse> {

    /**
     * Status envelope. Nothing here guarantees that data is set, so callers should check result
     * and code before reading it. An unset object field reads as null.
     */
    public static class BalanceDetailResponse {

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
         * Paging block. The rows list is not initialised here, so a reply without rows leaves
         * getRows() returning null rather than an empty list. Iterate only after a null check.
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
             * One detail entry. Amount and payment time arrive as strings, so any summing,
             * comparing or sorting must parse them first. A malformed value would fail at that
             * parse, not here.
             */
            public static class RowsBean {

                private String agentId;
                private String incomeType;
                private String paymentTime;
                private String totalAmount;

                public String getAgentId() {
                    return agentId;
                }

                public String getIncomeType() {
                    return incomeType;
                }

                public String getPaymentTime() {
                    return paymentTime;
                }

                public String getTotalAmount() {
                    return totalAmount;
                }

                public void setAgentId(String agentId) {
                    this.agentId = agentId;
                }

                public void setIncomeType(String incomeType) {
                    this.incomeType = incomeType;
                }

                public void setPaymentTime(String paymentTime) {
                    this.paymentTime = paymentTime;
                }

                public void setTotalAmount(String totalAmount) {
                    this.totalAmount = totalAmount;
                }
            }
        }
    }
}
