/*
 * Request body that names one address to delete by its address_id, together with the user_id of
 * the user it belongs to.
 */
package com.star.client.address.net;

/**
 * @description 删除收货地址 Req
 */
public class DeleteAddressReq {

    private String user_id;
    private String address_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }
}
