/*
 * Request body that rewrites one saved address: address_id selects which one, user_id names its
 * owner, and the remaining fields hold the values to store.
 */
package com.star.client.address.net;

/**
 * @description 编辑收货地址 Req
 * The same fields as AddAddressReq plus the id of the address to change.
 */
public class UpdateAddressReq {

    private String address_id;
    private String user_id;
    private String name;
    private String phone;
    private String address;
    /**
     * area and postcode have setters but no getters, so once set they can only be read by code
     * that reaches the fields directly, such as a reflection-based serializer.
     */
    private String area;
    private String postcode;
    /**
     * is_default holds its flag as text; any string is accepted here, so the caller decides which
     * value goes out.
     */
    private String is_default;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
