/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk). The SDK is not served at a usable version
 * (only an incomplete 2016 release, which needs native code) and its IM cloud cannot be reached here,
 * so this is a plain in-memory IM (see com.netease.nimlib.local.LocalServer). Only the members the
 * project calls, plus what the UIKit stand-in needs.
 */
package com.netease.nimlib.sdk.event.model;

import java.util.ArrayList;
import java.util.List;

/** Asks to be told the events of one type that the given accounts publish. */
public class EventSubscribeRequest {
    private int eventType;
    private List<String> publishers = new ArrayList<>();
    private boolean syncCurrentValue;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public List<String> getPublishers() {
        return publishers;
    }

    public void setPublishers(List<String> publishers) {
        this.publishers = publishers != null ? publishers : new ArrayList<String>();
    }

    /** Seconds the subscription lasts; the stand-in ignores it and keeps it for the whole login. */
    public void setExpiry(long expiry) {
    }

    /** True: the current value of each publisher is sent at once. */
    public boolean isSyncCurrentValue() {
        return syncCurrentValue;
    }

    public void setSyncCurrentValue(boolean syncCurrentValue) {
        this.syncCurrentValue = syncCurrentValue;
    }
}
