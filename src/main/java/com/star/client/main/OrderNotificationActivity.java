/*
 * Shows the signed-in user's order notices in a pull-to-refresh list. initView binds the views.
 * initSounds builds the adapter and list once and makes the first request, and initRefresh makes
 * each pull repeat that request. initData posts the user id and token. On a "10001" status it
 * replaces the adapter's notices with the returned list, or clears them when the data or list is
 * missing or empty. Without a stored user, no request is sent.
 */
package com.star.client.main;

import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.support.UserManager;
import agent.util.JsonUtils;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import lib.shared.core.http.HttpCallbacks;
import lib.shared.core.http.HttpUtils;

import com.insthub.cat.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.main.adapter.NoticeListAdapter;
import com.star.client.main.net.GetNoticeListReq;
import com.star.client.main.net.GetNoticeListResp;

import java.util.List;

import okhttp3.Call;

public class OrderNotificationActivity extends BaseActivity {

    /* Recycler View */
    private RecyclerView recyclerView;
    /* 下拉 */
    private SmartRefreshLayout refreshLayout;

    /* 通知 - 适配器 */
    private NoticeListAdapter notificationAdapter;

    /**
     * 初始化数据
     */
    private void initData(){
        // With no stored user there is no request, so the list keeps whatever it already shows.
        if (UserManager.getUserInfo() == null)
            return;

        GetNoticeListReq req = new GetNoticeListReq();
        req.setUser_id(UserManager.getUserInfo().getUser_id());
        req.setToken(UserManager.getUserInfo().getToken());

        String httpUrl = "https://www.server.example/app/app/order/getNoticeList.do";
        HttpUtils.postJson(httpUrl, JsonUtils.toJson(req), new HttpCallbacks.StringCallback2() {
            @Override
            public void onError(Call call, final Exception e) {
                ToastUtils.show(e.toString());
                hideLoading();
            }

            @Override
            public void onSuccess(String response) {
                // The loading indicator is hidden before the body is examined, so every return
                // path below leaves it hidden.
                hideLoading();

                // Empty data
                if (TextUtils.isEmpty(response)){
                    ToastUtils.show("数据返回错误");
                    return;
                }

                // Feed back data
                GetNoticeListResp resp = JsonUtils.fromJson(response, GetNoticeListResp.class);
                // Analyze data
                if (resp == null){
                    ToastUtils.show("数据返回错误");
                    return;
                }

                // Judge status
                if (!StringUtils.isEqual("10001", resp.getStatus())){
                    // Any status other than "10001" shows the server's message, or the generic
                    // error text when it is empty, and leaves the list unchanged.
                    ToastUtils.show(StringUtils.isEmpty(resp.getMessage())?"数据返回错误":resp.getMessage());
                    return;
                }

                // Un have data
                GetNoticeListResp.DataBean dataBean = resp.getData();
                // A successful reply with null data or an empty list clears the notices instead of
                // keeping the old ones; for example, a refresh that returns zero notices empties
                // the screen.
                if (dataBean == null) {
                    if (notificationAdapter != null)
                        notificationAdapter.clearNotices();
                    return;
                }

                List<GetNoticeListResp.DataBean.ListBean> data = dataBean.getList();
                if (ListUtils.isEmpty(data)){
                    if (notificationAdapter != null)
                        notificationAdapter.clearNotices();
                    return;
                }

                // Have data
                if (notificationAdapter != null) {
                    // setNotices receives the whole returned list; nothing here appends to earlier
                    // results, which fits the disabled load-more.
                    notificationAdapter.setNotices(data);
                }
            }
        });

    }

    /**
     *  初始化列表
     */
    private void initSounds() {
        // Creates the adapter only when absent, then attaches it with a vertical linear layout
        // before the first load, so initData's callbacks find it set.
        LayoutInflater layoutInflater = LayoutInflater.from(activity);

        /* Notification List */
        if (notificationAdapter == null)
            notificationAdapter = new NoticeListAdapter(activity, layoutInflater);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(notificationAdapter);

        initData();
    }

    /**
     * 初始化 下拉刷新
     */
    private void initRefresh(){
        // Load-more is off, so only a pull-down refresh triggers a reload.
        refreshLayout.setEnableLoadMore(false);

        // Head
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));

        // Refresh
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // The refresh indicator closes at once, before the request is sent, so it does not
                // wait for the response.
                OrderNotificationActivity.this.refreshLayout.finishRefresh();
                initData();
            }
        });
    }


    @Override
    protected void init()
    {
        super.init();
        // initView's lookups depend on this layout being set first.
        setContentView(R.layout.activity_order_notication);
    }

    @Override
    protected void initActionBar()
    {
        super.initActionBar();

        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("订单通知");
    }

    @Override
    protected void initView(){
        super.initView();
        recyclerView = findViewById(R.id.rv_notification);
        refreshLayout = findViewById(R.id.refreshLayout);

        // initSounds needs recyclerView and initRefresh needs refreshLayout, so both run after the
        // lookups.
        initSounds();
        initRefresh();
    }
}
