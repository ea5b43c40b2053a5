/*
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit). The UIKit was a source module of the
 * vendor demo, never a published artifact, so no registry serves it. This plain version works on the
 * in-memory NIM SDK stand-in; its screens build their views in code. Only the members the project
 * calls, plus what its own screens need.
 */
package com.netease.nim.uikit.business.recent.holder;

import android.text.TextUtils;

import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * Works out the texts of one row of the recent-contact list: title, summary of the last message
 * and online state. Subclasses decide the summary.
 */
public abstract class RecentViewHolder {

    private final BaseQuickAdapter adapter;
    private RecentContactsCallback callback;

    protected RecentViewHolder(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }

    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    /** The app's customisation of row texts, null when none. */
    protected RecentContactsCallback getCallback() {
        return callback;
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    /** Summary of the last message of the row. */
    protected abstract String getContent(RecentContact recent);

    /** Online-state text shown beside the title; empty by default. */
    protected String getOnlineStateContent(RecentContact recent) {
        return "";
    }

    /** Title of the row: the team name or the user's display name. */
    public String getTitle(RecentContact recent) {
        return recent.getSessionType() == SessionTypeEnum.Team
                ? UserInfoHelper.getTeamName(recent.getContactId())
                : UserInfoHelper.getUserDisplayName(recent.getContactId());
    }

    /** Title with the online state in brackets when there is one. */
    public String getDisplayTitle(RecentContact recent) {
        String title = getTitle(recent);
        String state = getOnlineStateContent(recent);
        return TextUtils.isEmpty(state) ? title : title + " [" + state + "]";
    }

    /** Summary line of the row, never null. */
    public String getDisplayContent(RecentContact recent) {
        String content = getContent(recent);
        return content != null ? content : "";
    }
}
