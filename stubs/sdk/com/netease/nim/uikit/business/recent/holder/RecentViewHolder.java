/*
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit). The UIKit was a source module of the
 * vendor demo, never a published artifact, so no registry serves it. This plain version works on the
 * in-memory NIM SDK stand-in; its screens build their views in code. Only the members the project
 * calls, plus what its own screens need.
 */
package com.netease.nim.uikit.business.recent.holder;

import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * Base of a row of the recent-contact list: subclasses work out the summary of the last message
 * and the online state.
 */
public abstract class RecentViewHolder {

    protected RecentViewHolder(BaseQuickAdapter adapter) {
    }

    /** The app's customisation of row texts; none is installed in the stand-in, so null. */
    protected RecentContactsCallback getCallback() {
        return null;
    }

    /** Summary of the last message of the row. */
    protected abstract String getContent(RecentContact recent);

    /** Online-state text shown beside the title; empty by default. */
    protected String getOnlineStateContent(RecentContact recent) {
        return "";
    }
}
