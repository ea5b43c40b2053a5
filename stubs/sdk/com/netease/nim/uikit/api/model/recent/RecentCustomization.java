/*
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit). The UIKit was a source module of the
 * vendor demo, never a published artifact, so no registry serves it. This plain version works on the
 * in-memory NIM SDK stand-in; its screens build their views in code. Only the members the project
 * calls, plus what its own screens need.
 */
package com.netease.nim.uikit.api.model.recent;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.model.RecentContact;

/** Summary texts of the recent-contact list the kit uses when the app gives none. */
public class RecentCustomization {

    /**
     * The kit's summary of the last message: the text of text and tip messages, "[自定义消息]" for
     * custom ones (or their summary text when they have one), "[未知]" otherwise.
     */
    public String getDefaultDigest(RecentContact recent) {
        if (recent.getMsgType() == null) {
            return "[未知]";
        }
        switch (recent.getMsgType()) {
            case text:
            case tip:
                return recent.getContent() != null ? recent.getContent() : "";
            case custom:
                return TextUtils.isEmpty(recent.getContent()) ? "[自定义消息]" : recent.getContent();
            default:
                return "[未知]";
        }
    }
}
