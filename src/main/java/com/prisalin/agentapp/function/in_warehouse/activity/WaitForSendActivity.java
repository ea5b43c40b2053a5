/*
 * Shows a paged, pull-to-refresh list of pending orders, driven by an MVP presenter that reports
 * back through showList, showStatus and showHasMore. The base class receives its presenter, model
 * and view from the three get methods. initView looks up the views, registers listeners, then runs
 * initData to bind the adapter and refresh handlers and request the first page. The refresh,
 * load-more, text-change and onAdded paths share pageNum and hasMore. Each reset path sets pageNum
 * to 1 and hasMore to true before reloading. The presenter is null-checked before each use.
 */
package com.prisalin.agentapp.function.in_warehouse.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import lib.base.app.core.db.entity.ExpressOrder;
import agent.util.ToastUtils;
import express.scan.ui.WaitForSendAdapter;
import app.waitsend.callback.OnOrderAdded;
import app.waitsend.callback.OnOrderRemoved;
import app.waitsend.callback.OnOrderUpdated;
import app.waitsend.mvp.WaitSendModel;
import app.waitsend.mvp.WaitSendPresenter;
import app.waitsend.mvp.WaitSendView;
import voice.VoiceInputHelper;

import com.insthub.cat.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.star.client.common.mvp.BaseMvpActivity;
import com.star.client.common.ui.view.StateFrameLayout;

import java.util.List;

/**
 * 待发列表界面
 */
public class WaitForSendActivity extends BaseMvpActivity<WaitSendModel, WaitSendView, WaitSendPresenter> implements WaitSendView, StateFrameLayout.ReloadListener, View.OnClickListener, OnOrderAdded, OnOrderRemoved, OnOrderUpdated {

    private View contentView;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private StateFrameLayout stateFrameLayout;

    private EditText searchEditText;
    private TextView queryButton;

    /**
     * 待发列表adapter
     */
    private WaitForSendAdapter adapter;

    private VoiceInputHelper loadingDisposable;

    /**
     * Page numbers start at 1; reset paths set it back to 1 and load-more increments it.
     */
    private int pageNum = 1;
    /**
     * Fixed page size passed with every loadPage call.
     */
    private int pageSize = 15;
    /**
     * Updated only through showHasMore and the reset paths; load-more requests a page only while
     * it is true.
     */
    private boolean hasMore = true;

    /**
     * 下拉刷新监听
     */
    com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener = new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // Resetting before the request makes the refresh start from the first page and
            // re-enables load-more.
            pageNum = 1;
            hasMore = true;
            if (presenter != null) {
                presenter.loadPage(pageNum, pageSize);
            }
            refreshLayout.finishRefresh();
        }
    };

    /**
     * 上拉加载监听
     */
    com.scwang.smartrefresh.layout.listener.OnLoadMoreListener loadMoreListener = new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {
            // For example, with pageNum 1 and hasMore true, page 2 is requested; after
            // showHasMore(false), a toast is shown and no request is made.
            if (hasMore) {
                pageNum++;
                if (presenter != null) {
                    presenter.loadPage(pageNum, pageSize);
                }
            } else {
                ToastUtils.showToast("无更多数据");
            }
            // Called in both branches so the load-more footer stops either way.
            refreshlayout.finishLoadMore();
        }
    };

    /**
     * 初始化馆驿刷新界面
     */
    private void initData() {
        // The state view stays at 1 until the presenter calls showStatus.
        stateFrameLayout.setState(1);
        stateFrameLayout.setOnReloadListener(this);
        initSounds();
        initRefresh();
        if (presenter != null) {
            presenter.loadPage(pageNum, pageSize);
        }
    }

    private void initSounds() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The adapter is created once; later calls only rebind it to the list view. The activity
        // itself is registered as the adapter's delete, code and phone listener.
        if (adapter == null) {
            adapter = new WaitForSendAdapter(this, inflater);
            adapter.setDeleteListener(this);
            adapter.setCodeListener(this);
            adapter.setPhoneListener(this);
        }
        listView.setAdapter(adapter);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnableOverScrollDrag(true);//是否启用越界拖动（仿苹果效果）
        refreshLayout.setOnLoadMoreListener(loadMoreListener);//设置上拉加载监听
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));//设置Header(可以自定义Header)
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_wait_for_send);
    }

    @Override
    public WaitSendPresenter getPresenter() {
        // Returns a new presenter on each call.
        return new WaitSendPresenter();
    }

    @Override
    public WaitSendModel getModel() {
        return new WaitSendModel(this);
    }

    @Override
    public WaitSendView getView() {
        return this;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight(getResources().getString(R.string.wait_for_send));
    }

    /**
     * 1. 找到控件
     * 2. 添加监听
     * 3. 初始化数据
     */
    @Override
    protected void initView() {
        super.initView();
        //找到控件
        contentView = findViewById(R.id.view_content);
        listView = (ListView) findViewById(R.id.lv_wait_for_send);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        stateFrameLayout = (StateFrameLayout) findViewById(R.id.sf_wait_for_send);
        searchEditText = (EditText) findViewById(R.id.et_code_query);
        queryButton = (TextView) findViewById(R.id.tv_query);

        //添加监听
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A reload happens only when the change starts at position 0, such as typing the
                // first character or clearing the field; edits later in the text do not reload.
                // The typed text is not passed to loadPage.
                if (start == 0) {
                    pageNum = 1;
                    hasMore = true;
                    if (presenter != null) {
                        presenter.loadPage(pageNum, pageSize);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        queryButton.setOnClickListener(this);
        contentView.setOnClickListener(this);

        //初始化数据
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 10, a null result intent is ignored, and only a non-empty phone extra
        // is forwarded to the adapter.
        if (requestCode == 10) {
            if (data == null) {
                return;
            }
            String phone = data.getStringExtra("phone");
            if (!TextUtils.isEmpty(phone)) {
                adapter.setInputText(phone);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_query:
                // The text is trimmed before searching, so " 12 " is searched as "12".
                String queryCode = searchEditText.getText().toString().trim();
                if (presenter != null) {
                    presenter.search(queryCode);
                }
                break;
            case R.id.view_content:
                if (adapter != null) {
                    // Tapping the content background closes any opened items in the adapter.
                    adapter.closeAllItems();
                }
                break;
        }
    }

    @Override
    public void showList(List<ExpressOrder> list) {
        adapter.setItems(list);
    }

    @Override
    public void onDestroy() {
        // The release runs only if the helper was set, and the field is cleared so a later call
        // skips it.
        if (loadingDisposable != null) {
            loadingDisposable.release();
            loadingDisposable = null;
        }
        super.onDestroy();
    }

    @Override
    public void showStatus(int status) {
        // Status 2 shows the content, and any other value hides it. Status 3 also empties the
        // adapter. In every case the value is passed on to the state view.
        if (status == 2) {
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
            if (status == 3) {
                adapter.clear();
            }
        }
        stateFrameLayout.setState(status);
    }

    @Override
    public void showHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * 添加回调
     */
    @Override
    public void onAdded(ExpressOrder expressOrder) {
        // Clearing non-empty text reports a change starting at 0, so the TextWatcher also resets
        // paging and calls loadPage before the call below.
        searchEditText.setText("");
        pageNum = 1;
        hasMore = true;
        if (presenter != null) {
            presenter.loadPage(pageNum, pageSize);
        }
    }

    @Override
    public void onReload() {
    }

    /**
     * 移除
     */
    @Override
    public void onRemoved(ExpressOrder expressOrder) {
    }

    /**
     * 更新
     */
    @Override
    public void onUpdated(ExpressOrder expressOrder) {
    }
}
