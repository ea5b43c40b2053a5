package com.star.client.session.net;

/**
 * 根据手机号查询IM账号 请求
 * Sent as JSON by SearchIMContactActivity; phone is the number typed in.
 */
public class GetImInfoReq {

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
