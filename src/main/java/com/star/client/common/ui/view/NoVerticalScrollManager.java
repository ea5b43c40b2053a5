package com.star.client.common.ui.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 不能竖向滚动的列表布局
 * <p>
 * A vertical LinearLayoutManager whose list does not scroll by itself: for a short list shown in
 * full inside a ScrollView, which does the scrolling.
 */
public class NoVerticalScrollManager extends LinearLayoutManager {

    public NoVerticalScrollManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
