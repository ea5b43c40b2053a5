/*
 * Holds the company and ship id parsed from one pending photo's file name, one row of the waiting
 * list.
 */
package com.prisalin.agentapp.function.phone_ex_warehouse.bean;

public class UploadPhotoBean {
    private String company;
    private String shipId;

    public String getCompany() {
        return company;
    }

    public String getShipId() {
        return shipId;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }
}
