package com.star.client.mine.net;

/**
 * 修改用户信息 响应
 * Status "10001" means the avatar and nickname were saved; otherwise message says why not.
 */
public class UpdateUserInfoResp {

    private String message;
    private String status;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
