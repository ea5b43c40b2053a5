/*
 * Holds the reply for one order's payment details: a status and message, plus a DataBean with the
 * payer's picture, name and phone, the amount due, the ordered service with its price and count,
 * and the store's bank payee. Callers read status first, then data, which stays null unless it was
 * set.
 */
package com.star.client.ask.net;

/**
 * 代付订单的支付信息 响应
 * Status "10001" means success.
 */
public class GetReplayOrderDetailResp {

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

    /**
     * Only data has a setter here; status and message have getters alone.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The payer asked for (head image, name, phone), the amount, the order line, and the store's offline payee account.
     */
    public static class DataBean {

        private String bank;
        private String bank_account;
        /**
         * count is an int and money a double, so both read 0 when never filled; price, like the
         * other fields, is text and stays null.
         */
        private int count;
        private String head_image;
        private double money; //应付金额
        private String payment_name; //收款人
        private String phone;
        private String price;
        private String remarks;
        private String service_name;
        private String store_name;
        private String user_name;

        public String getBank() {
            return bank;
        }

        public String getBank_account() {
            return bank_account;
        }

        public int getCount() {
            return count;
        }

        public String getHead_image() {
            return head_image;
        }

        public double getMoney() {
            return money;
        }

        public String getPayment_name() {
            return payment_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getPrice() {
            return price;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getService_name() {
            return service_name;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getUser_name() {
            return user_name;
        }

        /**
         * Only count, head_image and phone can be changed once the bean exists; the other fields
         * are read-only.
         */
        public void setCount(int count) {
            this.count = count;
        }

        public void setHead_image(String head_image) {
            this.head_image = head_image;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
