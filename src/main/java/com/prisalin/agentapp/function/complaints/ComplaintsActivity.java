/*
 * Shows customer complaints under three status tabs over a paged, pull-to-refresh RecyclerView,
 * wired to a presenter through the MVP base class. Requests go out through
 * presenter.loadIncreaseCount and presenter.loadList(status, page, pageSize). Replies come back
 * through the ComplaintsListView callbacks: showCount relabels the tabs, showComplaints feeds the
 * adapter, showStatus sets the StateFrameLayout state, and showHasMore sets the flag that gates
 * loading more. The fields status, page and hasMore are shared by the tab listener, the refresh
 * and load-more listeners and onResume, and each of these resets or advances them before asking
 * for a page.
 */
package com.prisalin.agentapp.function.complaints;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import agent.util.ToastUtils;

import com.google.android.material.tabs.TabLayout;
import com.insthub.cat.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.star.client.common.mvp.BaseMvpActivity;
import com.star.client.common.ui.view.StateFrameLayout;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsBean;
import com.prisalin.agentapp.function.complaints.adapter.ComplaintsListAdapter;
import com.prisalin.agentapp.function.complaints.mvp.list.ComplaintsListModelImpl;
import com.prisalin.agentapp.function.complaints.mvp.list.ComplaintsListPresenter;
import com.prisalin.agentapp.function.complaints.mvp.list.ComplaintsListView;

import java.util.List;

/**
 * 类描述：客户投诉列表Activity
 *
 */
public class ComplaintsActivity extends BaseMvpActivity<
        ComplaintsListModelImpl,
        ComplaintsListView,
        ComplaintsListPresenter>
        implements
        ComplaintsListView {

    private TabLayout tabLayout;
    private StateFrameLayout stateFrameLayout;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private ComplaintsListAdapter adapter;

    /**
     * Passed to every loadList call and to the adapter: the selected tab's status ("1" pending,
     * "3" timed out, "2" handled, in the tabs' order).
     */
    private String status = "1";    //投诉状态
    /**
     * 1-based page number. onResume, pull-to-refresh and tab selection reset it to 1; only
     * load-more increments it, and only when hasMore is true.
     */
    private int page = 1;
    private int pageSize = 10;
    private boolean hasMore;         //是否有更多数据

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_complaints);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton("客户投诉");
    }

    @Override
    protected void initView() {
        super.initView();
        tabLayout = (TabLayout) findViewById(R.id.tab_complaints);
        stateFrameLayout = (StateFrameLayout) findViewById(R.id.sf_complaints);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_complaints);

        initSounds();
        initRefreshLayout();
        initTabs();
    }

    /**
     * Runs on every onResume and restarts the list at page 1.
     */
    private void initData() {
        // Only the page is reset here, not hasMore, so load-more stays gated by whatever
        // showHasMore last reported. Nothing is requested while presenter is null.
        page = 1;
        if (presenter != null) {
            presenter.loadIncreaseCount();
            presenter.loadList(status, page, pageSize);
        }
    }

    private void initSounds() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The adapter is created once and reused if this method runs again.
        if (adapter == null) {
            adapter = new ComplaintsListAdapter(this, inflater);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        // Load-more is always enabled. Whether it actually fetches a page is decided by hasMore in
        // the listener below.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                page = 1;
                // hasMore is set true before any reply arrives; showHasMore may overwrite it once
                // the presenter reports.
                hasMore = true;
                if (presenter != null) {
                    presenter.loadIncreaseCount();
                    presenter.loadList(status, page, pageSize);
                }
                // finishRefresh is called as soon as the requests are issued, without waiting for
                // showComplaints.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> {
            // Example: after page 2 was loaded with hasMore true, this asks for page 3 with the
            // same status. When hasMore is false only the toast is shown and page is left
            // unchanged.
            if (hasMore) {
                page += 1;
                if (presenter != null) {
                    presenter.loadList(status, page, pageSize);
                }
            } else {
                ToastUtils.show("无更多数据");
            }
            // Called on both branches so the footer never stays in its loading state.
            refreshLayout.finishLoadMore();
        });
    }

    private void initTabs() {
        TabLayout.Tab pendingTab = tabLayout.newTab();
        pendingTab.setText("待处理");
        // This tab is selected before the listener below is added, so the selection triggers no
        // load; the first list comes from onResume.
        tabLayout.addTab(pendingTab, true);

        TabLayout.Tab timedOutTab = tabLayout.newTab();
        timedOutTab.setText("已超时");
        tabLayout.addTab(timedOutTab);

        TabLayout.Tab handledTab = tabLayout.newTab();
        handledTab.setText("已处理");
        tabLayout.addTab(handledTab);

        // A tab lists the complaints of its status from page 1.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Maps tab position to status code in the order the tabs were added: position 0
                // gives "1", 1 gives "3" and 2 gives "2".
                status = new String[]{"1", "3", "2"}[tab.getPosition()];
                page = 1;
                // hasMore stays false until showHasMore reports for the new status, so a load-more
                // before the first reply only shows the toast. Clearing the adapter removes the
                // previous status's rows while the new page loads.
                hasMore = false;
                adapter.clear();
                if (presenter != null) {
                    presenter.loadList(status, page, pageSize);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public ComplaintsListPresenter getPresenter() {
        return new ComplaintsListPresenter();
    }

    @Override
    public ComplaintsListModelImpl getModel() {
        return new ComplaintsListModelImpl(this);
    }

    @Override
    public ComplaintsListView getView() {
        return this;
    }

    //接口
    @Override
    public void showCount(int waitHandNum, int timeoutNum) {
        // Only the first two tabs get counts; the third keeps its plain label.
        tabLayout.getTabAt(0).setText("待处理(" + waitHandNum + ")");
        tabLayout.getTabAt(1).setText("已超时(" + timeoutNum + ")");
    }

    @Override
    public void showComplaints(List<ComplaintsBean> complaintsBeans) {
        // Rows are tagged with the status held when they arrive. If the tab changed after the
        // request went out, they carry the new status.
        adapter.updateData(complaintsBeans, status);
    }

    @Override
    public void showStatus(int state) {
        stateFrameLayout.setState(state);
        // For state 3 the adapter is also cleared; any other state leaves the current rows in
        // place.
        if (state == 3) {
            adapter.clear();
        }
    }

    @Override
    public void showHasMore(boolean hasMore) {
        // Read by the load-more listener to decide whether to request the next page.
        this.hasMore = hasMore;
    }

}
