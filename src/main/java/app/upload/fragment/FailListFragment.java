/*
 * Shows a paged list of failed uploads fetched from the server and lets the user submit them all
 * again. The fields pageNo, pageSize, hasMore and failList hold the paging state, which swipe
 * refresh, refreshData, onLoadMore and the failListTask callbacks all share. Page 1 replaces the
 * list and later pages append to it. "Upload all" sends every row's sid, split by whether its type
 * is "arrive", and then starts UploadAlarmService. EventBus "upload_alarm" events show a countdown
 * on the disabled button until "-1" re-enables it and stops the service. A successful re-upload
 * reloads the list from page 1.
 */
package app.upload.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import agent.util.ToastUtils;
import agent.util.ListUtils;
import agent.util.StringUtils;

import app.codequery.FailListAdapter;
import app.model.KeyValue;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.base.BaseStateFragment;
import com.star.client.common.ui.widget.LoadMoreListView;
import com.prisalin.agentapp.function.delivery.bean.FailReloadBean;
import com.prisalin.agentapp.function.main.activity.ScanDateListActivity;
import com.prisalin.agentapp.function.main.net.GetFailListReq;
import com.prisalin.agentapp.function.main.net.GetFailListRes;
import com.prisalin.agentapp.function.main.net.ReUploadReq;
import com.prisalin.agentapp.function.main.net.ReUploadRes;
import com.prisalin.agentapp.function.main.net.manager.FailListManager;
import com.prisalin.agentapp.function.main.service.UploadAlarmService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 失败查询
 */
