/*
 * Response carrying a store's offline payment account: status and message give the outcome and
 * data holds the payee, bank and account.
 */
package com.star.client.ask.net;

/**
 * 商家线下收款信息 响应
 * Status "10001" means success.
 */
public class GetPaymentResp {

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
     * The store's offline payment account: payee name, bank and account number.
     */
    public static class DataBean {

        /**
         * The three account fields are text with getters only, so bank_account keeps any leading
         * zeros and is never treated as a number.
         */
        private String bank;
        private String bank_account;
        private String payment_name;

        public String getBank() {
            return bank;
        }

        public String getBank_account() {
            return bank_account;
        }

        public String getPayment_name() {
            return payment_name;
        }
    }
}
