package com.prisalin.agentapp.function.userlist.bean;

import java.io.Serializable;

/**
 * One customer of the agent's customer list: "first" (first-time) or "shangmen" (door-to-door
 * visit) customers; state and label as the server keeps them. selected is local to the list
 * screen.
 */
public class UserInfoBean implements Serializable {
    private int id;
    private String type;
    private int state;
    private String name;
    private String phone;
    private String address;
    private String label;
    private transient boolean selected;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