public class FailListFragment extends BaseStateFragment implements View.OnClickListener,
        LoadMoreListView.OnLoadMoreListener {

    private SwipeRefreshLayout refreshLayout;

    private LoadMoreListView listView;

    private Button uploadAllButton;

    private FailListAdapter adapter;

    /**
     * Holds every row loaded so far. The adapter and uploadAll both read it.
     */
    private List<GetFailListRes.Response.DataBean.RowsBean> failList = new ArrayList<>();

    private int pageNo = 1;

    private int pageSize = 10;

    /**
     * Set from the size of the last page and reset to true on each reload. onLoadMore only
     * requests another page while this is true.
     */
    private boolean hasMore = true;

    private Activity activity;

    private Intent serviceIntent;

    /**
     * After the server accepts the re-upload, this resets to page 1 and reloads. A missing body or
     * a false result only shows a toast.
     */
    private HttpTask reUploadTask = new HttpTask<ReUploadReq, ReUploadRes>(activity) {
        @Override
        public void onTrueMsg(ReUploadReq request, ReUploadRes response) {
            ReUploadRes.Response body = response.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!body.isResult()) {
                String message = body.getMessage();
                ToastUtils.showToast(StringUtils.isBlank(message) ? "接口异常" : message);
                return;
            }
            ToastUtils.showToast("重新上传成功，请稍等两分钟左右刷新");
            pageNo = 1;
            loadFailList();
        }
    };

    private HttpTask failListTask = new HttpTask<GetFailListReq, GetFailListRes>(activity) {

        @Override
        public void onFalseMsg(GetFailListReq request, GetFailListRes response) {
            super.onFalseMsg(request, response);
            ToastUtils.showToast(response.getMsg());
            // A failed load-more rolls the page back, so the next scroll retries the same page.
            // For example, a failed page 3 sets pageNo to 2, and the next onLoadMore asks for 3
            // again.
            if (pageNo > 1) {
                pageNo -= 1;
                listView.loadMoreComplete();
            }
            refreshLayout.setRefreshing(false);
        }

        @Override
        public void onTrueMsg(GetFailListReq request, GetFailListRes response) {
            GetFailListRes.Response body = response.getBody();
            // The current failList is kept, and only the page state derived from it is refreshed.
            if (!body.isResult() || body.getData() == null) {
                showPageState(getPageState(failList));
                return;
            }
            List<GetFailListRes.Response.DataBean.RowsBean> rows = body.getData().getRows();
            // An empty page 1 clears the list and hides the button. An empty later page just
            // closes the load-more footer. In both cases there is nothing more to fetch.
            if (ListUtils.isEmpty(rows)) {
                hasMore = false;
                if (1 == pageNo) {
                    failList = new ArrayList<>();
                    uploadAllButton.setVisibility(View.GONE);
                    adapter.setData(failList);
                } else {
                    listView.loadMoreComplete();
                }
                refreshLayout.setRefreshing(false);
                showPageState(getPageState(failList));
                return;
            }

            // A full page suggests more rows may follow. With pageSize 10, a page of 10 keeps
            // hasMore true and a page of 7 sets it false. If the last page holds exactly 10 rows,
            // one more request follows, and its empty result clears hasMore.
            hasMore = (rows.size() == pageSize);
            if (1 == pageNo) {
                // Page 1 uses the response's own list object, so later pages append into that same
                // list.
                failList = rows;
            } else {
                listView.loadMoreComplete();
                failList.addAll(rows);
            }
            // The button is shown only while rows exist. It stays hidden from initView until a
            // non-empty page arrives.
            if (ListUtils.isEmpty(failList)) {
                uploadAllButton.setVisibility(View.GONE);
            } else {
                uploadAllButton.setVisibility(View.VISIBLE);
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            showPageState(getPageState(failList));
            adapter.setData(failList);
        }
    };

    private void loadFailList() {
        // Page number and size are sent as strings.
        FailListManager.getFailList(failListTask, String.valueOf(pageNo), String.valueOf(pageSize));
    }

    private void initSwipeRefresh() {
        listView.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark, android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        refreshLayout.setDistanceToTriggerSync(100); // 设置手指在屏幕下拉多少距离会触发下拉刷新
        refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white)); // 设定下拉圆圈的背景
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts paging from the first page, the same as refreshData.
                pageNo = 1;
                hasMore = true;
                loadFailList();
            }
        });
    }

    private void startUploadService() {
        // The intent is kept so stopUploadService can stop the same service later. Stopping does
        // nothing if the service was never started.
        serviceIntent = new Intent(activity, UploadAlarmService.class);
        activity.startService(serviceIntent);
    }

    private void stopUploadService() {
        if (serviceIntent == null) {
            return;
        }
        activity.stopService(serviceIntent);
    }

    private void uploadAll() {
        if (ListUtils.isEmpty(failList)) {
            return;
        }
        // Each id list starts with -1, so both are non-empty when sent even if every row goes to
        // one side. For example, rows typed arrive, other, arrive with sids 4, 5, 6 give arriveIds
        // [-1, 4, 6] and otherIds [-1, 5]. Null rows are skipped.
        List<Integer> arriveIds = new ArrayList<>();
        arriveIds.add(-1);
        List<Integer> otherIds = new ArrayList<>();
        otherIds.add(-1);
        for (GetFailListRes.Response.DataBean.RowsBean item : failList) {
            if (item == null) {
                continue;
            }
            if (StringUtils.allNonEmptyAndEqual("arrive", item.getType())) {
                arriveIds.add(item.getSid());
            } else {
                otherIds.add(item.getSid());
            }
        }
        if (ListUtils.isEmpty(arriveIds) && ListUtils.isEmpty(otherIds)) {
            return;
        }
        FailListManager.reUpload(reUploadTask, arriveIds, otherIds);
    }

    @Override
    protected View inflateContentView() {
        return ToastUtils.inflate(activity, R.layout.fragment_fail_list);
    }

    @Override
    protected View createContentView() {
        return inflateContentView();
    }

    @Override
    protected void refreshData() {
        pageNo = 1;
        hasMore = true;
        loadFailList();
    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected boolean needsRefresh() {
        return true;
    }

    @Override
    protected void initView(View view) {
        // The guard stops a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        listView = view.findViewById(R.id.lv_fail_list);
        uploadAllButton = view.findViewById(R.id.btn_upload_all);
        uploadAllButton.setVisibility(View.GONE);
        uploadAllButton.setOnClickListener(this);
        adapter = new FailListAdapter(activity);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initSwipeRefresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity is assigned only when the host is a ScanDateListActivity; with any other host
        // it stays null.
        if (getActivity() instanceof ScanDateListActivity) {
            activity = getActivity();
        }
    }

    @Override
    public void onLoadMore() {
        // Once the last page has been seen, the footer is closed without a request, so pageNo does
        // not move past the end.
        if (hasMore) {
            pageNo += 1;
            loadFailList();
        } else {
            listView.loadMoreComplete();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_upload_all) {
            // startUploadService runs even when uploadAll returned early because the list was
            // empty.
            uploadAll();
            startUploadService();
        }
    }

    @Override
    public void onDestroy() {
        if (failList != null) {
            failList.clear();
            super.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue keyValue) {
        if (keyValue == null) {
            return;
        }
        switch (keyValue.getKey()) {
            case "upload_alarm":
                // Any value other than "-1" is shown as the button text while the button stays
                // disabled. "-1" restores the normal label, re-enables the button and stops the
                // service started by the click.
                String time = (String) keyValue.getValue();
                if (StringUtils.allNonEmptyAndEqual("-1", time)) {
                    uploadAllButton.setEnabled(true);
                    uploadAllButton.setText(getActivity().getResources().getString(R.string.upload_all));
                    stopUploadService();
                } else {
                    uploadAllButton.setEnabled(false);
                    uploadAllButton.setText(time);
                }
                break;
            case "reupload_success":
                FailReloadBean failReloadBean = (FailReloadBean) keyValue.getValue();
                if (failReloadBean == null) {
                    return;
                }
                // A single re-upload sends [sid, -1] in the list that matches its type and null
                // for the other list.
                List<Integer> ids = new ArrayList<>();
                ids.add(failReloadBean.getsId());
                ids.add(-1);
                if (StringUtils.allNonEmptyAndEqual("arrive", failReloadBean.getType())) {
                    FailListManager.reUpload(reUploadTask, ids, null);
                } else {
                    FailListManager.reUpload(reUploadTask, null, ids);
                }
                break;
            default:

                break;
        }
    }
}
