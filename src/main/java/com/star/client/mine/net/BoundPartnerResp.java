package com.star.client.mine.net;

/**
 * 绑定推荐人 响应
 * Status "10001" means the referrer is bound; otherwise message says why not.
 */
public class BoundPartnerResp {

    private String message;
    private String status;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
