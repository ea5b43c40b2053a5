/*
 * Holds a type string and an int sId with plain getters and setters; sId defaults to 0, type
 * defaults to null, and the class supports Java serialization.
 */
package com.prisalin.agentapp.function.delivery.bean;

import java.io.Serializable;

public class FailReloadBean implements Serializable {
    private String type;
    private int sId;

    public String getType() {
        return type;
    }

    public int getsId() {
        return sId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setsId(int sId) {
        this.sId = sId;
    }
}
