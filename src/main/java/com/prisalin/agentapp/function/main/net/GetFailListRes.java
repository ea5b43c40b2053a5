/*
 * Typed answer to the fail-list query. Response carries result, code and message. Its DataBean
 * holds an int total and the rows, and each RowsBean describes one parcel with an int sid, a type,
 * an express company, a waybill number and an arrival time.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.client.common.net.ResponseBean;
import java.util.List;

/**
 * Answer of the app server: body {result, code, message[, data]}.
 */
public class GetFailListRes extends ResponseBean<GetFailListRes.Response> {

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

        public static class DataBean {

            private int total;
            /**
             * Holds null until assigned, so check it before iterating, even when result is true.
             */
            private List<RowsBean> rows;

            public int getTotal() {
                return total;
            }

            public List<RowsBean> getRows() {
                return rows;
            }

            public static class RowsBean {

                /**
                 * An int, the same element type that ReUploadReq's idArriveList and idSignList
                 * take.
                 */
                private int sid;
                private String type;
                private String company;
                private String shipmentId;
                private String arriveTime;

                public int getSid() {
                    return sid;
                }

                public String getType() {
                    return type;
                }

                /**
                 * Only type and company have setters; sid, shipmentId and arriveTime can be read
                 * but not set from outside.
                 */
                public void setType(String type) {
                    this.type = type;
                }

                public String getCompany() {
                    return company;
                }

                public void setCompany(String company) {
                    this.company = company;
                }

                public String getShipmentId() {
                    return shipmentId;
                }

                public String getArriveTime() {
                    return arriveTime;
                }
            }
        }
    }
}
