/*
 * Reply envelope with a message, a status string and a nested DataBean holding one agreement's
 * details. It mirrors GetAssociationResp, which the list fragment parses by checking the status
 * first, falling back to the message for a toast, and only then reading data. Everything is plain
 * getters and setters.
 */
package com.star.client.association.net;

public class GetAgreementDetailResp {
    private String message;
    /**
     * A string, like the status in GetAssociationResp, which the list fragment compares with
     * "10001".
     */
    private String status;
    /**
     * Stays null when it is never set, so callers need to check it before reading nested fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Carries the same item fields as CreateAgreementReq, without the user id and token, and adds
     * agreement_id and money.
     */
    public static class DataBean {
        private String agreement_id;
        /**
         * A separate amount from price; both are doubles that stay 0.0 if never set.
         */
        private double money;
        private String bill_type;
        private String service_name;
        private int count;
        private String unit;
        private String image;
        /**
         * Kept as an unparsed String, as are freight and remarks.
         */
        private String delivery_time;
        private String freight;
        private String remarks;
        private double price;

        public String getAgreement_id() {
            return agreement_id;
        }

        public String getBill_type() {
            return bill_type;
        }

        public int getCount() {
            return count;
        }

        public String getDelivery_time() {
            return delivery_time;
        }

        public String getFreight() {
            return freight;
        }

        public String getImage() {
            return image;
        }

        public double getMoney() {
            return money;
        }

        public double getPrice() {
            return price;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getService_name() {
            return service_name;
        }

        public String getUnit() {
            return unit;
        }

        public void setAgreement_id(String agreement_id) {
            this.agreement_id = agreement_id;
        }

        public void setBill_type(String bill_type) {
            this.bill_type = bill_type;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDelivery_time(String delivery_time) {
            this.delivery_time = delivery_time;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
