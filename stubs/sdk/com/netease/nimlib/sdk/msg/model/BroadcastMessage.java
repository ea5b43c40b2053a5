/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk). The SDK is not served at a usable version
 * (only an incomplete 2016 release, which needs native code) and its IM cloud cannot be reached here,
 * so this is a plain in-memory IM (see com.netease.nimlib.local.LocalServer). Only the members the
 * project calls, plus what the UIKit stand-in needs.
 */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * A message the server sends to every online user (no session). The app keeps received ones as
 * JSON and reads them back with Gson, which fills the fields.
 */
public class BroadcastMessage implements Serializable {
    private long id;
    private String fromAccount;
    private long time;
    private String content;

    public void setId(long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "BroadcastMessage{id=" + id + ", fromAccount='" + fromAccount + "', time=" + time
                + ", content='" + content + "'}";
    }
}
