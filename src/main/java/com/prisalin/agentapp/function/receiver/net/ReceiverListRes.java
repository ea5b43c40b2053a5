package com.prisalin.agentapp.function.receiver.net;

import com.star.client.common.net.ResponseBean;
import java.io.Serializable;
import java.util.List;

/**
 * Answer of the app server: body {result, code, message[, data]}.
 */
public class ReceiverListRes extends ResponseBean<ReceiverListRes.ReceiverListResponse> {

    public static class ReceiverListResponse {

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

        public static class DataBean {

            private int total;
            private List<RowsBean> rows;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public List<RowsBean> getRows() {
                return rows;
            }

            public void setRows(List<RowsBean> rows) {
                this.rows = rows;
            }

            public static class RowsBean implements Serializable {

                private String orderNo;
                private String shipmentId;
                private String expressCompany;
                private String deliverState;
                private String payState;
                private String rejectSms;
                private double price;
                private String weight;
                private String goods;
                private String insurance;
                private String says;
                private String scanTime;
                private String senderName;
                private String senderPhone;
                private String senderProvince;
                private String senderCity;
                private String senderCounty;
                private String senderAddress;
                private String receiverName;
                private String receiverPhone;
                private String receiverProvince;
                private String receiverCity;
                private String receiverCounty;
                private String receiverAddress;

                public String getOrderNo() {
                    return orderNo;
                }

                public void setOrderNo(String orderNo) {
                    this.orderNo = orderNo;
                }

                public String getShipmentId() {
                    return shipmentId;
                }

                public void setShipmentId(String shipmentId) {
                    this.shipmentId = shipmentId;
                }

                public String getExpressCompany() {
                    return expressCompany;
                }

                public void setExpressCompany(String expressCompany) {
                    this.expressCompany = expressCompany;
                }

                public String getDeliverState() {
                    return deliverState;
                }

                public void setDeliverState(String deliverState) {
                    this.deliverState = deliverState;
                }

                public String getPayState() {
                    return payState;
                }

                public void setPayState(String payState) {
                    this.payState = payState;
                }

                public String getRejectSms() {
                    return rejectSms;
                }

                public void setRejectSms(String rejectSms) {
                    this.rejectSms = rejectSms;
                }

                public double getPrice() {
                    return price;
                }

                public void setPrice(double price) {
                    this.price = price;
                }

                public String getWeight() {
                    return weight;
                }

                public void setWeight(String weight) {
                    this.weight = weight;
                }

                public String getGoods() {
                    return goods;
                }

                public void setGoods(String goods) {
                    this.goods = goods;
                }

                public String getInsurance() {
                    return insurance;
                }

                public void setInsurance(String insurance) {
                    this.insurance = insurance;
                }

                public String getSays() {
                    return says;
                }

                public void setSays(String says) {
                    this.says = says;
                }

                public String getScanTime() {
                    return scanTime;
                }

                public void setScanTime(String scanTime) {
                    this.scanTime = scanTime;
                }

                public String getSenderName() {
                    return senderName;
                }

                public void setSenderName(String senderName) {
                    this.senderName = senderName;
                }

                public String getSenderPhone() {
                    return senderPhone;
                }

                public void setSenderPhone(String senderPhone) {
                    this.senderPhone = senderPhone;
                }

                public String getSenderProvince() {
                    return senderProvince;
                }

                public void setSenderProvince(String senderProvince) {
                    this.senderProvince = senderProvince;
                }

                public String getSenderCity() {
                    return senderCity;
                }

                public void setSenderCity(String senderCity) {
                    this.senderCity = senderCity;
                }

                public String getSenderCounty() {
                    return senderCounty;
                }

                public void setSenderCounty(String senderCounty) {
                    this.senderCounty = senderCounty;
                }

                public String getSenderAddress() {
                    return senderAddress;
                }

                public void setSenderAddress(String senderAddress) {
                    this.senderAddress = senderAddress;
                }

                public String getReceiverName() {
                    return receiverName;
                }

                public void setReceiverName(String receiverName) {
                    this.receiverName = receiverName;
                }

                public String getReceiverPhone() {
                    return receiverPhone;
                }

                public void setReceiverPhone(String receiverPhone) {
                    this.receiverPhone = receiverPhone;
                }

                public String getReceiverProvince() {
                    return receiverProvince;
                }

                public void setReceiverProvince(String receiverProvince) {
                    this.receiverProvince = receiverProvince;
                }

                public String getReceiverCity() {
                    return receiverCity;
                }

                public void setReceiverCity(String receiverCity) {
                    this.receiverCity = receiverCity;
                }

                public String getReceiverCounty() {
                    return receiverCounty;
                }

                public void setReceiverCounty(String receiverCounty) {
                    this.receiverCounty = receiverCounty;
                }

                public String getReceiverAddress() {
                    return receiverAddress;
                }

                public void setReceiverAddress(String receiverAddress) {
                    this.receiverAddress = receiverAddress;
                }
            }
        }
    }
}
