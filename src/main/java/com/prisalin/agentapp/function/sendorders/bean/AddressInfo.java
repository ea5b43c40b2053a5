/*
 * Holds one address-book entry and carries it between Android components as a Parcelable.
 * convertBeanToInfo builds an entry from a row of the address-book query response: it stores the
 * region codes as text and looks up their display names in RegionDatabase. The setters and the
 * Parcel constructor fill the same fields directly. writeToParcel and the Parcel constructor must
 * keep the same field order, because a parcel is read back strictly in sequence.
 */
package com.prisalin.agentapp.function.sendorders.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import agent.util.StringUtils;

import com.star.client.common.db.RegionDatabase;
import com.prisalin.agentapp.function.sendorders.net.AddressBookQueryRes;

/**
 * @描述: 地址簿Bean
 */

public class AddressInfo implements Parcelable {

    /**
     * Server-side row id. SendOrdersNetManager sends it as the contact id on update and as the
     * single id on delete.
     */
    private int id;
    private String type;
    private String name;

    private String phone;

    /**
     * Display name resolved from provinceCode. Requests send the code back to the server, not this
     * name.
     */
    private String province;
    private String provinceCode;

    private String city;
    private String cityCode;

    private String county;
    private String countyCode;

    /**
     * Province, city and county names joined with single spaces, built in convertBeanToInfo. The
     * street part is kept separately in detailAddress.
     */
    private String address;
    // 详细地址
    private String detailAddress;

    /**
     * agentId, createTime and updateTime are set only through setters and are not written to the
     * parcel, so a copy rebuilt through CREATOR holds them at zero.
     */
    private int agentId;
    private long createTime;
    private long updateTime;

    /**
     * This constructor must be declared because the protected Parcel constructor removes the
     * implicit no-argument one, and convertBeanToInfo relies on it.
     */
    public AddressInfo() {
    }

    /**
     * Returns a new entry even when bean or context is null; in that case every field keeps its
     * default, so the strings are null and id is zero. Otherwise each text field passes through
     * emptyIfNull, and a failed name lookup becomes an empty name. For example, codes 1, 2 and 3
     * resolving to P, C and nothing give the address "P C " with a trailing space.
     */
    public static AddressInfo convertBeanToInfo(AddressBookQueryRes.Response.DataBean.RowsBean bean, Context context) {
        AddressInfo info = new AddressInfo();
        if (bean != null && context != null) {
            info.id = bean.getId();
            info.name = StringUtils.emptyIfNull(bean.getName());
            info.phone = StringUtils.emptyIfNull(bean.getPhone());
            // String concatenation turns each code into its text form, which is the key the
            // RegionDatabase lookups below take.
            info.provinceCode = bean.getProvince() + "";
            info.cityCode = bean.getCity() + "";
            info.countyCode = bean.getCounty() + "";
            info.province = StringUtils.emptyIfNull(RegionDatabase.getInstance(context).getProvinceNameById(info.provinceCode));
            info.city = StringUtils.emptyIfNull(RegionDatabase.getInstance(context).getCityNameById(info.cityCode));
            info.county = StringUtils.emptyIfNull(RegionDatabase.getInstance(context).getCountyNameById(info.countyCode));
            info.detailAddress = StringUtils.emptyIfNull(bean.getAddress());
            info.address = info.province + " " + info.city + " " + info.county;
            info.type = StringUtils.emptyIfNull(bean.getType());
        }
        return info;
    }

    ///////////////////////  getter && setter start   ///////////////////////
    public String getAddress() {
        return address;
    }

    public int getAgentId() {
        return agentId;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCounty() {
        return county;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAgentId(int agentId) {
        this.agentId = agentId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    ///////////////////////  getter && setter end   ///////////////////////

    ///////////////////////  parcelable start   ///////////////////////
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id first and then the strings in a fixed order. The Parcel constructor must read them
     * back in exactly this order, so adding or moving a field means changing both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.province);
        dest.writeString(this.provinceCode);
        dest.writeString(this.city);
        dest.writeString(this.cityCode);
        dest.writeString(this.county);
        dest.writeString(this.countyCode);
        dest.writeString(this.address);
        dest.writeString(this.detailAddress);
        dest.writeString(this.type);
    }

    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel in) {
            return new AddressInfo(in);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };

    /**
     * Reads the fields back in the order writeToParcel wrote them; any mismatch would shift values
     * silently into the wrong fields.
     */
    protected AddressInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.phone = in.readString();
        this.province = in.readString();
        this.provinceCode = in.readString();
        this.city = in.readString();
        this.cityCode = in.readString();
        this.county = in.readString();
        this.countyCode = in.readString();
        this.address = in.readString();
        this.detailAddress = in.readString();
        this.type = in.readString();
    }
    ///////////////////////  parcelable end   ///////////////////////
}
