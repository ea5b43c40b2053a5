/*
 * Shows the user's SMS templates in a paged list and appends the next page on pull-up. It reloads
 * from page 1 on resume, on pull-to-refresh, on the state layout's retry action and on the
 * adapter's clear callback. Every request goes through initSounds, which uses the loading flag to
 * allow one search at a time. A page-1 request made while another is in flight is remembered in
 * reloadPending and sent when the earlier response arrives, and that earlier response is then
 * dropped. Choosing a template in the adapter sends a set-current request and closes the screen on
 * success, and the add button opens AddMsgTemplateActivity.
 */
package com.prisalin.agentapp.function.sendsms.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import agent.util.ToastUtils;
import agent.util.ListUtils;
import agent.util.StringUtils;

import app.sendsms.adapter.MsgTemplateAdapter;
import app.listener.OnPositionListener;
import app.listener.OnClearListener;

import com.insthub.cat.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.view.StateFrameLayout;
import com.prisalin.agentapp.function.sendsms.net.SearchTemplatesReq;
import com.prisalin.agentapp.function.sendsms.net.SearchTemplatesRes;
import com.prisalin.agentapp.function.sendsms.net.SetCurrentTemplateReq;
import com.prisalin.agentapp.function.sendsms.net.SetCurrentTemplateRes;
import com.prisalin.agentapp.function.sendsms.net.manager.SendSmsNewNetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信模板列表
 */
