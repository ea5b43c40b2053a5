/*
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit). The UIKit was a source module of the
 * vendor demo, never a published artifact, so no registry serves it. This plain version works on the
 * in-memory NIM SDK stand-in; its screens build their views in code. Only the members the project
 * calls, plus what its own screens need.
 */
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.business.session.activity.BaseMessageActivity;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

/**
 * One entry of the chat's "+" panel: an icon, a title and what a tap does. The chat screen
 * (BaseMessageActivity) shows the actions of its SessionCustomization and sets their container,
 * the chat they work in, whenever it comes to the front.
 */
public abstract class BaseAction implements Serializable {

    private final int iconResId;
    private final int titleId;
    private transient Container container;

    protected BaseAction(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    /** The chat the action works in; null until a chat screen shows the action. */
    public Container getContainer() {
        return container;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public Activity getActivity() {
        Container container = getContainer();
        return container != null ? container.activity : null;
    }

    /** The other account, or the team id. */
    public String getAccount() {
        Container container = getContainer();
        return container != null ? container.account : null;
    }

    public SessionTypeEnum getSessionType() {
        Container container = getContainer();
        return container != null ? container.sessionType : null;
    }

    /** What a tap on the entry does. */
    public abstract void onClick();

    /** Result of a screen the action started for a result; nothing by default. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Sends message in the chat: through the chat screen when it is the kit's one (so its list
     * shows it), else straight through MsgService.
     */
    protected void sendMessage(IMMessage message) {
        Activity activity = getActivity();
        if (activity instanceof BaseMessageActivity) {
            ((BaseMessageActivity) activity).sendMessage(message);
        } else {
            NIMClient.getService(MsgService.class).sendMessage(message, false);
        }
    }
}
