/*
 * Holds one SMS package as shown in the option list: a price per message, a message count, a gift
 * count and a checked flag, all values kept as strings except the flag. getOptionDetail and
 * setOptionDetail read and write the same field as getSingleMoney and setSingleMoney.
 */
package com.prisalin.agentapp.function.smsRecharge.bean;

public class SmsOption {

    private boolean isChecked;
    /** 单价 */
    private String singleMoney;
    /** 赠送的条数 */
    private String giveCount;
    /** 条数 */
    private String optionSum;

    public String getGiveCount() {
        return giveCount;
    }

    /**
     * Returns singleMoney; the adapter shows it as the per-message price.
     */
    public String getOptionDetail() {
        return singleMoney;
    }

    public String getOptionSum() {
        return optionSum;
    }

    public String getSingleMoney() {
        return singleMoney;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setGiveCount(String giveCount) {
        this.giveCount = giveCount;
    }

    /** 单价 */
    public void setOptionDetail(String optionDetail) {
        // Writes singleMoney, so this and setSingleMoney overwrite each other.
        this.singleMoney = optionDetail;
    }

    public void setOptionSum(String optionSum) {
        this.optionSum = optionSum;
    }

    public void setSingleMoney(String singleMoney) {
        this.singleMoney = singleMoney;
    }
}
