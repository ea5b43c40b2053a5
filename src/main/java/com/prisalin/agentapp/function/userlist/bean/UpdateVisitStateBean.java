/*
 * Holds a list of integer ids and a state string through plain getters and setters, with no
 * defaults or checks.
 */
package com.prisalin.agentapp.function.userlist.bean;

import java.util.List;

public class UpdateVisitStateBean {
    private List<Integer> ids;
    private String state;

    public List<Integer> getIds() {
        return ids;
    }

    public String getState() {
        return state;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public void setState(String state) {
        this.state = state;
    }
}
