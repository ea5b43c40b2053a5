/*
 * Holds one order's detail record as private fields, with one getter and one setter per field and
 * no other logic. Values are stored as given, with no validation, trimming or conversion. Money,
 * weight and time fields therefore stay strings, and callers must parse them. The class implements
 * Serializable, so an instance can be passed whole through Java serialization; every field is a
 * String or an int, and both serialize without extra work.
 */
package com.prisalin.agentapp.function.delivery.bean;

import java.io.Serializable;

public class OrderDetailInfo implements Serializable {
    /**
     * Every String field starts as null and stays null until its setter runs, so readers must
     * handle null for any field that a caller or a deserializer did not fill.
     */
    private String accountPhone;
    private String agentId;
    private String arriveTime;
    /**
     * badCode, badDesc and badType form one group. badType is an int, so an unset value reads as 0
     * and looks the same as an explicit 0.
     */
    private String badCode;
    private String badDesc;
    private int badType;
    private String company;
    private String createTime;
    /**
     * delFlag and moveFlag are also ints and read as 0 when never set.
     */
    private int delFlag;
    /**
     * fee, freight, insurance and weight are strings, so "12.50" and "12.5" compare unequal, and
     * any arithmetic needs a parse first.
     */
    private String fee;
    private String freight;
    private String idx;
    private String insurance;
    private String kdyId;
    private String memo;
    private int moveFlag;
    private String pickCode;
    /**
     * The rece-prefixed fields and the sender-prefixed fields form two parallel groups; the
     * receiver group has name, phone and address, while the sender group has only name and
     * address.
     */
    private String receAddress;
    private String receName;
    private String recePhone;
    private String senderAddress;
    private String senderName;
    private String shipId;
    private String signPhoto;
    /**
     * Times stay strings in whatever format the source gave; nothing here parses, compares or
     * orders them.
     */
    private String signTime;
    private String source;
    private String state;
    private String updateTime;
    private String weight;

    public String getAccountPhone() {
        return this.accountPhone;
    }

    public String getAgentId() {
        return this.agentId;
    }

    public String getArriveTime() {
        return this.arriveTime;
    }

    public String getBadCode() {
        return this.badCode;
    }

    public String getBadDesc() {
        return this.badDesc;
    }

    /**
     * Returns the primitive, so a missing value shows as 0, not null.
     */
    public int getBadType() {
        return this.badType;
    }

    public String getCompany() {
        return this.company;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public int getDelFlag() {
        return this.delFlag;
    }

    public String getFee() {
        return this.fee;
    }

    public String getFreight() {
        return this.freight;
    }

    public String getIdx() {
        return this.idx;
    }

    public String getInsurance() {
        return this.insurance;
    }

    public String getKdyId() {
        return this.kdyId;
    }

    public String getMemo() {
        return this.memo;
    }

    public int getMoveFlag() {
        return this.moveFlag;
    }

    public String getPickCode() {
        return this.pickCode;
    }

    public String getReceAddress() {
        return this.receAddress;
    }

    public String getReceName() {
        return this.receName;
    }

    public String getRecePhone() {
        return this.recePhone;
    }

    public String getSenderAddress() {
        return this.senderAddress;
    }

    public String getSenderName() {
        return this.senderName;
    }

    public String getShipId() {
        return this.shipId;
    }

    public String getSignPhoto() {
        return this.signPhoto;
    }

    public String getSignTime() {
        return this.signTime;
    }

    public String getSource() {
        return this.source;
    }

    public String getState() {
        return this.state;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getWeight() {
        return this.weight;
    }

    /**
     * Every setter overwrites the field without any check, and the String setters accept null.
     */
    public void setAccountPhone(String accountPhone) {
        this.accountPhone = accountPhone;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public void setBadCode(String badCode) {
        this.badCode = badCode;
    }

    public void setBadDesc(String badDesc) {
        this.badDesc = badDesc;
    }

    /**
     * Any int is accepted, since no range is checked, and the value is returned unchanged by
     * getBadType.
     */
    public void setBadType(int badType) {
        this.badType = badType;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public void setKdyId(String kdyId) {
        this.kdyId = kdyId;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Same as the other int setters: stored as given, with 0 still meaning both unset and
     * explicitly zero.
     */
    public void setMoveFlag(int moveFlag) {
        this.moveFlag = moveFlag;
    }

    public void setPickCode(String pickCode) {
        this.pickCode = pickCode;
    }

    public void setReceAddress(String receAddress) {
        this.receAddress = receAddress;
    }

    public void setReceName(String receName) {
        this.receName = receName;
    }

    public void setRecePhone(String recePhone) {
        this.recePhone = recePhone;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    public void setSignPhoto(String signPhoto) {
        this.signPhoto = signPhoto;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
