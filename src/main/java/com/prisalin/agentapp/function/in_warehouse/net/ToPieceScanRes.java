package com.prisalin.agentapp.function.in_warehouse.net;

import com.star.client.common.net.ResponseBean;

import java.util.List;

/**
 * Answer of arriveShip: how many of the scanned parcels the station took in, and why the
 * others were refused.
 */
public class ToPieceScanRes extends ResponseBean<ToPieceScanRes.Response> {

    public static class Response {

        private boolean result;
        private int code;
        private String message;
        private DataBean data;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /** The outcome of the batch. */
        public static class DataBean {
            private int successCount;
            private int failCount;
            /** SMS notices sent at arrival. */
            private int smsCount;
            /** The waybills taken in. */
            private List<String> successShipIds;
            /** The waybills refused, with the reason. */
            private List<FailItem> failItems;

            public int getSuccessCount() {
                return successCount;
            }

            public void setSuccessCount(int successCount) {
                this.successCount = successCount;
            }

            public int getFailCount() {
                return failCount;
            }

            public void setFailCount(int failCount) {
                this.failCount = failCount;
            }

            public int getSmsCount() {
                return smsCount;
            }

            public void setSmsCount(int smsCount) {
                this.smsCount = smsCount;
            }

            public List<String> getSuccessShipIds() {
                return successShipIds;
            }

            public void setSuccessShipIds(List<String> successShipIds) {
                this.successShipIds = successShipIds;
            }

            public List<FailItem> getFailItems() {
                return failItems;
            }

            public void setFailItems(List<FailItem> failItems) {
                this.failItems = failItems;
            }
        }

        /** One refused waybill. */
        public static class FailItem {
            private String shipId;
            private String company;
            private String reason;

            public String getShipId() {
                return shipId;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }
        }
    }
}
