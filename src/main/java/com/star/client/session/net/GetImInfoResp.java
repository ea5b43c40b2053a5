package com.star.client.session.net;

/**
 * 根据手机号查询IM账号 响应
 * Status "10001" means the phone belongs to a user; data then names that user's IM account.
 */
public class GetImInfoResp {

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
     * The user found: accid is the IM account, head_image the avatar address.
     */
    public static class DataBean {

        private String accid;
        private String head_image;
        private String user_name;

        public String getAccid() {
            return accid;
        }

        public String getHead_image() {
            return head_image;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setHead_image(String head_image) {
            this.head_image = head_image;
        }
    }
}
