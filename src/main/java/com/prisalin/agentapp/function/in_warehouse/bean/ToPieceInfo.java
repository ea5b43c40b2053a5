/*
 * Holds the details of one received parcel in six String fields: company, number, pickup code,
 * scan time, ship id and upload time. The fields are public and also have getters and setters, so
 * callers can change values either way. Nothing is validated or formatted, and the times are
 * stored as strings.
 */
package com.prisalin.agentapp.function.in_warehouse.bean;

/**
 * 接收快件信息
 *
 */
public class ToPieceInfo {
    public  String company;
    public String no;
    public String pickUpCode;
    public String scanTime;
    public String shipId;
    public String uploadTime;

    public String getCompany() {
        return company;
    }

    public String getNo() {
        return no;
    }

    public String getPickUpCode() {
        return pickUpCode;
    }

    public String getScanTime() {
        return scanTime;
    }

    public String getShipId() {
        return shipId;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setPickUpCode(String pickUpCode) {
        this.pickUpCode = pickUpCode;
    }

    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }
}
