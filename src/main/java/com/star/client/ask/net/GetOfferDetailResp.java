/*
 * Holds the reply for one offer's details: a status and message next to a data payload that Gson
 * fills from JSON by field name. Both the outer class and the nested DataBean implement
 * Serializable, so a parsed reply can be written out whole, for example as an Intent extra. Most
 * payload values are kept as Strings; only distance and price are doubles, and the images arrive
 * as a List of Strings.
 */
package com.star.client.ask.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 获取报价详情  响应 询盘
 */
public class GetOfferDetailResp implements Serializable{
    /**
     * Stays null if the JSON has no data key, since Gson only sets fields it finds; readers need
     * to check it before use.
     */
    private DataBean data;
    private String message;
    /**
     * Kept as a String, so any status check compares text rather than a number.
     */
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

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Must itself be Serializable: the outer class keeps a DataBean in a field, and serializing
     * the outer object would otherwise throw NotSerializableException.
     */
    public static class DataBean  implements Serializable{
        private String ask_id; //询价单ID
        private String ask_name; //询价单名字
        private String ask_remarks; //询价单描述
        private String bill_type; //税票类型
        /**
         * Times are kept as raw Strings; nothing here parses or checks them.
         */
        private String create_time;
        private String delivery_time; //交货时间
        /**
         * Doubles default to 0.0 when the key is missing, so a zero distance or price cannot be
         * told apart from an absent one.
         */
        private double distance; //距离
        /**
         * The JSON key is "float", a Java keyword, so the annotation maps it onto floatX; without
         * the annotation Gson would look for a "floatX" key instead and leave this field null.
         */
        @SerializedName("float")
        private String floatX; //浮动
        private String freight; //运费
        private String im_code;
        private String logo;
        private String name;
        private String off_time;
        private String offer_id;
        private String pay_type;
        private String phone;
        /**
         * Gson builds this list from a JSON array and leaves it null when the key is absent, so an
         * empty array and a missing key differ.
         */
        private List<String> image;
        private double price; //报价
        private String remarks;
        private String service_id;
        private String store_id;
        private String store_name;
        private String user_id;

        public String getAsk_id() {
            return ask_id;
        }

        public String getAsk_name() {
            return ask_name;
        }

        public String getAsk_remarks() {
            return ask_remarks;
        }

        public String getBill_type() {
            return bill_type;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getDelivery_time() {
            return delivery_time;
        }

        public double getDistance() {
            return distance;
        }

        /**
         * Returns the value read from the "float" key.
         */
        public String getFloatX() {
            return floatX;
        }

        public String getFreight() {
            return freight;
        }

        public List<String> getImage() {
            return image;
        }

        public String getIm_code() {
            return im_code;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getOff_time() {
            return off_time;
        }

        public String getOffer_id() {
            return offer_id;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getPhone() {
            return phone;
        }

        public double getPrice() {
            return price;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getService_id() {
            return service_id;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getUser_id() {
            return user_id;
        }

        /**
         * Gson sets fields directly, so setters like this one matter only to code that builds or
         * edits a DataBean by hand.
         */
        public void setAsk_id(String ask_id) {
            this.ask_id = ask_id;
        }

        public void setAsk_name(String ask_name) {
            this.ask_name = ask_name;
        }

        public void setAsk_remarks(String ask_remarks) {
            this.ask_remarks = ask_remarks;
        }

        public void setBill_type(String bill_type) {
            this.bill_type = bill_type;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setDelivery_time(String delivery_time) {
            this.delivery_time = delivery_time;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public void setFloatX(String floatX) {
            this.floatX = floatX;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public void setIm_code(String im_code) {
            this.im_code = im_code;
        }

        public void setImage(List<String> image) {
            this.image = image;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOff_time(String off_time) {
            this.off_time = off_time;
        }

        public void setOffer_id(String offer_id) {
            this.offer_id = offer_id;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
