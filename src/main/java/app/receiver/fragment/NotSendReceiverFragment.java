/*
 * Shows the "not sent" receiver list page by page inside the hosting ReceiverListActivity.
 * loadData, the swipe refresh, onLoadMore and onResume all go through requestList, which sends
 * page and pageSize with task. The task's callbacks replace or extend receivers and then call
 * updateList, which refreshes the adapter, the page state and the activity's tab listener.
 * onResume also reloads from page 1 when a need_refresh flag has been stored through UserManager.
 */
package app.receiver.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.KeyValue;
import app.receiver.adapter.ReceiverNoSendAdapter;
import app.support.UserManager;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.base.BaseLoadingFragment;
import com.star.client.common.ui.widget.LoadMoreListView;
import com.prisalin.agentapp.function.receiver.activity.ReceiverListActivity;
import com.prisalin.agentapp.function.receiver.net.ReceiverListReq;
import com.prisalin.agentapp.function.receiver.net.ReceiverListRes;
import com.prisalin.agentapp.function.receiver.net.manager.ReceiverNetManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NotSendReceiverFragment extends BaseLoadingFragment implements LoadMoreListView.OnLoadMoreListener {

    private Activity activity;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreListView listView;          //下拉刷新listView
    private ReceiverNoSendAdapter adapter;        //适配器

    private List<ReceiverListRes.ReceiverListResponse.DataBean.RowsBean> receivers = new ArrayList<>();
    /**
     * Number of the page last requested, starting at 1; onLoadMore raises it and a failed load
     * lowers it again.
     */
    private int page = 1;
    private int pageSize = 10;
    private boolean hasMore = true; //是否有更多数据

    @Override
    protected void initData() {
        // receiverActivity is only set in onAttach, so this must run after attach or reading its
        // listener fails.
        UserManager.initAccount();
        //observable设置监听器
        setNotifyChangeListener(receiverActivity.receiverListener);
    }

    @Override
    protected View createContentView() {
        return ToastUtils.inflate(activity, R.layout.fragment_no_receiver);
    }

    @Override
    protected View createSuccessView() {
        // Inflates a new view on each call rather than reusing the one returned by
        // createContentView.
        return createContentView();
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected void loadData() {
        //请求数据
        page = 1;
        // Resets paging so the response replaces the list instead of being appended to it.
        hasMore = true;
        requestList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        receiverActivity = (ReceiverListActivity) context;
    }

    @Override
    protected void initView(View view) {
        //初始化组件
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        listView = (LoadMoreListView) view.findViewById(R.id.lv_no_send_receiver);

        // The adapter is created here, before afterInitView, so it exists before any response
        // reaches updateList.
        adapter = new ReceiverNoSendAdapter(activity);
        listView.setAdapter(adapter);
    }

    @Override
    public void onLoadMore() {
//        这里负责处理加载更多的逻辑
        if (hasMore) {
            // The page is raised before the request; endFailedLoad lowers it again on failure, so
            // the next scroll asks for the same page.
            page++;
            requestList();
        } else {
            listView.loadComplete();   //当没有更多的数据是，提示隐藏加载更多的view
        }
    }

    @Override
    protected void afterInitView(Bundle bundle) {

            setupRefresh();

    }

    private void setupRefresh() {
        // Registers this fragment as the list's load-more listener, which is what makes onLoadMore
        // fire.
        listView.setOnRefreshListener(this);
        //设置下拉刷新的一些属性
        refreshLayout.setColorSchemeResources(android.R.color.background_dark,
                android.R.color.holo_red_dark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark);
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same reset as loadData, so a pull always reloads from page 1.
                page = 1;
                hasMore = true;
                requestList();
            }
        });
    }

    HttpTask task = new HttpTask<ReceiverListReq, ReceiverListRes>(activity) {

        //接口异常情况
        @Override
        public void onFalseMsg(ReceiverListReq reg, ReceiverListRes res) {
            super.onFalseMsg(reg, res);
            endFailedLoad();
            updateList();
            ToastUtils.showToast(res.getMsg());
        }

        @Override
        public void onTrueMsg(ReceiverListReq reg, ReceiverListRes res) {
            // A reply with result false or no data keeps the current list, and a fixed text is
            // shown when the server message is blank.
            if (!res.getBody().isResult() || res.getBody().getData() == null) {
                endFailedLoad();
                updateList();
                String message = res.getBody().getMessage();
                ToastUtils.showToast(StringUtils.isBlank(message) ? "接口异常" : message);
                return;
            }
            ReceiverListRes.ReceiverListResponse.DataBean data = res.getBody().getData();
            // With pageSize 10, a reply of 10 rows keeps hasMore true and 6 rows sets it false; if
            // the total is an exact multiple of 10, one extra request returns no rows.
            hasMore = data.getRows().size() == pageSize;

            if (1 == page) {
                // Page 1 takes the server's own list object, so later pages and onDestroy's clear
                // act on that same list.
                receivers = data.getRows();
            } else {
                listView.loadComplete();
                receivers.addAll(data.getRows());
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);  //刷新完毕
            }
            // Posts the server's total under this tab's key on the default EventBus for any
            // subscriber.
            KeyValue keyValue = new KeyValue("NotSendReceiver", data.getTotal());
            EventBus.getDefault().post(keyValue);
            updateList();
        }
    };

    private void requestList() {
        ReceiverNetManager.fetchReceiverListRequest(task, "ps_un_deliver", page, pageSize);
    }

    private ReceiverListActivity.ReceiverTabListener changeListener; //change状态监听器

    private void setNotifyChangeListener(ReceiverListActivity.ReceiverTabListener changeListener) {
        this.changeListener = changeListener;
    }

    private void endFailedLoad() {
        // If loading page 2 fails, page goes back to 1 and the footer hides; on page 1 only the
        // refresh spinner is stopped.
        if (page > 1) {
            page--;
            listView.loadComplete();
        }
        refreshLayout.setRefreshing(false);
    }

    private void updateList() {
        // Pushes the list to the adapter, passes checkData's result for it to showPage, then
        // notifies the activity listener, which must already have been set by initData.
        adapter.setData(receivers);
        showPage(checkData(receivers));
        changeListener.onNotSendChange(adapter);
    }

    private ReceiverListActivity receiverActivity;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receivers != null)
            receivers.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the need_refresh flag is set, the tab reloads from page 1 on return. The flag is
        // cleared after the request is sent, so a single setting triggers one reload.
        if (UserManager.getInstance().getBoolean("need_refresh", false)) {
            page = 1;
            hasMore = true;
            requestList();

            UserManager.getInstance().putBoolean("need_refresh", false);
        }
    }
}
