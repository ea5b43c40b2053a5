/*
 * Holds one message recipient as plain strings: a phone number with the letter, shelf number and
 * rolling flow number that belong to it. It can be filled at once through the four-argument
 * constructor, or built empty and filled by the setters. It is Serializable.
 */
package com.prisalin.agentapp.function.sendsms.bean;

import java.io.Serializable;

/**
 * 短信收件人信息
 */
public class MsgPhoneBean implements Serializable {

    private String Phone;
    private String letter;
    private String shelfNumber;  //货架号
    private String flowNumber;  //滚动流水号

    public String getFlowNumber() {
        return flowNumber;
    }

    public String getLetter() {
        return letter;
    }

    public String getPhone() {
        return Phone;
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

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public void setShelfNumber(String shelfNumber) {
        this.shelfNumber = shelfNumber;
    }

    public MsgPhoneBean(String phone, String letter, String shelfNumber, String flowNumber) {
        // No this qualifier is needed here because the field is Phone with a capital P and the
        // parameter is phone.
        Phone = phone;
        this.letter = letter;
        this.shelfNumber = shelfNumber;
        this.flowNumber = flowNumber;
    }

    public MsgPhoneBean() {
    }

}
