/*
 * Keeps the letter, shelf number and rolling flow number of a message, without a phone number.
 * These are the same three string fields that MsgPhoneBean carries next to Phone. Only the
 * implicit default constructor exists, so values go in through the setters.
 */
package com.prisalin.agentapp.function.sendsms.bean;

/**
 * 用以保存短信特征参数
 */
public class SmsSpBean {
    private String letter;
    private String shelfNumber;  //货架号
    private String flowNumber;  //滚动流水号

    public String getFlowNumber() {
        return flowNumber;
    }

    public String getLetter() {
        return letter;
    }

    public String getShelfNumber() {
        return shelfNumber;
    }

    public void setFlowNumber(String flowNumber) {
        this.flowNumber = flowNumber;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setShelfNumber(String shelfNumber) {
        this.shelfNumber = shelfNumber;
    }
}
