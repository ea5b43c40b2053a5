/*
 * Carries the fields of a create-order request made from an offer on an inquiry, with the session
 * token and user id alongside; every value, including the quantity, is a plain String set through
 * its setter.
 */
package com.star.client.ask.net;

/**
 * 创建订单 请求 从询盘 进行的
 */
public class CreateAskOrderReq {
    private String address_id; //地址ID
    /**
     * Held as text, so any numeric check or conversion is left to whoever sets or reads it.
     */
    private String count; //数量
    private String offer_id; //报价
    private String remarks; //备注

    private String token; //TOKEN
    private String user_id; //用户ID

    public String getAddress_id() {
        return address_id;
    }

    public String getCount() {
        return count;
    }

    public String getOffer_id() {
        return offer_id;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
