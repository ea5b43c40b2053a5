package com.prisalin.agentapp.function.delivery.net;

import com.star.client.common.net.ResponseBean;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import java.util.List;

/**
 * Answer of the app server: body {result, code, message[, data]}.
 */
public class DeliveryRes extends ResponseBean<DeliveryRes.DeliveryResponse> {

    public static class DeliveryResponse {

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

        public static class DataBean {

            private int total;
            private List<OrderDetailInfo> rows;

            public int getTotal() {
                return total;
            }

            public List<OrderDetailInfo> getRows() {
                return rows;
            }
        }
    }
}
