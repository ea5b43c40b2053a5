package com.star.client.common.ui.widget.load;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Collection;
import java.util.Map;

/**
 * A page that shows one of: a loading spinner, the content, an "empty" note or an error note
 * (tap to retry). The content view comes from createLoadingView the first time it is needed;
 * loadData fetches the page and its caller reports the outcome with setStatus or checkData.
 */
public abstract class LoadingLayout extends FrameLayout {

    /** What the page shows. */
    public enum Status {
        LOADING, SUCCEED, EMPTY, ERROR
    }

    /** Same states as Status, under the name some pages use. */
    public enum State {
        LOADING, SUCCEED, EMPTY, ERROR
    }

    /** Same states as Status, under the name some pages use. */
    public enum LoadState {
        LOADING, SUCCEED, EMPTY, ERROR
    }

    private final View loadingView;
    private final View emptyView;
    private final View errorView;
    private View contentView;
    private Status status;

    public LoadingLayout(Context context) {
        super(context);
        loadingView = buildLoadingView(context);
        emptyView = buildNote(context, "暂无数据");
        errorView = buildNote(context, "加载失败，点击重试");
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
        addView(loadingView, fill());
        addView(emptyView, fill());
        addView(errorView, fill());
        setStatus(Status.LOADING);
    }

    /** The page's content view. */
    public abstract View createLoadingView();

    /** Fetches the page; the outcome is reported with setStatus or checkData. */
    public abstract void loadData();

    /** Whether checkData shows EMPTY for empty data; false shows the content anyway. */
    protected boolean shouldCheckEmpty() {
        return false;
    }

    /** Called each time the content is shown after a load. */
    public void onLoadSuccess() {
    }

    /** Shows the spinner and loads the page. */
    public void show() {
        setStatus(Status.LOADING);
        loadData();
    }

    public Status getStatus() {
        return status;
    }

    /**
     * The state for loaded data: ERROR for null, EMPTY for an empty collection, map, array or text
     * (when shouldCheckEmpty), else SUCCEED; the page switches to it.
     */
    public Status checkData(Object data) {
        Status result;
        if (data == null) {
            result = Status.ERROR;
        } else if (shouldCheckEmpty() && isEmpty(data)) {
            result = Status.EMPTY;
        } else {
            result = Status.SUCCEED;
        }
        setStatus(result);
        return result;
    }

    public void setStatus(State state) {
        setStatus(Status.valueOf(state.name()));
    }

    public void setStatus(LoadState state) {
        setStatus(Status.valueOf(state.name()));
    }

    /** Switches the page to status (on the main thread). */
    public void setStatus(final Status newStatus) {
        if (newStatus == null) {
            return;
        }
        status = newStatus;
        if (newStatus == Status.SUCCEED && contentView == null) {
            contentView = createLoadingView();
            if (contentView != null) {
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                addView(contentView, fill());
            }
        }
        loadingView.setVisibility(newStatus == Status.LOADING ? VISIBLE : GONE);
        emptyView.setVisibility(newStatus == Status.EMPTY ? VISIBLE : GONE);
        errorView.setVisibility(newStatus == Status.ERROR ? VISIBLE : GONE);
        if (contentView != null) {
            contentView.setVisibility(newStatus == Status.SUCCEED ? VISIBLE : GONE);
        }
        if (newStatus == Status.SUCCEED) {
            onLoadSuccess();
        }
    }

    private static boolean isEmpty(Object data) {
        if (data instanceof Collection) {
            return ((Collection<?>) data).isEmpty();
        }
        if (data instanceof Map) {
            return ((Map<?, ?>) data).isEmpty();
        }
        if (data instanceof Object[]) {
            return ((Object[]) data).length == 0;
        }
        if (data instanceof CharSequence) {
            return ((CharSequence) data).toString().trim().length() == 0;
        }
        return false;
    }

    private static LayoutParams fill() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private static View buildLoadingView(Context context) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(Color.parseColor("#999999"));
        box.addView(text);
        return box;
    }

    private static View buildNote(Context context, String note) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText(note);
        text.setTextColor(Color.parseColor("#999999"));
        return text;
    }
}
