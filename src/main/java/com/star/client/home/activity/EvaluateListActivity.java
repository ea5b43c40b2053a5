/*
 * Lists the evaluations for one service, identified by the "serviceId" intent extra, in a
 * pull-to-refresh list. initView builds the recycler and its adapter and then calls initSounds.
 * initSounds posts the user id, token and service id; when the status equals "10001" it passes the
 * returned list to the adapter. A missing data object or an empty list clears the adapter, and any
 * other status toasts the server message. Pull-to-refresh ends its animation at once and repeats
 * the request; load-more is disabled, so the whole list arrives in one response.
 */
package com.star.client.home.activity;

import android.content.Intent;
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
import adapter.EvaluateAdapter;

import com.insthub.cat.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.home.net.GetEvaluateListReq;
import com.star.client.home.net.GetEvaluateListResp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class EvaluateListActivity extends BaseActivity {
    /**
     * Replaced by each successful response's list, which is the same list handed to the adapter.
     */
    private List<GetEvaluateListResp.DataBean.ListBean> evaluateList = new ArrayList<>();
    private EvaluateAdapter evaluateAdapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private String serviceId;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_evaluate_list);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleText("查看评价");
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = findViewById(R.id.rv_evaluate_list);
        refreshLayout = findViewById(R.id.refreshLayout);
        // The adapter is built before the first request, so the null checks in the callback find
        // it set.
        setupRecycler();
        initData();

        setupRefresh();
    }

    private void initData() {
        Intent intent = getIntent();
        serviceId = intent.getStringExtra("serviceId");

        initSounds();
    }

    private void initSounds() {
        // With no logged-in user no request is made and the list stays as it is.
        if (UserManager.getUser() == null) {
            return;
        }
        GetEvaluateListReq req = new GetEvaluateListReq();
        req.setUser_id(UserManager.getUser().getUser_id());
        req.setToken(UserManager.getUser().getToken());
        req.setService_id(serviceId);
        String url = "https://www.app-server.example/app/app/order/getEvaluateByService.do";

        // The request bean is turned into the post parameters (user_id, token and service id
        // setters).
        Map params = JsonUtils.toMap(req);
        HttpUtils.post(url, params, new HttpCallbacks.StringCallback2() {
            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
                hideLoading();
            }

            @Override
            public void onSuccess(String body) {
                hideLoading();
                // An empty body or an unparsable one shows the same error toast and leaves the
                // list unchanged.
                if (TextUtils.isEmpty(body)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                GetEvaluateListResp resp = null;
                resp = JsonUtils.fromJson(body, GetEvaluateListResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }



                // Requires a non-empty status equal to "10001"; anything else falls to the message
                // branch below.
                if (StringUtils.allNonEmptyAndEqual("10001", resp.getStatus())) {
                    GetEvaluateListResp.DataBean data = resp.getData();
                    // A missing data object clears earlier rows, so a refresh never leaves stale
                    // evaluations.
                    if (data == null) {
                        if (evaluateAdapter != null) {
                            evaluateAdapter.clear();
                        }
                        return;
                    }
                    evaluateList = data.getList();
                    if (ListUtils.isEmpty(evaluateList)) {
                        if (evaluateAdapter != null) {
                            evaluateAdapter.clear();
                        }
                        return;
                    }
                    if (evaluateAdapter != null) {
                        evaluateAdapter.setEvaluates(evaluateList);
                    }
                } else {
                    final String msg = "数据返回错误";
                    // Falls back to a fixed error text when the server message is blank.
                    if (StringUtils.isBlank(resp.getMessage())) {
                        ToastUtils.show(msg);
                    } else {
                        ToastUtils.show(resp.getMessage());
                    }
                }
            }
        });

    }

    private void setupRecycler() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Created only once, so repeated setup keeps the same adapter.
        if (evaluateAdapter == null) {
            evaluateAdapter = new EvaluateAdapter(activity, inflater);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(evaluateAdapter);
    }

    private void setupRefresh() {
        // Only pull-down refresh is offered; there is no paging.
        refreshLayout.setEnableLoadMore(false);
        ClassicsHeader refreshHeader = new ClassicsHeader(activity);
        refreshLayout.setRefreshHeader(refreshHeader);
        refreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) refreshLayout -> {
            // The header closes immediately instead of waiting for the reply, and the reload then
            // runs in the background.
            refreshLayout.finishRefresh();
            initSounds();
        });
    }
}
