/*
 * Looks up problem shipments by a typed waybill code. Tapping the query button hides the keyboard
 * and, if the trimmed input is not blank, asks SynoTiaManager.queryProblem for one page of results
 * through queryTask. On success the returned rows replace the data in the adapter. The empty-view
 * label is shown only when no rows come back.
 */
package com.prisalin.agentapp.function.synotia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import agent.util.StringUtils;
import agent.util.ToastUtils;
import synotia.ui.QueryProblemAdapter;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.synotia.net.QueryProblemReq;
import com.prisalin.agentapp.function.synotia.net.QueryProblemRes;
import com.prisalin.agentapp.function.synotia.net.manager.SynoTiaManager;

import java.util.ArrayList;
import java.util.List;

public class ProblemQueryActivity extends BaseActivity implements View.OnClickListener {

    private EditText codeInput;
    private TextView queryButton;
    private ListView resultList;
    private QueryProblemAdapter adapter;
    private TextView emptyView;

    private List<QueryProblemRes.Response.DataBean.RowsBean> rows = new ArrayList<>();
    /**
     * Neither value changes in this code, so every query asks for page 1 with up to 50 rows.
     */
    private int pageNo = 1;
    private int pageSize = 50;

    private void initData() {
        adapter = new QueryProblemAdapter(this);
        resultList.setAdapter(adapter);
    }

    /**
     * Blank or whitespace-only input stops here with a prompt to enter the waybill number, and no
     * request is sent.
     */
    private void initSounds() {
        String code = codeInput.getText().toString().trim();
        if (StringUtils.isBlank(code)) {
            ToastUtils.show("请输入运单号!");
            return;
        }
        SynoTiaManager.queryProblem(queryTask, code, String.valueOf(pageNo), String.valueOf(pageSize));
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_problem_query);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton("搜索");
    }
    @Override
    protected void initView() {
        super.initView();
        codeInput = (EditText) findViewById(R.id.et_code_query);
        queryButton = (TextView) findViewById(R.id.tv_query);
        emptyView = (TextView) findViewById(R.id.tv_null);
        resultList = (ListView) findViewById(R.id.lv_list);

        queryButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_query:
                hideKeyboard();
                initSounds();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is attached after super.onCreate and depends on resultList having already
        // been found in initView.
        initData();
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            adapter.clear();
        }
        super.onDestroy();
    }

    HttpTask queryTask = new HttpTask<QueryProblemReq, QueryProblemRes>(this) {

        @Override
        public void onTrueMsg(QueryProblemReq request, QueryProblemRes result) {
            QueryProblemRes.Response response = result.getBody();
            if (response == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            // A false result flag shows the server message, or the generic error text when that
            // message is blank. A null body shows a no-data notice instead.
            if (!response.isResult()) {
                ToastUtils.show(StringUtils.isBlank(response.getMessage()) ? "接口异常" : response.getMessage());
                return;
            }
            QueryProblemRes.Response.DataBean data = response.getData();
            // A null data block leaves the current list and the empty-view state unchanged.
            if (data == null) {
                return;
            }
            // Each successful query replaces the rows instead of appending to them, which matches
            // the single-page request.
            rows = data.getRows();
            adapter.setData(rows);
            emptyView.setVisibility(rows.size() == 0 ? View.VISIBLE : View.GONE);
        }
    };
}
