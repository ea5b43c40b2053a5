/*
 * Searches parcels by one typed query and pages through the matches, then opens the tracking trace
 * of a chosen waybill. searchLogistics decides whether the text is a phone number, a four-digit
 * code, a pickup code or a waybill number, and passes it to requestShipInfo, which sends it with
 * the current pageNo and pageSize to queryTask. queryTask replaces or extends results and updates
 * hasMore. onLoadMore advances pageNo while hasMore holds, and onPageFailed steps it back.
 * queryLogisticsDetail goes through detailTask, which starts LogisticsDetailActivity with the
 * returned list.
 */
package com.prisalin.agentapp.function.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.codequery.CodeQueryAdapter;
import app.util.Validator;
import app.support.UserManager;
import agent.util.KeyboardUtils;
import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.widget.LoadMoreListView;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.net.QueryShipInfoReq;
import com.prisalin.agentapp.function.delivery.net.TakeCodeQueryRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp.function.main.net.LogisticsQueryReq;
import com.prisalin.agentapp.function.main.net.LogisticsQueryRes;
import com.prisalin.agentapp.function.main.net.manager.MainNetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流查询
 *
 */
public class LogisticsQueryActivity extends BaseActivity implements View.OnClickListener,
        LoadMoreListView.OnLoadMoreListener {
    private EditText codeInput;
    private TextView queryButton;
    private TextView emptyView;
    private LoadMoreListView resultListView;
    /**
     * On page 1 this is replaced by the response's own content list. Later pages append to it, so
     * it grows across load-more calls until a new query starts.
     */
    private List<OrderDetailInfo> results = new ArrayList<>();
    private CodeQueryAdapter adapter;

    /**
     * 当前的快递单号，传入时立即查询
     */
    private String shipId = "";

    /**
     * 当前的分页页码
     */
    private int pageNo = 1;
    // 每页显示数量
    private int pageSize = 50;

    /**
     * True while the last page came back full. The query button resets it to true for each new
     * search.
     */
    private boolean hasMore = true;

    private HttpTask queryTask = new HttpTask<QueryShipInfoReq, TakeCodeQueryRes>(this) {

        @Override
        public void onTrueMsg(QueryShipInfoReq Req, TakeCodeQueryRes Res) {
            TakeCodeQueryRes.Response data = Res.getBody();
            // A missing body or content shows a toast and leaves the list and hasMore as they
            // were; a failed later page steps pageNo back and closes the load-more footer.
            if (data == null) {
                ToastUtils.show("暂无数据");
                onPageFailed();
                return;
            }
            if (!data.isResult()) {
                String msg = data.getMessage();
                ToastUtils.show(StringUtils.isBlank(msg) ? "接口异常" : msg);
                onPageFailed();
                return;
            }
            if (data.getData() == null || data.getData().getContent() == null) {
                ToastUtils.show("暂无数据");
                onPageFailed();
                return;
            }
            // A full page means more may follow. With pageSize 50, a page of 50 rows keeps hasMore
            // true, while 37 rows set it false, so the next onLoadMore only closes the footer.
            hasMore = data.getData().getContent().size() >= pageSize;
            // Pages above 1 are only ever requested from onLoadMore, so only they have an open
            // footer that needs onLoadComplete.
            if (1 == pageNo) {
                results = data.getData().getContent();
            } else {
                resultListView.onLoadComplete();
                results.addAll(data.getData().getContent());
            }
            adapter.setData(results);
            // The empty label follows the merged list, so it shows only when no page so far has
            // returned any row.
            emptyView.setVisibility(results.size() == 0 ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * Undoes the increment made by onLoadMore. For example, a failed page 3 sets pageNo back to 2,
     * so the next load-more asks for page 3 again. A failed page 1 leaves pageNo at 1.
     */
    private void onPageFailed() {
        if (pageNo > 1) {
            --pageNo;
            resultListView.onLoadComplete();
        }
    }

    /**
     * 查询包裹详细信息
     *
     * @param queryNo 可能是运单号、手机号或取件码
     */
    private void searchLogistics(String queryNo) {

        // A blank query returns before any request is sent, leaving results and pageNo as they
        // were.
        if (StringUtils.isBlank(queryNo)) {
            ToastUtils.show("请输入正确的查询码进行查询!");
            return;
        }
        // A new search at page 1 starts from an empty list. Later pages keep the existing rows for
        // queryTask to append to.
        if (1 == pageNo) {
            if (results.size() > 0) {
                results.clear();
            }
            results = new ArrayList<>();
        }
        // Order matters here. The phone check wins first. Next, anything that fails
        // Validator.isValidCode or has at most 10 characters is treated as a code. Only a valid
        // code longer than 10 characters is sent as a waybill number. A 4-digit input such as 1234
        // goes into both the takeCode and phone fields.
        if (PhoneUtil.isPhoneNumber(queryNo, false)) {
            // 手机号
            requestShipInfo("", queryNo, "");
        } else if (!Validator.isValidCode(queryNo) || !(queryNo.length() > 10)) {
            if (queryNo.length() == 4 && TextUtils.isDigitsOnly(queryNo)) {// 4位数字
                requestShipInfo(queryNo, queryNo, "");
            } else {// 取件码
                requestShipInfo(queryNo, "", "");
            }
        } else {
            // 运单号
            requestShipInfo("", "", queryNo);
        }

    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_logistics_query);
        UserManager.getUserInfo();
        // Null when the extra is absent; initView checks for both null and empty before querying.
        shipId = getIntent().getStringExtra("ShipId");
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
        resultListView = (LoadMoreListView) findViewById(R.id.lv_list);

        queryButton.setOnClickListener(this);
        codeInput.setOnClickListener(this);
        resultListView.setOnRefreshListener(this);
        // A preset waybill number locks the input and queries it at page 1 directly as a waybill,
        // skipping the blank check and the classification in searchLogistics.
        if (null != this.shipId && !shipId.isEmpty()) {
            hideKeyboard();
            codeInput.setFocusable(false);
            codeInput.setFocusableInTouchMode(false);
            codeInput.clearFocus();
            codeInput.setText(shipId);
            requestShipInfo("", "", shipId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Pressing query drops focus and hides the keyboard, then restarts paging from page 1
            // with hasMore reset. Tapping the input restores the focusability that the query step
            // removed, so the field can be edited again.
            case R.id.tv_query:
                // 点击查询
                hideKeyboard();
                codeInput.setFocusable(false);
                codeInput.setFocusableInTouchMode(false);
                codeInput.clearFocus();
                String query = codeInput.getText().toString().trim();
                pageNo = 1;
                hasMore = true;
                searchLogistics(query);
                break;
            case R.id.et_code_query:

                codeInput.setFocusable(true);
                codeInput.setFocusableInTouchMode(true);
                codeInput.requestFocus();
                codeInput.findFocus();

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list and adapter are created here, after super.onCreate, and queryTask passes every
        // result to this adapter.
        results = new ArrayList<>();
        adapter = new CodeQueryAdapter(this);
        resultListView.setAdapter(adapter);
        KeyboardUtils.showKeyboard(codeInput);

    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // 进入加载更多过程
        if (hasMore) {
            ++pageNo;
            String text = codeInput.getText().toString().trim();
            searchLogistics(text);
        } else {
            resultListView.onLoadComplete();
        }
    }

    /**
     * 查询物流详情: the trace of the tapped row's waybill opens in LogisticsDetailActivity.
     */
    public void queryLogisticsDetail(String shipNo) {
        MainNetManager.queryLogisticsDetailRequest(detailTask, shipNo);
    }

    private HttpTask detailTask = new HttpTask<LogisticsQueryReq, LogisticsQueryRes>(this) {
        @Override
        public void onTrueMsg(LogisticsQueryReq req, LogisticsQueryRes res) {
            LogisticsQueryRes.Response body = res.getBody();
            // A missing body, a failed result or an empty list shows the server message if there
            // is one, otherwise 暂无物流信息, and opens nothing.
            if (body == null || !body.isResult() || body.getData() == null || body.getData().isEmpty()) {
                ToastUtils.show(body == null || StringUtils.isBlank(body.getMessage()) ? "暂无物流信息" : body.getMessage());
                return;
            }
            Intent intent = new Intent(LogisticsQueryActivity.this, LogisticsDetailActivity.class);
            // The keys match what LogisticsDetailActivity reads, LogisticsDetail and ship_id. The
            // check above ensures that screen's get(0) receives a non-empty list.
            intent.putParcelableArrayListExtra("LogisticsDetail", body.getData());
            intent.putExtra("ship_id", req.getData().getShipmentId());
            startActivity(intent);
        }
    };

    private void requestShipInfo(String takeCode, String phone, String shipNo) {
        // pageNo and pageSize are sent as strings. Unused filters are empty strings, so a phone
        // search sends takeCode "" and shipNo "".
        DeliveryNetManager.queryShipInfo(queryTask, String.valueOf(pageNo), String.valueOf(pageSize), takeCode, phone, shipNo);
    }
}
