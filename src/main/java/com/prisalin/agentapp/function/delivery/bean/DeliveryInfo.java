/*
 * Carries one shipment's data as public String fields, which Android can pass between components
 * inside a Parcel. writeToParcel writes all 25 fields in a fixed order, and the Parcel constructor
 * reads them back in that same order. CREATOR hands that constructor to the framework. No field is
 * checked or converted: each value, including null, goes across as a string.
 */
package com.prisalin.agentapp.function.delivery.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 快递信息实体类
 */

public class DeliveryInfo implements Parcelable {

    /**
     * Fields are public and mutable and have no accessors. The unprefixed name, phone and address
     * fields have a matching receive_-prefixed group further down.
     */
    public String waybill;
    public String name;
    public String phone;
    public String province;
    public String city;
    public String district;
    public String address;
    public String arriveTime;
    public String scanTime;
    public String status;
    public String orderId;
    public String type;
    /**
     * weight and offer are kept as strings, so code that reads them must parse any number itself.
     */
    public String weight;
    public String offer;
    public String express;
    //Remarks
    public String remark;
    public String receive_name;
    public String receive_phone;
    public String receive_province;
    public String receive_city;
    public String receive_district;
    public String receive_address;
    public String pickUpCode;


    public String company;
    public String signPhoto;



    /**
     * Leaves every field null; callers fill the public fields directly.
     */
    public DeliveryInfo() {
    }

    @Override
    public int describeContents() {
        // Zero because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format and must match the read order in
        // DeliveryInfo(Parcel) exactly, or values land in the wrong fields. A new field must go in
        // at the same position in both. Parcel.writeString accepts null, and readString gives it
        // back as null.
        dest.writeString(this.waybill);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.address);
        dest.writeString(this.arriveTime);
        dest.writeString(this.scanTime);
        dest.writeString(this.status);
        dest.writeString(this.orderId);
        dest.writeString(this.type);
        dest.writeString(this.weight);
        dest.writeString(this.offer);
        dest.writeString(this.express);
        dest.writeString(this.remark);
        dest.writeString(this.receive_name);
        dest.writeString(this.receive_phone);
        dest.writeString(this.receive_province);
        dest.writeString(this.receive_city);
        dest.writeString(this.receive_district);
        dest.writeString(this.receive_address);
        dest.writeString(this.pickUpCode);
         dest.writeString(this.company);
        dest.writeString(this.signPhoto);

    }

    protected DeliveryInfo(Parcel in) {
        // Reads fields in exactly the order writeToParcel wrote them. For example, the 23rd string
        // read becomes pickUpCode because pickUpCode was the 23rd string written.
        this.waybill = in.readString();
        this.name = in.readString();
        this.phone = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.address = in.readString();
        this.arriveTime = in.readString();
        this.scanTime = in.readString();
        this.status = in.readString();
        this.orderId = in.readString();
        this.type = in.readString();
        this.weight = in.readString();
        this.offer = in.readString();
        this.express = in.readString();
        this.remark = in.readString();
        this.receive_name = in.readString();
        this.receive_phone = in.readString();
        this.receive_province = in.readString();
        this.receive_city = in.readString();
        this.receive_district = in.readString();
        this.receive_address = in.readString();
        this.pickUpCode = in.readString();
        this.company = in.readString();
        this.signPhoto = in.readString();

    }

    /**
     * Android finds this static field by name when unparceling, so it must stay public static
     * final and be named CREATOR.
     */
    public static final Creator<DeliveryInfo> CREATOR = new Creator<DeliveryInfo>() {
        @Override
        public DeliveryInfo createFromParcel(Parcel source) {
            return new DeliveryInfo(source);
        }

        @Override
        public DeliveryInfo[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new DeliveryInfo[size];
        }
    };
}
