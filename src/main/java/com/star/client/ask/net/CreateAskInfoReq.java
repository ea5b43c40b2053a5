/*
 * Request body for publishing an inquiry: the user's id and token, what is wanted and how many,
 * dates, payment and invoice choices, images, location and supplier range. Every value is a
 * String, including count and the coordinates, so numbers and dates travel as text and nothing
 * here checks them.
 */
package com.star.client.ask.net;

/**
 * 发布询价单 请求 (createAskInfo.do). image: the uploaded image paths joined by commas; range: the supplier distance label ("5km", "全国").
 */
public class CreateAskInfoReq {

    /**
     * bill_type, pay_type and the date fields are free text; nothing in this class limits them to
     * a fixed set of values.
     */
    private String bill_type; //发票类型
    /**
     * count is text, so any string passes through unchanged, and turning it into a number is left
     * to whoever reads it.
     */
    private String count; //数量
    private String delivery_time; //交货日期
    private String image; //图片
    /**
     * lat and lng, like delivery_time, off_time and range, have setters only, so this class lets
     * callers write them but not read them back.
     */
    private String lat;
    private String lng;
    private String name; //产品或服务
    private String off_time; //截止日期
    private String pay_type; //支付方式
    private String range; //供应商距离
    private String remarks; //描述
    private String token;
    private String user_id;

    public String getBill_type() {
        return bill_type;
    }

    public String getCount() {
        return count;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPay_type() {
        return pay_type;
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

    public void setBill_type(String bill_type) {
        this.bill_type = bill_type;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOff_time(String off_time) {
        this.off_time = off_time;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setRange(String range) {
        this.range = range;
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
