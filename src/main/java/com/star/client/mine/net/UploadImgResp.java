package com.star.client.mine.net;

/**
 * 上传图片 响应
 * Status "10001" means success. A numeric status in the JSON is read as its text, so callers
 * may compare String.valueOf(getStatus()) with "10001".
 */
public class UploadImgResp {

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
     * The stored file: full_path is its address.
     */
    public static class DataBean {

        private String full_path;

        public String getFull_path() {
            return full_path;
        }
    }
}
