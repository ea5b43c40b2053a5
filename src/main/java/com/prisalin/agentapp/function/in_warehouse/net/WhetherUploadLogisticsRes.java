package com.prisalin.agentapp.function.in_warehouse.net;

import com.star.client.common.net.ResponseBean;

/**
 * Answer of arriveShipToLogisticsRecord: whether the choice to report arrivals to the
 * logistics trace was saved.
 */
public class WhetherUploadLogisticsRes extends ResponseBean<WhetherUploadLogisticsRes.Response> {

    public static class Response {

        private boolean result;
        private int code;
        private String message;

        public boolean isResult() {
            return result;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
