package com.star.client.mine.net;

/**
 * 修改密码 响应
 * Status "10001" means the new password is set; otherwise message says why not (e.g. a wrong
 * old password).
 */
public class ChangePwResp {

    private String message;
    private String status;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