public class MsgTemplateListActivity extends BaseActivity
        implements View.OnClickListener , StateFrameLayout.ReloadListener,
        OnPositionListener, OnClearListener {
    private View contentView;
    private StateFrameLayout stateLayout;
    private FrameLayout contentFrame;
    private ListView templateListView;
    private LayoutInflater inflater;
    private MsgTemplateAdapter templateAdapter;
    private Button addButton;
    private SmartRefreshLayout refreshLayout;

    /**
     * Rows shown by the adapter; page 1 replaces it with the response's own list and later pages
     * are appended to it.
     */
    private List<SearchTemplatesRes.Response.DataBean.RowsBean> templates = new ArrayList<>();
    /**
     * Next page to request, counted from 1; page-1 loads reset it, and load-more increments it
     * before sending.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Set false once a page comes back with fewer than pageSize rows, which makes load-more show a
     * toast instead of requesting.
     */
    private boolean hasMore = true;
    /**
     * True while a searchTemplates request is in flight; a page-1 request made meanwhile waits.
     */
    private boolean loading = false;
    /**
     * Set when a page-1 load is asked for while a request is in flight, and cleared when that
     * reload is finally sent.
     */
    private boolean reloadPending = false;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_msg_template_content);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight(getResources().getString(R.string.title_sms_model));

    }

    @Override
    protected void initView() {
        super.initView();
        contentView = (View) findViewById(R.id.view_content);
        stateLayout = (StateFrameLayout) findViewById(R.id.sf_msg_template);
        templateListView = (ListView) findViewById(R.id.rv_msg_template);
        addButton = (Button) findViewById(R.id.btn_add_msg);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        contentFrame = (FrameLayout) stateLayout.findViewById(R.id.fl_content);
        addButton.setOnClickListener(this);
        contentFrame.setOnClickListener(this);
        contentView.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // State 1 is set before any data request; the search callbacks later switch it to 2, 3 or
        // 4.
        stateLayout.setState(1);
        stateLayout.setOnReloadListener(this);
        setupAdapter();
        setupRefresh();
    }

    private void initSounds() {
        // While busy, only a page-1 request is remembered; any other call made now is neither sent
        // nor queued.
        if (loading) {
            if (pageIndex == 1) {
                reloadPending = true;
            }
            return;
        }
        loading = true;
        SendSmsNewNetManager.searchTemplates(searchTask, String.valueOf(pageIndex), String.valueOf(pageSize));
    }

    /**
     * Runs first in every search callback. Example: page 2 is loading, and the user pulls to
     * refresh, so pageIndex becomes 1 and reloadPending is set; when the page-2 response arrives,
     * this sends page 1 and returns true, so the stale rows are never merged under the new
     * pageIndex.
     */
    private boolean discardForPendingReload() {
        loading = false;
        if (reloadPending) {
            reloadPending = false;
            initSounds();
            return true;
        }
        return false;
    }

    /**
     * 初始化adapter
     */
    private void setupAdapter() {
        inflater = LayoutInflater.from(this);
        // The adapter is reused if it already exists; this activity is registered as both its
        // current-template listener and its refresh listener.
        if (templateAdapter == null) {
            templateAdapter = new MsgTemplateAdapter(this, inflater);
        }
        templateAdapter.setCurrentTemplateListener(this);
        templateAdapter.setRefreshListener(this);
        templateListView.setAdapter(templateAdapter);
    }

    private void setupRefresh() {
        // 设置下拉加载及上拉刷新监听
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_msg:
                Intent intent = new Intent(MsgTemplateListActivity.this, AddMsgTemplateActivity.class);
                startActivity(intent);
                break;
            case R.id.view_content:
                if (templateAdapter != null) {
                    templateAdapter.closeAllItems();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading from page 1 on every resume refreshes the list after returning from
        // AddMsgTemplateActivity.
        pageIndex = 1;
        hasMore = true;
        initSounds();
    }
    /**
     * 下拉刷新监听
     */
    OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            pageIndex = 1;
            hasMore = true;
            initSounds();
            // The refresh animation ends as soon as the request is issued, not when the response
            // arrives.
            MsgTemplateListActivity.this.refreshLayout.finishRefresh();
        }
    };
    /**
     * 上拉加载更多监听
     */
    OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // Nothing is sent while a search is in flight, so pageIndex only advances when its
            // request goes out; finishLoadMore still runs in all three branches.
            if (loading) {
                // a request is already in flight
            } else if (hasMore) {
                pageIndex++;
                initSounds();
            } else {
                ToastUtils.show("无更多短信模版");
            }
            refreshLayout.finishLoadMore();
        }
    };

    private HttpTask searchTask = new HttpTask<SearchTemplatesReq, SearchTemplatesRes>(this) {
        @Override
        public void onFalseMsg(SearchTemplatesReq request, SearchTemplatesRes response) {
            // After discardForPendingReload, a failed reply runs the base handling, empties the
            // list and sets state 4; onErrorMsg does the same.
            if (discardForPendingReload()) {
                return;
            }
            super.onFalseMsg(request, response);
            templateAdapter.clearTemplates();
            stateLayout.setState(4);
        }

        @Override
        public void onTrueMsg(SearchTemplatesReq request, SearchTemplatesRes response) {
            if (discardForPendingReload()) {
                return;
            }
            SearchTemplatesRes.Response body = response.getBody();
            if (body == null ) {
                stateLayout.setState(3);
                templateAdapter.clearTemplates();
            } else {
                if (body.isResult()) {
                    List<SearchTemplatesRes.Response.DataBean.RowsBean> rows = body.getData().getRows();
                    if (ListUtils.isEmpty(rows)) {
                        // An empty first page shows state 3 with an empty list; an empty later
                        // page keeps the rows already shown and only shows a toast.
                        if (pageIndex == 1) {
                            stateLayout.setState(3);
                            templateAdapter.clearTemplates();
                        }else {
                            ToastUtils.show("无更多短信模版");
                        }
                    } else {
                        // Example with pageSize 10: 10 rows keep hasMore true, and 7 rows set it
                        // false.
                        hasMore = rows.size() == pageSize;
                        if (pageIndex == 1) {
                            templates = rows;
                        } else {
                            templates.addAll(rows);
                        }
                        // A non-empty page always ends in state 2, with the whole accumulated list
                        // handed to the adapter.
                        stateLayout.setState(2);
                        templateAdapter.setTemplates(templates);
                    }
                } else {
                    // A refused result empties the list and shows the server message, or a
                    // fallback text when that message is blank.
                    stateLayout.setState(3);
                    ToastUtils.show(StringUtils.isBlank(body.getMessage()) ? "接口异常" : body.getMessage());
                    templateAdapter.clearTemplates();
                }
            }
        }

        @Override
        public void onErrorMsg(SearchTemplatesReq request) {
            if (discardForPendingReload()) {
                return;
            }
            super.onErrorMsg(request);
            templateAdapter.clearTemplates();
            stateLayout.setState(4);
        }
    };

    @Override
    public void onReload() {
        pageIndex = 1;
        hasMore = true;
        initSounds();
    }

    @Override
    public void onSelect(int i) {
        // The value 1 is refused with a toast and never sent to the server.
        if (i == 1) {
            ToastUtils.show("默认模版不能点击");
            return;
        }
        SendSmsNewNetManager.setCurrentTemplate(setCurrentTask, i);
    }

    @Override
    public void clear() {
        // Called by the adapter; it reloads from page 1 the same way as onReload and onResume.
        pageIndex = 1;
        hasMore = true;
        initSounds();
    }

    private HttpTask setCurrentTask = new HttpTask<SetCurrentTemplateReq, SetCurrentTemplateRes>(this) {
        @Override
        public void onTrueMsg(SetCurrentTemplateReq request, SetCurrentTemplateRes response) {
            // On success the screen closes; a missing body or a refused result only shows a toast
            // and keeps the list open.
            SetCurrentTemplateRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.show("接口异常");
            } else {
                if (body.isResult()) {
                    ToastUtils.show("设置成功");
                    finish();
                } else {
                    ToastUtils.show(StringUtils.isBlank(body.getMessage()) ? "接口异常" : body.getMessage());
                }
            }
        }
    };
}
