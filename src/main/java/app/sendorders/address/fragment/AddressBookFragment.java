/*
 * Shows a paged, pull-to-refresh list of saved addresses filtered by the "type" argument, ten rows
 * per page. Pull-to-refresh, the first lazy load and pager selection all reset to page 1 and call
 * requestAddressBook, while load-more advances pageIndex only while hasMore is set. The shared
 * queryTask callbacks stop the loading indicators, step the page back on failure, merge returned
 * rows into the addresses list and switch between the list and the empty view. pageIndex, hasMore
 * and addresses are the state shared between each request and its callbacks.
 */
package app.sendorders.address.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.base.BaseFragment;
import com.star.client.common.ui.widget.LoadMoreListView;
import com.prisalin.agentapp.function.sendorders.bean.AddressInfo;
import com.prisalin.agentapp.function.sendorders.net.AddressBookQueryReq;
import com.prisalin.agentapp.function.sendorders.net.AddressBookQueryRes;
import com.prisalin.agentapp.function.sendorders.net.manager.SendOrdersNetManager;
import app.sendorders.address.list.AddressListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @className AddressBookFragment
 * @description 地址簿Fragment
 */
public class AddressBookFragment extends BaseFragment implements LoadMoreListView.OnLoadMoreListener{

    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout emptyView;
    private LoadMoreListView listView;
    private AddressListAdapter adapter;
    private List<AddressInfo> addresses;
    /**
     * 1-based page number sent with each request; refreshData sets it to 1 and rollbackPage steps
     * it back when a later page fails.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Set from the last successful response: true only when it returned a full page, e.g. 10 rows
     * means another page may exist, while 7 ends paging.
     */
    private boolean hasMore = true;
    private Activity activity;
    private int type;

    @Override
    protected boolean needLazyLoad() {
        return true;
    }

    @Override
    protected View createView() {
        return ToastUtils.inflate(R.layout.fragment_address_book);
    }

    @Override
    protected void initData() {
        // getArguments() must be non-null here; a missing "type" key falls back to 0, which is
        // sent as-is with every query.
        type = getArguments().getInt("type", 0);
        addresses = new ArrayList<>();
    }

    @Override
    protected View createContentView() {
        return createView();
    }

    @Override
    protected void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        emptyView = view.findViewById(R.id.rl_empty);
        listView = view.findViewById(R.id.lv_address);
        // Hands this fragment to the list as its listener; the fragment's onLoadMore is what
        // fetches further pages.
        listView.setOnRefreshListener(this);
        adapter = new AddressListAdapter(activity);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        initRefreshLayout();
    }

    @Override
    protected void loadData() {
        // Runs on the lazy first load, so page 1 is fetched once the fragment is first shown.
        refreshData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    /**
     * 初始化刷新布局
     */
    private void initRefreshLayout() {
        refreshLayout.setColorSchemeResources(android.R.color.background_dark,
                android.R.color.holo_red_dark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark);
        // The user must pull 100 pixels before onRefresh fires.
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity,
                R.color.bg_white));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    /**
     * The pager selected this page: shows the latest addresses once the views exist (before
     * that, the first load does it).
     */
    public void loadOnSelect() {
        if (listView != null) {
            refreshData();
        }
    }

    public void refreshData() {
        // Resetting both before the request makes the success handler clear the old rows and lets
        // load-more run again.
        pageIndex = 1;
        hasMore = true;
        requestAddressBook();
    }

    @Override
    public void onLoadMore() {
        // With no further pages the list's load-more state is closed at once, so it does not stay
        // in a loading state.
        if (hasMore) {
            pageIndex += 1;
            requestAddressBook();
        } else {
            listView.onLoadMoreComplete();
        }
    }

    /**
     * 请求地址簿数据
     */
    private void requestAddressBook() {
        SendOrdersNetManager.queryAddressBookRequest(queryTask, type, pageIndex, pageSize);
    }

    private HttpTask queryTask = new HttpTask<AddressBookQueryReq, AddressBookQueryRes>(activity) {

        @Override
        public void onFalseMsg(AddressBookQueryReq addressBookQueryReq, AddressBookQueryRes addressBookQueryRes) {
            super.onFalseMsg(addressBookQueryReq, addressBookQueryRes);
            finishLoading();
            rollbackPage();
            updateEmptyView();
        }

        @Override
        public void onTrueMsg(AddressBookQueryReq addressBookQueryReq,
                AddressBookQueryRes addressBookQueryRes) {
            // Runs before any early return and reads pageIndex as it was requested, so the right
            // indicator is stopped.
            finishLoading();
            AddressBookQueryRes.Response body = addressBookQueryRes.getBody();
            // A missing body only shows a toast; rows, page number and empty view stay as they
            // were.
            if (null == body) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!body.isResult()) {
                // Steps back the page so the next load-more asks for the same page again.
                rollbackPage();
                String errorMessage = body.getMessage();
                ToastUtils.showToast(StringUtils.isBlank(errorMessage) ? "接口异常" : errorMessage);
                return;
            }

            List<AddressBookQueryRes.Response.DataBean.RowsBean> rows = body.getData().getRows();
            if (StringUtils.isValidObject(rows) && rows.size() >= 0) {
                // A full page of pageSize rows means more may follow; fewer rows ends paging.
                hasMore = rows.size() == pageSize;
                // Only page 1 replaces the list; later pages append, e.g. page 2 with 10 rows
                // grows the list from 10 to 20.
                if (1 == pageIndex) {
                    addresses.clear();
                }
                for (AddressBookQueryRes.Response.DataBean.RowsBean bean : rows) {
                    addresses.add(AddressInfo.convertBeanToInfo(bean, activity));
                }
                // The adapter always gets the whole accumulated list, not just this page.
                adapter.setData(addresses);
                AddressBookFragment.this.showListState(AddressBookFragment.this.checkListState(addresses));
            }
            updateEmptyView();
        }

        @Override
        public void onErrorMsg(AddressBookQueryReq addressBookQueryReq) {
            super.onErrorMsg(addressBookQueryReq);
            finishLoading();
            rollbackPage();
            updateEmptyView();
        }
    };

    /**
     * A failed later page is requested again on the next load-more.
     */
    private void rollbackPage() {
        // Page 1 is never stepped below, so a failed refresh still leaves pageIndex at 1.
        if (pageIndex > 1) {
            pageIndex -= 1;
        }
    }

    /**
     * 结束刷新动画
     */
    private void finishLoading() {
        if(refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
        // On page 1 the pull-to-refresh spinner was the indicator; only later pages use the list's
        // load-more state, which is closed here.
        if (1 != pageIndex) {
            listView.onLoadMoreComplete();
        }
    }

    /**
     * 更新列表空布局显示
     */
    private void updateEmptyView() {
        // Exactly one of list and empty view is shown, chosen from all accumulated addresses
        // rather than the last response alone.
        if (addresses.size() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

}
