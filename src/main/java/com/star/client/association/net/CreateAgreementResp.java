/*
 * Holds the reply to creating an agreement: status, message and a DataBean whose only field is the
 * new agreement_id.
 */
package com.star.client.association.net;

/**
 * 创建协单 响应
 * Status "10001" means success.
 */
public class CreateAgreementResp {

    private DataBean data;
    private String message;
    private String status;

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

    /**
     * The new agreement.
     */
    public static class DataBean {

        /**
         * Read-only in this class; getData returns null until setData supplies a bean.
         */
        private String agreement_id;

        public String getAgreement_id() {
            return agreement_id;
        }
    }
}
