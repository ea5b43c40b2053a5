/*
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit). The UIKit was a source module of the
 * vendor demo, never a published artifact, so no registry serves it. This plain version works on the
 * in-memory NIM SDK stand-in; its screens build their views in code. Only the members the project
 * calls, plus what its own screens need.
 */
package com.netease.nim.uikit.business.recent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/** What the app may customise in the recent-contact list: the summary text of rows. */
public interface RecentContactsCallback {

    /** Summary of a row whose last message is a custom one; null for the kit's default. */
    String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment);

    /** Summary of a row whose last message is a tip; null for the kit's default. */
    String getDigestOfTipMsg(RecentContact recent);
}
