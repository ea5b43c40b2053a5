/*
 * Holds a store application's coordinates and apply type as plain strings behind getters and
 * setters. Because it implements Serializable, any field added here must also be serializable for
 * the bean to pass through Java serialization.
 */
package com.prisalin.agentapp.function.standardization.bean;

import java.io.Serializable;

public class StoreApplyBean implements Serializable {

    private String agentLatitude;
    private String agentLongitude;
    private String applyType;

    public String getAgentLatitude() {
        return agentLatitude;
    }

    public String getAgentLongitude() {
        return agentLongitude;
    }

    public String getApplyType() {
        return applyType;
    }

    public void setAgentLatitude(String agentLatitude) {
        this.agentLatitude = agentLatitude;
    }

    public void setAgentLongitude(String agentLongitude) {
        this.agentLongitude = agentLongitude;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

}
