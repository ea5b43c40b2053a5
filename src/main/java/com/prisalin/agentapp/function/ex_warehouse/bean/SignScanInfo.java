/*
 * Holds one scanned item: company, pickCode, shipId and recePhone, all strings. The setters store
 * each value as given, with no checks, so unset fields stay null. ScanReq and ScanNewReq carry
 * lists of this class as their items, so a change to its fields changes what both requests hold.
 */
package com.prisalin.agentapp.function.ex_warehouse.bean;

public class SignScanInfo {
    private String company;
    private String pickCode; // 取件码
    private String shipId;
    private String recePhone;

    public String getCompany() {
        return company;
    }

    public String getPickCode() {
        return pickCode;
    }

    public String getRecePhone() {
        return recePhone;
    }

    public String getShipId() {
        return shipId;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setPickCode(String pickCode) {
        this.pickCode = pickCode;
    }

    public void setRecePhone(String recePhone) {
        this.recePhone = recePhone;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }
}
