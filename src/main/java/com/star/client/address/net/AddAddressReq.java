package com.star.client.address.net;

/**
 * @description 添加收货地址 Req
 * area is the province, city and county text ("A  B  C"), address the street and
 * house number; is_default is "1" for the default address, "0" otherwise.
 */
public class AddAddressReq {

    private String user_id;
    private String name;
    private String phone;
    private String address;
    private String area;
    private String postcode;
    private String is_default;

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
