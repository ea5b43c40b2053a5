/*
 * Shows the user's balance history as a paged list that loads more rows as the user scrolls.
 * onCreate builds the adapter and requests page 1. balanceTask adds each returned page to allRows
 * and gives the adapter a fresh copy of the whole list. onLoadMore moves to the next page only
 * while hasMore is true. The fields page, hasMore and allRows hold the paging state between the
 * request and its callback.
 */
package com.prisalin.agentapp.function.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.star.client.common.ui.widget.LoadMoreListView;
import com.prisalin.agentapp.function.mine.net.BalanceDetailReq;
import com.prisalin.agentapp.function.mine.net.BalanceDetailRes;
import com.prisalin.agentapp.function.mine.net.manager.MineNetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 功能描述：余额明细
 * <p>
 */
public class BalanceDetailActivity extends BaseActivity implements LoadMoreListView.OnLoadMoreListener {

    private BalanceDetailAdapter adapter;
    private LoadMoreListView listView;
    /**
     * 1-based page number that is sent with each request. onLoadMore raises it before fetching,
     * and balanceTask lowers it again when a later page fails, so the next scroll asks for that
     * same page again.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * True only when the last page came back full. A short page ends paging.
     */
    private boolean hasMore = true;
    /**
     * Rows from every page loaded so far. It is cleared when page 1 arrives, so a fresh first load
     * replaces the list instead of appending to it.
     */
    private List<BalanceDetailRes.BalanceDetailResponse.DataBean.RowsBean> allRows = new ArrayList<>();

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_balance_detail);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton("余额明细");
    }

    @Override
    protected void initView() {
        super.initView();
        listView = (LoadMoreListView) findViewById(R.id.lv_balance_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes listView was already assigned by initView. The listener is set before initData
        // so that scrolling after the first page can call onLoadMore.
        adapter = new BalanceDetailAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);

        initData();
    }

    private void initData() {

        // Sends the current page and pageSize. The response is handled in balanceTask, which reads
        // page again, so page must not change until the response arrives.
        MineNetManager.fetchBalanceDetailRequest(balanceTask, page, pageSize);

    }

    HttpTask balanceTask = new HttpTask<BalanceDetailReq, BalanceDetailRes>(this) {
        @Override
        public void onTrueMsg(BalanceDetailReq request, final BalanceDetailRes result) {
            // Any failed check takes the else branch: a false result, invalid data or invalid
            // rows.
            if (result.getBody().isResult() && StringUtils.isValidObject(result.getBody().getData())
                    && StringUtils.isValidObject(result.getBody().getData().getRows())) {
                List<BalanceDetailRes.BalanceDetailResponse.DataBean.RowsBean> mList = result.getBody().getData().getRows();

                // A full page means more rows may exist. With pageSize 10, a page of 10 rows keeps
                // hasMore true, while 7 rows sets it to false. When the total is an exact multiple
                // of 10, one extra request is made.
                if (mList.size() == pageSize) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }

                if (page == 1) {
                    allRows.clear();
                }
                allRows.addAll(mList);
                // Passes a new list rather than allRows itself, so the adapter never holds the
                // list that later pages append to.
                adapter.setData(new ArrayList<>(allRows));
                listView.onLoadComplete();
            } else {
                // Rolls back the page that onLoadMore advanced, so the failed page is retried.
                // Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                listView.onLoadComplete();
                ToastUtils.show(StringUtils.isBlank(result.getBody().getMessage()) ? "请求失败!" : result.getBody().getMessage());
            }
        }
    };

    @Override
    public void onLoadMore() {
        // Once hasMore is false, only the loading footer is cleared and no request is sent.
        if (hasMore) {
            page++;
            initData();
        } else {
            listView.onLoadComplete();
        }
    }

    public class BalanceDetailAdapter extends BaseListAdapter<BalanceDetailRes.BalanceDetailResponse.DataBean.RowsBean> {
        public BalanceDetailAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_balance_detail;
        }

        @Override
        protected View bindView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
            BalanceDetailRes.BalanceDetailResponse.DataBean.RowsBean item = (BalanceDetailRes.BalanceDetailResponse.DataBean.RowsBean) getItem(position);
            // The title view id comes from a different R class than the other two views.
            TextView tv_title = convertView.findViewById(com.netease.nim.uikit.R.id.tv_title);
            TextView tv_time = convertView.findViewById(R.id.tv_time);
            TextView tv_money = convertView.findViewById(R.id.tv_money);

            tv_title.setText(StringUtils.isValidObject(item.getIncomeType()) ? item.getIncomeType() : "");
            tv_time.setText(StringUtils.isValidObject(item.getPaymentTime()) ? item.getPaymentTime() : "");
            // Only the income type "收入" counts as income, shown with "+" in green. Every other
            // type, blank ones included, is shown with "-" in red.
            if (StringUtils.isValidObject(item.getIncomeType()) && "收入".equals(item.getIncomeType())) {
                //用户收入
                tv_money.setText(StringUtils.isValidObject(item.getTotalAmount()) ? "+" + item.getTotalAmount() : "");
                tv_money.setTextColor(ContextCompat.getColor(BalanceDetailActivity.this, R.color.text_green_status));
            } else {
                //用户支出
                tv_money.setText(StringUtils.isValidObject(item.getTotalAmount()) ? "-" + item.getTotalAmount() : "");
                tv_money.setTextColor(ContextCompat.getColor(BalanceDetailActivity.this, R.color.red));
            }
            return convertView;
        }
    }
}
