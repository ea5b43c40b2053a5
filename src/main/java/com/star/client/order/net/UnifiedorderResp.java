package com.star.client.order.net;

/**
 * 微信统一下单 响应
 * Status "10001" means success; data holds what the WeChat PayReq needs.
 */
public class UnifiedorderResp {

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
     * The prepay order: app id, merchant id, prepay id, nonce, timestamp and signature, all text.
     */
    public static class DataBean {

        private String appid;
        private String mch_id;
        private String nonce_str;
        private String prepay_id;
        private String sign;
        private String timestamp;

        public String getAppid() {
            return appid;
        }

        public String getMch_id() {
            return mch_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
