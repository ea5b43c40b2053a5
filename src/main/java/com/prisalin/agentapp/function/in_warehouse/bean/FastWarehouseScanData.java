/*
 * Serializable holder for one quick warehouse scan: the recipient phone, the express company name
 * and the pickup code. The no-argument constructor leaves all three fields null, and the
 * three-argument one sets them all; nothing is validated.
 */
package com.prisalin.agentapp.function.in_warehouse.bean;

import java.io.Serializable;

public class FastWarehouseScanData implements Serializable {

    private String phone;       // 收件人手机号码
    private String expressName; // 快递公司名称
    private String pickCode;    // 取件码


    public FastWarehouseScanData() {

    }

    public String getExpressName() {
        return expressName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPickCode() {
        return pickCode;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPickCode(String pickCode) {
        this.pickCode = pickCode;
    }

    /**
     * The arguments are taken in the order phone, expressName, pickCode; since all three are
     * Strings, swapping two of them still compiles.
     */
    public FastWarehouseScanData(String phone, String expressName, String pickCode) {

        this.phone = phone;
        this.expressName = expressName;
        this.pickCode = pickCode;
    }

}
