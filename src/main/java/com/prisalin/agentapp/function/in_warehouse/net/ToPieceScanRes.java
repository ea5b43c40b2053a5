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

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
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

            public int getFailCount() {
                return failCount;
            }

            public List<String> getSuccessShipIds() {
                return successShipIds;
            }

            public List<FailItem> getFailItems() {
                return failItems;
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

            public void setCompany(String company) {
                this.company = company;
            }

            public String getReason() {
                return reason;
            }
        }
    }
}
