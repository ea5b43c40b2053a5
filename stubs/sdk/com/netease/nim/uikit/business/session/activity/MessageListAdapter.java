/*
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit). The UIKit was a source module of the
 * vendor demo, never a published artifact, so no registry serves it. This plain version works on the
 * in-memory NIM SDK stand-in; its screens build their views in code. Only the members the project
 * calls, plus what its own screens need.
 */
package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the chat screen. Each row has a sender label (the avatar: first letter of the sender's
 * name; click and long click go to the SessionEventListener) and a content area filled by the
 * MsgViewHolderBase registered for the message (NimUIKitImpl.getViewHolderClass).
 */
public class MessageListAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, MessageListAdapter.RowHolder> {

    private final List<Class<? extends MsgViewHolderBase>> viewTypes = new ArrayList<>();

    public MessageListAdapter(List<IMMessage> data) {
        super(data);
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends MsgViewHolderBase> type = NimUIKitImpl.getViewHolderClass(getItem(position));
        int index = viewTypes.indexOf(type);
        if (index < 0) {
            viewTypes.add(type);
            index = viewTypes.size() - 1;
        }
        return index;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        MsgViewHolderBase content = newHolder(viewTypes.get(viewType));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int pad = ScreenUtil.dip2px(context, 8);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView label = new TextView(context);
        int size = ScreenUtil.dip2px(context, 40);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(size, size);
        labelParams.leftMargin = pad / 2;
        labelParams.rightMargin = pad / 2;
        label.setLayoutParams(labelParams);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#B0B0B0"));
        label.setBackground(circle);

        FrameLayout contentFrame = new FrameLayout(context);
        contentFrame.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        content.createContent(contentFrame);
        return new RowHolder(row, label, contentFrame, content);
    }

    private MsgViewHolderBase newHolder(Class<? extends MsgViewHolderBase> type) {
        try {
            return type.getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (Exception e) {
            throw new IllegalStateException("message view holder " + type.getName()
                    + " needs a public (BaseMultiItemFetchLoadAdapter) constructor", e);
        }
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.bind(getItem(position));
    }

    /** One row: sender label + content holder. */
    public static class RowHolder extends RecyclerView.ViewHolder {
        final LinearLayout row;
        final TextView label;
        final FrameLayout contentFrame;
        final MsgViewHolderBase content;

        RowHolder(LinearLayout row, TextView label, FrameLayout contentFrame, MsgViewHolderBase content) {
            super(row);
            this.row = row;
            this.label = label;
            this.contentFrame = contentFrame;
            this.content = content;
        }

        void bind(final IMMessage message) {
            row.removeAllViews();
            if (content.isMiddle()) {
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                row.addView(contentFrame);
            } else {
                String name = UserInfoHelper.getUserDisplayName(message.getFromAccount());
                label.setText(TextUtils.isEmpty(name) ? "?" : name.substring(0, 1));
                label.setOnClickListener(v -> {
                    SessionEventListener listener = NimUIKitImpl.getSessionListener();
                    if (listener != null) {
                        listener.onAvatarClicked(v.getContext(), message);
                    }
                });
                label.setOnLongClickListener(v -> {
                    SessionEventListener listener = NimUIKitImpl.getSessionListener();
                    if (listener != null) {
                        listener.onAvatarLongClicked(v.getContext(), message);
                    }
                    return true;
                });
                if (message.getDirect() == MsgDirectionEnum.Out) {
                    row.setGravity(Gravity.END);
                    row.addView(contentFrame);
                    row.addView(label);
                } else {
                    row.setGravity(Gravity.START);
                    row.addView(label);
                    row.addView(contentFrame);
                }
            }
            content.bind(message);
        }
    }
}
