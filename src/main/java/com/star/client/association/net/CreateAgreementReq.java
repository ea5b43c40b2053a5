/*
 * Mutable holder for the user's id and token together with one item's bill type, service name,
 * count, unit, image, delivery time, freight, remarks and price, each exposed through a plain
 * getter and setter. It has no logic of its own.
 */
package com.star.client.association.net;

public class CreateAgreementReq {
    private String user_id;
    private String token;
    private String bill_type;
    private String service_name;
    /**
     * An int that stays 0 if it is never set.
     */
    private int count;
    private String unit;
    private String image;
    private String delivery_time;
    /**
     * Kept as a String, while price is a double.
     */
    private String freight;
    private String remarks;
    /**
     * A double that stays 0.0 if it is never set.
     */
    private double price;

    public String getBill_type() {
        return bill_type;
    }

    public int getCount() {
        return count;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public String getFreight() {
        return freight;
    }

    public String getImage() {
        return image;
    }

    public double getPrice() {
        return price;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getService_name() {
        return service_name;
    }

    public String getToken() {
        return token;
    }

    public String getUnit() {
        return unit;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setBill_type(String bill_type) {
        this.bill_type = bill_type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
