/*
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit). The UIKit was a source module of the
 * vendor demo, never a published artifact, so no registry serves it. This plain version works on the
 * in-memory NIM SDK stand-in; its screens build their views in code. Only the members the project
 * calls, plus what its own screens need.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Shows the content of one message row in the chat screen. One instance per row: the chat list
 * creates it with the (adapter) constructor, then calls {@link #createContent} once and
 * {@link #bind} for each message the row shows. Subclasses give the content layout
 * (getContentResId), find their views (inflateContentView) and fill them (bindContentView).
 */
public abstract class MsgViewHolderBase {

    /** The chat screen (an Activity), set by createContent. */
    protected Context context;
    /** The message being shown, set before bindContentView. */
    protected IMMessage message;
    /** The content view (from getContentResId or onCreateContentView). */
    protected View view;

    /** The chat list creates holders through this constructor (by reflection, see MessageListAdapter). */
    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
    }

    /** Layout of the content. */
    public abstract int getContentResId();

    /** Finds the content's views (findViewById). */
    public abstract void inflateContentView();

    /** Fills the views from message. */
    public abstract void bindContentView();

    /** Background resource of the content of received messages; 0 = none. */
    protected int leftBackground() {
        return 0;
    }

    /** Background resource of the content of sent messages; 0 = none. */
    protected int rightBackground() {
        return 0;
    }

    /** True for rows shown in the middle, without sender (tips). */
    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    /** Inflates getContentResId(); holders that build their content in code override this. */
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(getContentResId(), parent, false);
    }

    protected final View findViewById(int id) {
        return view.findViewById(id);
    }

    /** Creates the content inside container and finds its views. */
    public final View createContent(ViewGroup container) {
        context = container.getContext();
        view = onCreateContentView(LayoutInflater.from(context), container);
        container.addView(view);
        inflateContentView();
        return view;
    }

    /** Shows message: sets the side's background (when non-zero) and binds the content. */
    public final void bind(IMMessage message) {
        this.message = message;
        int background = isReceivedMessage() ? leftBackground() : rightBackground();
        if (background != 0) {
            view.setBackgroundResource(background);
        }
        bindContentView();
    }

    public boolean isMiddle() {
        return isMiddleItem();
    }
}
