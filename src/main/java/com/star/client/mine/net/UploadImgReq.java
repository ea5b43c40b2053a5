package com.star.client.mine.net;

/**
 * 上传图片 请求
 * Sent as the JSON part of the upload; content_type names what the file is for (e.g. "head").
 */
public class UploadImgReq {

    private String content_type;

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }
}
