/*
 * One row of the complaints list adapter. A single flat object carries both the record fields
 * (idx, shipment, type, company, times) and the group fields (date and count). The adapter
 * compares each bean's date with the bean before it to find group starts, and shows date and count
 * only on the first bean of each group.
 */
package com.prisalin.agentapp.function.complaints.bean;

/**
 * 功能：申诉bean
 */

public class ComplaintsBean {
    //序列id
    private int idx;
    //投诉单号
    private String shipmentId;
    //投诉种类
    private String complaintType;
    // 日期
    private String date;
    private String outTime;
    //快递公司
    private String company;
    //投诉时间
    private String complaintTime;
    // 剩余时间
    private String remainTime;
    // 条数
    private int count;

    /**
     * Holds a code that the adapter looks up in its express code array to find the company name to
     * show, not the name itself.
     */
    public String getCompany() {
        return company;
    }

    public String getComplaintTime() {
        return complaintTime;
    }

    public String getComplaintType() {
        return complaintType;
    }

    /**
     * Shown as "共N单" on a group's header row, so only the first bean of a group needs a meaningful
     * value.
     */
    public int getCount() {
        return count;
    }

    /**
     * Compared with the previous bean's date; consecutive beans with equal dates share one header.
     */
    public String getDate() {
        return date;
    }

    /**
     * Sent as the "idx" intent extra when the row opens the detail screen.
     */
    public int getIdx() {
        return idx;
    }

    public String getOutTime() {
        return outTime;
    }

    /**
     * The pending row shows this value only when it has the form "h:m:s".
     */
    public String getRemainTime() {
        return remainTime;
    }

    public String getShipmentId() {
        return shipmentId;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setComplaintTime(String complaintTime) {
        this.complaintTime = complaintTime;
    }

    public void setComplaintType(String complaintType) {
        this.complaintType = complaintType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public void setShipmentId(String shipmentId) {
        this.shipmentId = shipmentId;
    }
}
