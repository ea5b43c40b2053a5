/*
 * Shows a paged, pull-to-refresh list of problem records. The records come from
 * SynoTiaManager.getProblemList with the fixed status argument "1", pageSize records per request.
 * A request starts from loadData on the lazy first load, from the swipe gesture, or from
 * onLoadMore at the list's end. Each of these sets page and hasMore and then calls loadProblems.
 * The shared queryTask callback replaces rows on page 1 or appends to them on later pages,
 * refreshes the adapter and load state, and posts the server's total under "problem_list_has" on
 * the EventBus. On a failed reply, endFailedLoad steps the page back so the next scroll asks for
 * the same page again.
 */
package app.synotia.back;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import synotia.ui.ReturnedProblemAdapter;
import app.model.KeyValue;
import app.support.UserManager;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.base.BaseFragment;
import com.star.client.common.ui.widget.LoadMoreListView;
import com.star.client.common.ui.widget.load.LoadingLayout;
import com.prisalin.agentapp.function.synotia.net.QueryProblemReq;
import com.prisalin.agentapp.function.synotia.net.QueryProblemRes;
import com.prisalin.agentapp.function.synotia.net.manager.SynoTiaManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 已退回
 */
public class HasBackFragment extends BaseFragment
        implements LoadMoreListView.OnRefreshListener {
    /**
     * Rows shown by the adapter. On page 1 this field is replaced by the reply's own list object,
     * and later pages are appended to that list.
     */
    private List<QueryProblemRes.Response.DataBean.RowsBean> rows = new ArrayList<>();
    private ReturnedProblemAdapter adapter;
    private LoadMoreListView listView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * One-based page number sent with each request. onLoadMore raises it before asking, and
     * endFailedLoad lowers it again when that request fails.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Set from the last reply: true only when that page came back full. For example, 10 rows with
     * pageSize 10 allow another request, while 7 rows end paging.
     */
    private boolean hasMore = true;
    private Activity activity;

    @Override
    protected void loadData() {
        // Resetting page to 1 makes queryTask replace rows rather than append to them.
        page = 1;
        hasMore = true;
        loadProblems();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    protected void initParams() {
        UserManager.getInstance();
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected View getContentView() {
        return ToastUtils.inflate(activity, R.layout.fragment_has_back);
    }

    @Override
    protected View createSuccessView() {
        return getContentView();
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        listView = view.findViewById(R.id.lv_has_back);

        adapter = new ReturnedProblemAdapter(activity);
        listView.setAdapter(adapter);
    }

    @Override
    public void onLoadMore() {
        // When hasMore is false no request is sent, so the load-more footer has to be closed here,
        // because no reply will close it.
        if (hasMore) {
            page++;
            loadProblems();
        } else {
            listView.onLoadComplete();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupRefresh();
    }

    HttpTask queryTask = new HttpTask<QueryProblemReq, QueryProblemRes>(activity) {

        @Override
        public void onTrueMsg(QueryProblemReq req, QueryProblemRes res) {
            QueryProblemRes.Response res0 = res.getBody();
            if (res0 == null) {
                ToastUtils.showToast("暂无数据");
                endFailedLoad();
                return;
            }
            if (!res0.isResult()) {
                ToastUtils.showToast(StringUtils.isBlank(res0.getMessage()) ? "接口异常" : res0.getMessage());
                endFailedLoad();
                return;
            }

            QueryProblemRes.Response.DataBean data = res0.getData();
            if (data == null) {
                return;
            }
            List<QueryProblemRes.Response.DataBean.RowsBean> results = data.getRows();
            // A page exactly pageSize long is taken to mean more may follow. A short or empty page
            // stops further load-more requests.
            hasMore = results.size() == pageSize;
            // Page 1 replaces the list. Later pages append to it and close the load-more footer
            // that onLoadMore opened.
            if (1 == page) {
                rows = results;
            } else {
                listView.onLoadComplete();
                rows.addAll(results);
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }

            showLoadState(getListState(rows));
            adapter.setData(rows);
            // The server's total, not the number of rows loaded, is posted so listeners on
            // "problem_list_has" can show the full count.
            KeyValue keyValue = new KeyValue<>("problem_list_has", data.getTotal());
            EventBus.getDefault().post(keyValue);
        }
    };

    private void setupRefresh() {
        listView.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.background_dark,
                android.R.color.holo_red_dark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark);

        //设置下拉刷新的高度
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        //设置下拉刷新时的操作
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rows are cleared and the loading state is shown before the request, so old rows
                // are not displayed while the first page is fetched.
                page = 1;
                hasMore = true;
                showLoadState(LoadingLayout.LoadState.LOADING);
                rows.clear();

                adapter.setData(rows);
                loadProblems();
            }
        });
    }

    private void loadProblems() {
        SynoTiaManager.getProblemList(queryTask, "1", String.valueOf(page), String.valueOf(pageSize));
    }

    private void endFailedLoad() {
        // Only a load-more request has advanced page, so only then is it stepped back and the
        // footer closed. For example, a failed page 3 returns page to 2, and the next scroll asks
        // for 3 again. A failed page 1 leaves page at 1.
        if (page > 1) {
            page--;
            listView.onLoadComplete();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
}
