/*
 * Holds one trace step as five strings and makes it Parcelable, so a list of steps can travel in
 * an Intent extra. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, and CREATOR ties the two together when Android unparcels.
 */
package com.prisalin.agentapp.function.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One step of a parcel's logistics trace (LogisticsDetailActivity lists them, passed as the
 * "LogisticsDetail" extra).
 */
public class LogisticsInfo implements Parcelable {
    public String time;//时间
    public String address;//地点
    public String remark;//描述
    public String station_phone;//网点电话
    public String status;//状态

    public LogisticsInfo() {
    }

    /**
     * A Parcel carries no field names, so changing the order here or in writeToParcel alone would
     * shift every value into the wrong field.
     */
    protected LogisticsInfo(Parcel in) {
        time = in.readString();
        address = in.readString();
        remark = in.readString();
        station_phone = in.readString();
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeString(address);
        dest.writeString(remark);
        dest.writeString(station_phone);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LogisticsInfo> CREATOR = new Creator<LogisticsInfo>() {
        @Override
        public LogisticsInfo createFromParcel(Parcel in) {
            return new LogisticsInfo(in);
        }

        @Override
        public LogisticsInfo[] newArray(int size) {
            return new LogisticsInfo[size];
        }
    };
}
