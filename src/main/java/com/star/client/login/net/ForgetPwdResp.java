package com.star.client.login.net;

/**
 * 找回密码 响应
 * Status "10001" with data means the new password is set; data names the account it was set on.
 */
public class ForgetPwdResp {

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
     * The account whose password changed: its user id and phone.
     */
    public static class DataBean {

        private String user_id;
        private String phone;

        public String getPhone() {
            return phone;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
