package com.star.client.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that asks for the next page when its last row comes into view: a "loading" footer
 * shows and the listener's onLoadMore runs once; the page reports the end of the load with
 * loadComplete() (also under its other names), which hides the footer and allows the next one.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /** Asked for the next page. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** Same as OnLoadMoreListener, under the name some pages implement. */
    public interface OnRefreshListener extends OnLoadMoreListener {
    }

    private final TextView footer;
    private OnLoadMoreListener listener;
    private boolean loading;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setText("正在加载...");
        footer.setVisibility(View.GONE);
        addFooterView(footer, null, false);
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    /** The page finished loading: hides the footer. */
    public void loadComplete() {
        loading = false;
        footer.setVisibility(View.GONE);
    }

    public void onLoadComplete() {
        loadComplete();
    }

    public void onLoadMoreComplete() {
        loadComplete();
    }

    public void loadMoreComplete() {
        loadComplete();
    }

    public void finishLoadMore() {
        loadComplete();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int rows = totalItemCount - getFooterViewsCount() - getHeaderViewsCount();
        boolean lastShown = rows > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        // only when the list is taller than the screen, so a short first page does not page on
        boolean scrolled = firstVisibleItem > 0;
        if (lastShown && scrolled && !loading && listener != null) {
            loading = true;
            footer.setVisibility(View.VISIBLE);
            listener.onLoadMore();
        }
    }
}
