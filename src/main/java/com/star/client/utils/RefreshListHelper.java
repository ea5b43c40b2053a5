package com.star.client.utils;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.star.client.common.ui.view.StateFrameLayout;
import com.star.client.mine.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list glue: a RecyclerView with a BaseRecyclerAdapter, an optional pull-to-refresh layout
 * and an optional StateFrameLayout.
 * <p>
 * The screen gives the request through setLoadData; it reads pageIndex / pageSize when it builds
 * the request and answers with finishLoad(total, rows) (paged) or setDatas(rows) (whole list).
 * Pulling down loads page 1 again, pulling up the next page while fewer than total rows are shown.
 * A pageSize of 0 turns paging off.
 */
public class RefreshListHelper<T> {

    /** A refresh or load-more that gets no answer is closed after this long. */
    private static final long LOAD_TIMEOUT_MS = 15000L;

    public BaseRecyclerAdapter<T> adapter;
    /** The rows shown; the adapter works on this same list. */
    public List<T> datas = new ArrayList<>();
    /** 1-based page the next answer belongs to. */
    public int pageIndex = 1;
    public int pageSize;
    public StateFrameLayout stateLayout;

    private final Activity activity;
    private final RecyclerView recyclerView;
    private final SmartRefreshLayout refreshLayout;
    private View.OnClickListener loadData;
    /** Last page whose rows arrived; the next load-more asks for the page after it. */
    private int loadedPage;

    /**
     * An unanswered load only closes the layout: pageIndex stays the page asked for, so an answer
     * that still comes is taken as that page.
     */
    private final Runnable loadTimeout = new Runnable() {
        @Override
        public void run() {
            finishLayout();
        }
    };

    public RefreshListHelper(Activity activity, RecyclerView recyclerView, SmartRefreshLayout refreshLayout,
                             int pageSize) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.pageSize = pageSize;
        if (recyclerView != null && recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout layout) {
                    refresh();
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout layout) {
                    loadMore();
                }
            });
            refreshLayout.setEnableLoadMore(false);
        }
    }

    /** Without a refresh layout: the list only loads when asked (refresh, setDatas). */
    public RefreshListHelper(Activity activity, RecyclerView recyclerView, int pageSize) {
        this(activity, recyclerView, null, pageSize);
    }

    public void setAdapter(BaseRecyclerAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.setDatas(datas);
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * The empty / error page's reload action shows the loading state and loads page 1 again.
     */
    public void setStateLayout(StateFrameLayout stateLayout) {
        this.stateLayout = stateLayout;
        if (stateLayout != null) {
            stateLayout.setOnReloadListener(new StateFrameLayout.ReloadListener() {
                @Override
                public void onReload() {
                    RefreshListHelper.this.stateLayout.setState(1);
                    refresh();
                }
            });
        }
    }

    /**
     * The request for the current pageIndex. It is called with the list view as argument.
     */
    public void setLoadData(View.OnClickListener loadData) {
        this.loadData = loadData;
    }

    /** Loads page 1 again. */
    public void refresh() {
        pageIndex = 1;
        load();
    }

    private void loadMore() {
        pageIndex = Math.max(loadedPage, 1) + 1;
        load();
    }

    private void load() {
        if (recyclerView != null) {
            recyclerView.removeCallbacks(loadTimeout);
            recyclerView.postDelayed(loadTimeout, LOAD_TIMEOUT_MS);
        }
        if (loadData != null) {
            loadData.onClick(recyclerView);
        } else {
            finishLayout();
        }
    }

    /**
     * One page arrived: page 1 replaces the rows, later pages are appended. Loading more stays
     * possible while fewer than total rows are shown and the page was not empty.
     */
    public void finishLoad(int total, List<T> list) {
        if (pageIndex <= 1) {
            datas.clear();
        }
        if (list != null) {
            datas.addAll(list);
        }
        loadedPage = pageIndex;
        notifyChanged();
        boolean more = pageSize > 0 && list != null && !list.isEmpty() && datas.size() < total;
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(more);
        }
        finishLayout();
        showContentState();
    }

    /** The whole list arrived at once (no paging). */
    public void setDatas(List<T> list) {
        pageIndex = 1;
        loadedPage = 1;
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyChanged();
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(false);
        }
        finishLayout();
        showContentState();
    }

    private void notifyChanged() {
        if (adapter != null) {
            // The adapter may have been given another list in the meantime.
            adapter.setDatas(datas);
        }
    }

    private void showContentState() {
        if (stateLayout != null) {
            stateLayout.setState(datas.isEmpty() ? 3 : 2);
        }
    }

    private void finishLayout() {
        if (recyclerView != null) {
            recyclerView.removeCallbacks(loadTimeout);
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
