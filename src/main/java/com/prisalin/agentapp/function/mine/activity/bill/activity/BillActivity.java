/*
 * Shows a paged list of bill records with income and expense totals for a chosen period. initData
 * sets up the list and the refresh callbacks, defaults to "month" and today's date, and asks the
 * presenter for page 1. Pull-to-refresh resets to page 1. Load-more advances pageIndex while
 * hasMore is true. A period picked in SelectDateActivity comes back through onActivityResult and
 * reloads page 1. Results return from the presenter through the BillView methods, which set the
 * totals, the rows, the state layout and hasMore.
 */
package com.prisalin.agentapp.function.mine.activity.bill.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import agent.util.DateUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.star.client.common.mvp.BaseMvpActivity;
import com.star.client.common.ui.view.StateFrameLayout;
import com.prisalin.agentapp.function.mine.activity.billlist.BillListAdapter;
import com.prisalin.agentapp.function.mine.activity.billmvp.BillModelImpl;
import com.prisalin.agentapp.function.mine.activity.billmvp.BillPresenter;
import com.prisalin.agentapp.function.mine.activity.billmvp.BillView;
import com.prisalin.agentapp.function.mine.activity.bill.bean.GetBillDetailListRes;

import java.util.List;

public class BillActivity extends BaseMvpActivity<BillModelImpl, BillView, BillPresenter> implements BillView, StateFrameLayout.ReloadListener, View.OnClickListener {


    private RecyclerView recyclerView;
    private BillListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private StateFrameLayout stateLayout;
    private TextView dateText, expenseText, incomeText;
    private ImageView selectDateButton;

    /**
     * type and date are the current query filter; they start as "month" and today's formatted date
     * and are replaced by whatever SelectDateActivity returns.
     */
    private String type;
    private String date;
    /**
     * pageIndex is 1-based; refresh and a newly picked period set it back to 1, and load-more
     * increments it before sending the request.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Written by setHasMore from the model's page-size check and read by load-more; it starts true
     * so the first load-more is attempted.
     */
    private boolean hasMore = true;

    @Override
    public void onReload() {

    }


    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activiy_bill);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("账单");
    }

    @Override
    protected void initView() {
        super.initView();

        recyclerView = (RecyclerView) findViewById(R.id.rv_bill);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        stateLayout = (StateFrameLayout) findViewById(R.id.sf_bill);

        dateText = (TextView) findViewById(R.id.tv_date);
        expenseText = (TextView) findViewById(R.id.tv_pay);
        incomeText = (TextView) findViewById(R.id.tv_income);
        selectDateButton = (ImageView) findViewById(R.id.iv_select_data);
        selectDateButton.setOnClickListener(this);
        // initData needs stateLayout, recyclerView, refreshLayout and dateText already found, so
        // it runs only after all the findViewById calls above.
        initData();
    }

    private void initData() {
        // State 1 stays shown until the first response replaces it through showState.
        stateLayout.setState(1);
        stateLayout.setOnReloadListener(this);
        // The adapter is created only once, so calling this again rebinds the same adapter instead
        // of losing its rows.
        initSounds();
        setupRefresh();

        type = "month";
        date = DateUtils.format(DateUtils.DATE_FORMAT);
        dateText.setText(date);

        // With no presenter attached yet, the guard skips the first request.
        if (presenter != null) {
            presenter.loadBills(type, date, pageIndex, pageSize);
        }
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(onRefreshListener);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
    }

    com.scwang.smartrefresh.layout.listener.OnRefreshListener onRefreshListener = new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout layout) {
            // Refresh restarts at page 1 and sets hasMore back to true so paging can start again.
            pageIndex = 1;
            hasMore = true;
            if (presenter != null) {
                presenter.loadBills(type, date, pageIndex, pageSize);
            }
            // The refresh header is closed right after the request is sent, not when its response
            // arrives.
            refreshLayout.finishRefresh();
        }
    };

    com.scwang.smartrefresh.layout.listener.OnLoadMoreListener onLoadMoreListener = new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {


            // When the last page came back shorter than pageSize, hasMore is false, only a toast
            // is shown and pageIndex stays unchanged.
            if (hasMore) {
                pageIndex++;
                if (presenter != null) {
                    presenter.loadBills(type, date, pageIndex, pageSize);
                }
            } else {
                ToastUtils.show("无更多数据");
            }
            // Called on both branches so the load-more footer always closes.
            refreshLayout.finishLoadMore();
        }
    };

    private void initSounds() {
        LayoutInflater inflater = LayoutInflater.from(this);
        if (adapter == null) {
            adapter = new BillListAdapter(this, inflater);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; a cancelled or other result leaves the current query and list
        // untouched.
        if (resultCode != -1) {
            return;
        }
        switch (requestCode) {
            // 100 matches the request code used when SelectDateActivity is opened in onClick.
            case 100:
                type = data.getStringExtra("type");
                date = data.getStringExtra("date");
                // A range arrives as two values joined by a comma: "a,b" is displayed as "a 至 b",
                // while the raw comma form is what goes to loadBills.
                if (!date.contains(",")) {
                    dateText.setText(date);
                } else {
                    dateText.setText(date.replace(",", " 至 "));
                }
                // A newly picked period always restarts paging at page 1.
                pageIndex = 1;
                if (presenter != null) {
                    presenter.loadBills(type, date, pageIndex, pageSize);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_select_data:
                startActivityForResult(new Intent(this,SelectDateActivity.class) ,100);
                break;
            default:
                break;
        }
    }

    @Override
    public void showRows(List<GetBillDetailListRes.Response.DataBean.RowsBean> rows) {
        // The model passes its whole list accumulated so far, so the adapter replaces its contents
        // rather than appending.
        adapter.setItems(rows);
    }

    @Override
    public void showExpense(double sum2) {
        // Math.abs drops the sign, so a total of -35.5 is shown as "支出 ￥35.5".
        expenseText.setText("支出 ￥" + Math.abs(sum2));
    }

    @Override
    public BillView getView() {
        return this;
    }

    @Override
    public BillPresenter getPresenter() {
        return new BillPresenter();
    }

    @Override
    public BillModelImpl getModel() {
        // The model receives this activity as the Context for its HTTP task.
        return new BillModelImpl(this);
    }

    @Override
    public void showState(int showError) {
        stateLayout.setState(showError);
        // The model sends state 3 for empty or rejected responses, so the list is emptied only
        // then; states 2 and 4 keep the rows already shown.
        if (showError == 3) {
            adapter.clear();
        }
    }

    @Override
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void showIncome(double sum1) {
        // As with the expense total, the absolute value is shown.
        incomeText.setText("收入 ￥" + Math.abs(sum1));
    }
}
