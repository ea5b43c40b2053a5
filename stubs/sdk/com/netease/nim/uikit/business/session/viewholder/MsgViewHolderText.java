/*
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit). The UIKit was a source module of the
 * vendor demo, never a published artifact, so no registry serves it. This plain version works on the
 * in-memory NIM SDK stand-in; its screens build their views in code. Only the members the project
 * calls, plus what its own screens need.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

/** A text message in a bubble: light grey when received, blue when sent. */
public class MsgViewHolderText extends MsgViewHolderBase {

    protected TextView bodyText;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getContentResId() {
        return 0;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        int pad = ScreenUtil.dip2px(parent.getContext(), 10);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        text.setTextSize(15);
        text.setMaxWidth(ScreenUtil.dip2px(parent.getContext(), 240));
        return text;
    }

    @Override
    public void inflateContentView() {
        bodyText = (TextView) view;
    }

    @Override
    public void bindContentView() {
        bodyText.setText(getDisplayText());
        GradientDrawable bubble = new GradientDrawable();
        bubble.setCornerRadius(ScreenUtil.dip2px(context, 6));
        boolean received = isReceivedMessage();
        bubble.setColor(received ? Color.parseColor("#EEEEEE") : Color.parseColor("#3A8CFF"));
        bodyText.setTextColor(received ? Color.parseColor("#262626") : Color.WHITE);
        bodyText.setBackground(bubble);
    }

    protected String getDisplayText() {
        return message.getContent();
    }
}
