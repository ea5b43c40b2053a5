/*
 * A single service entry with store, category, quantity, price and remarks, plus two boolean
 * flags, isChecked and isAllChecked, that keep selection state next to the data. Count and price
 * are Strings, so arithmetic needs parsing first. It implements Serializable, so an item can pass
 * through Java serialization together with its flags.
 */
package com.star.client.order.net;

import java.io.Serializable;

public class ServiceItem implements Serializable {
    /**
     * service_id : 服务id
     * service_name : 服务名字
     * bill_id : 订单项id
     * service_image : 服务图片
     * count : 数量
     * service_price : 服务单价
     */

    private String service_id;
    private String service_name;
    private String service_image;
    /**
     * Text such as "3"; parse before multiplying by service_price, e.g. "3" and "12.5" give 37.5.
     */
    private String count;
    private String service_price;
    private String bill_id;
    private String service_type_id;
    private String store_id;
    private String remarks;
    private String delivery_time;
    /**
     * Kept next to store_id, so an item carries its store name as well as its store id.
     */
    private String store_name;
    private String service_category;
    /**
     * Selection flag for this item; false by default as a primitive boolean and changed only
     * through setChecked.
     */
    private boolean isChecked;
    /**
     * Separate from isChecked; setting one never changes the other, so any rule tying item
     * selection to whole-group selection must be kept by the caller.
     */
    private boolean isAllChecked;

    public boolean isAllChecked() {
        return isAllChecked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAllChecked(boolean allChecked) {
        isAllChecked = allChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getBill_id() {
        return bill_id;
    }

    public String getCount() {
        return count;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getService_category() {
        return service_category;
    }

    public String getService_type_id() {
        return service_type_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setService_category(String service_category) {
        this.service_category = service_category;
    }

    public void setService_type_id(String service_type_id) {
        this.service_type_id = service_type_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getService_id() {
        return service_id;
    }

    public String getService_image() {
        return service_image;
    }

    public String getService_name() {
        return service_name;
    }

    public String getService_price() {
        return service_price;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public void setService_image(String service_image) {
        this.service_image = service_image;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public void setService_price(String service_price) {
        this.service_price = service_price;
    }
}
