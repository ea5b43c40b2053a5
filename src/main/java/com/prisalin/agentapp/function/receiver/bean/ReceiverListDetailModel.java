/*
 * Holds one shipment's display fields as public strings and makes them Parcelable, so a list row
 * can be carried to another screen in an Intent. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, with orderNo last in both, which is not the
 * declaration order. Any new field must be written and read at the same position in both methods,
 * or every later field would be read into the wrong slot.
 */
package com.prisalin.agentapp.function.receiver.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 运单详情（拦截中列表、揽件列表）
 *
 */
public class ReceiverListDetailModel implements Parcelable {

    //网单号
    public String shipID;
    public String time;
    public String status;
    //寄件人姓名
    public String send_name;
    //寄件人手机
    public String send_phone;
    //寄件人地址
    public String send_address;
    //收件人姓名
    public String receiver_name;
    //收件人手机
    public String receiver_phone;
    //收件人地址
    public String receiver_address;
    public String type;
    public String weight;
    //保价金额
    public String offer_money;
    //配送费用
    public String express_money;

    public String remark;
    //本地快递单号
    public String orderNo;
    //支付状态
    public String pay_status;

    public String company;

    /**
     * ModelUtils uses this constructor and then fills the fields directly.
     */
    public ReceiverListDetailModel() {
    }

    /**
     * Reached through CREATOR; a null written by writeString is read back as null, so unset fields
     * survive the round trip.
     */
    protected ReceiverListDetailModel(Parcel in) {
        shipID = in.readString();
        time = in.readString();
        status = in.readString();
        send_name = in.readString();
        send_phone = in.readString();
        send_address = in.readString();
        receiver_name = in.readString();
        receiver_phone = in.readString();
        receiver_address = in.readString();
        type = in.readString();
        weight = in.readString();
        offer_money = in.readString();
        express_money = in.readString();
        remark = in.readString();
        pay_status = in.readString();
        company = in.readString();
        orderNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shipID);
        dest.writeString(time);
        dest.writeString(status);
        dest.writeString(send_name);
        dest.writeString(send_phone);
        dest.writeString(send_address);
        dest.writeString(receiver_name);
        dest.writeString(receiver_phone);
        dest.writeString(receiver_address);
        dest.writeString(type);
        dest.writeString(weight);
        dest.writeString(offer_money);
        dest.writeString(express_money);
        dest.writeString(remark);
        dest.writeString(pay_status);
        dest.writeString(company);
        dest.writeString(orderNo);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special contents are reported.
        return 0;
    }

    /**
     * Android looks up this static field, which must be named CREATOR, to rebuild instances from a
     * Parcel and to create arrays of them.
     */
    public static final Creator<ReceiverListDetailModel> CREATOR = new Creator<ReceiverListDetailModel>() {
        @Override
        public ReceiverListDetailModel createFromParcel(Parcel in) {
            return new ReceiverListDetailModel(in);
        }

        @Override
        public ReceiverListDetailModel[] newArray(int size) {
            return new ReceiverListDetailModel[size];
        }
    };
}
