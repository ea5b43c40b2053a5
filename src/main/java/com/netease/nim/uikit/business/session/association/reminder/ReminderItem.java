package com.netease.nim.uikit.business.session.association.reminder;

import java.io.Serializable;

/**
 * Holds a final id plus mutable unread and indicator state; the id can never change after
 * construction.
 */
public class ReminderItem implements Serializable {
    private static final long serialVersionUID = -2101649256143239157L;

    protected final int id;

    private int unread;

    private boolean indicator;

    public ReminderItem(int id) {
        this.id = id;
        this.unread = 0;
    }

    ReminderItem copy() {
        // id is final, so it must go through the constructor; copyData carries the mutable fields.
        ReminderItem copy = new ReminderItem(id);
        copyData(copy);
        return copy;
    }

    protected void copyData(ReminderItem copy) {
        copy.unread = unread;
        copy.indicator = indicator;
    }

    // get methods

    public int getId() {
        return id;
    }

    public int getUnread() {
        return unread;
    }

    public boolean indicator() {
        // An unread count above zero overrides the flag: unread 3 with indicator true returns
        // false.
        if (unread > 0) {
            return false;
        }

        return indicator;
    }

    // set methods

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public int unread() {
        return unread;
    }
}
