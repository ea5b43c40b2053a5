/*
 * Looks up shipments by a code and lists the matching orders in a paged list. A query starts from
 * the search button, a "back_state" event, a waybill number passed in the intent, or a load-more
 * scroll. searchByCode picks whether to send the input as a pick code, a phone number or a
 * waybill, and requestShipInfo sends it with the current pageNo through the one shared queryTask.
 * The task's callbacks replace or extend orderList, set hasMore, undo a page increment on failure,
 * and re-enable the query button that a click disabled. The activity registers on EventBus in init
 * and unregisters in onDestroy.
 */
package com.prisalin.agentapp.function.delivery.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.codequery.CodeQueryAdapter;
import app.model.KeyValue;
import app.support.UserManager;
import app.util.Validator;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述:查码界面
 */
public class CodeQueryActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.OnRefreshListener {

    private EditText codeInput;
    private TextView queryButton;

    private TextView emptyView;
    private LoadMoreListView listView;
    private CodeQueryAdapter adapter;

    /**
     * Holds the rows shown by the adapter; a first-page result replaces it with the response's
     * list, and later pages append to it.
     */
    private List<OrderDetailInfo> orderList = new ArrayList<>();

    // 接收外部传过来的 运单号
    private String shipId = "";

    /**
     * 1-based page sent with each request; reset to 1 for a new search, raised by load-more, and
     * lowered again by rollbackLoadMore if that page fails.
     */
    private int pageNo = 1;
    private int pageSize = 15;
    /**
     * True while the last page came back full; onLoadMore asks for another page only while this
     * holds.
     */
    private boolean hasMore = true;


    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_code_query);
        UserManager.init();
        // 注册EventBus
        EventBus.getDefault().register(this);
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

        codeInput = findViewById(R.id.et_code_query);
        queryButton = findViewById(R.id.tv_query);
        emptyView = findViewById(R.id.tv_null);
        listView = findViewById(R.id.lv_list);

        // 添加监听事件
        queryButton.setOnClickListener(this);
        codeInput.setOnClickListener(this);

        listView.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Starting a query turns focus off, so tapping the input makes it focusable again and
            // then opens the keyboard.
            case R.id.et_code_query:
                codeInput.setFocusable(true);
                codeInput.setFocusableInTouchMode(true);
                codeInput.requestFocus();
                codeInput.findFocus();
                showKeyboard(codeInput);
                break;

            case R.id.tv_query:
                // 禁用查询按钮，防重复点击
                queryButton.setClickable(false);
                // 隐藏虚拟键盘，取消输入框焦点
                hideKeyboard();
                codeInput.setFocusable(false);
                codeInput.setFocusableInTouchMode(false);
                codeInput.clearFocus();
                // 根据单号的不同类型区分查询接口
                pageNo = 1;
                searchByCode(codeInput.getText().toString().trim());
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orderList = new ArrayList<>();
        adapter = new CodeQueryAdapter(this);
        // Relies on initView having already set listView by this point.
        listView.setAdapter(adapter);

        //初始化默认无虚拟键盘
        KeyboardUtils.hideKeyboard(codeInput);

        // 接收传过来的运单号信息
        shipId = getIntent().getStringExtra("ShipId");

        // A waybill number passed in the intent is shown in the input and queried directly as a
        // waybill, skipping searchByCode's classification; the query button is not disabled on
        // this path.
        if (shipId != null && !shipId.isEmpty()) {
            // 隐藏虚拟键盘，取消输入框焦点
            hideKeyboard();
            codeInput.setFocusable(false);
            codeInput.setFocusableInTouchMode(false);
            codeInput.clearFocus();


            codeInput.setText(shipId);
            requestShipInfo("", "", shipId);
        }
    }

    @Override
    protected void onDestroy() {
        // 反注册EventBus
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroy();
    }

    /**
     * A "back_state" event with value "query" reruns the search on the current text from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue keyValue) {
        if (StringUtils.isValidObject(keyValue)) {
            switch (keyValue.getKey()) {
                case "back_state":
                    if (StringUtils.allNonEmptyAndEqual(String.valueOf(keyValue.getValue()), "query")) {
                        pageNo = 1;
                        searchByCode(codeInput.getText().toString().trim());
                    }
                    break;
            }
        }
    }

    /**
     * 描述：根据单号的不同类型区分查询接口
     *
     * @param queryCode       单号
     */
    private void searchByCode(String queryCode) {
        // Blank input never reaches the network; the button is re-enabled here because the click
        // handler has already disabled it.
        if (StringUtils.isBlank(queryCode)) {
            ToastUtils.show("请输入正确的查询码进行查询!");
            queryButton.setClickable(true);
            return;
        }

        // The order of checks matters: a phone number wins first, then a valid code longer than 10
        // characters goes as a waybill, and anything else is a pick code.
        if (PhoneUtil.isPhoneNumber(queryCode, false)) {
            // 手机号查询
            requestShipInfo("", queryCode, "");

        } else if (Validator.isValidCode(queryCode) && queryCode.length() > 10) {
            // 长度大于10位按运单号查询
            requestShipInfo("", "", queryCode);

        } else {
            // A 4-digit input such as "1234" is sent as both pick code and phone, giving
            // requestShipInfo("1234", "1234", ""); other short codes such as "A12" go as a pick
            // code only.
            if (4 == queryCode.length() && TextUtils.isDigitsOnly(queryCode)){
                requestShipInfo(queryCode, queryCode, "");
            }else{
                requestShipInfo(queryCode, "", "");
            }
        }
    }

    /**
     * A row's action finished (the adapter reports "ex_warehouse_success" after a sign-out):
     * plays its sound, as the delivery list does for the same state.
     */
    public void onResult(String state) {
        playFeedback(state);
    }

    @Override
    public void onLoadMore() {
        // Each load-more reuses the current input text, so editing the box between pages changes
        // what the next page is fetched for.
        if (hasMore) {
            pageNo++;
            searchByCode(codeInput.getText().toString().trim());
        } else {
            listView.loadMoreComplete();
        }
    }

    /**
     * Undoes onLoadMore's increment after a failed or empty response, so the next scroll retries
     * the same page; on page 1 nothing changes and loadMoreComplete is not called.
     */
    private void rollbackLoadMore() {
        if (pageNo > 1) {
            pageNo--;
            listView.loadMoreComplete();
        }
    }


    // 定义查询Task
    private HttpTask queryTask = new HttpTask<QueryShipInfoReq, TakeCodeQueryRes>(this) {
        // Every failure path, here and in the other callbacks, rolls back the page and re-enables
        // the query button so the user can search again.
        @Override
        public void onErrorMsg(QueryShipInfoReq req) {
            super.onErrorMsg(req);
            rollbackLoadMore();
            // 可用查询按钮，可继续查询
            queryButton.setClickable(true);
        }

        @Override
        public void onTrueMsg(QueryShipInfoReq req, TakeCodeQueryRes res) {
            // A null body, or null data or content, counts as no data and rolls back like a
            // failure, leaving the current list as it is.
            TakeCodeQueryRes.Response response = res.getBody();
            if (response == null) {
                ToastUtils.show("暂无数据");
                rollbackLoadMore();
                // 可用查询按钮，可继续查询
                queryButton.setClickable(true);
                return;
            }

            if (response.isResult()) {
                if (response.getData() == null || response.getData().getContent() == null) {
                    ToastUtils.show("暂无数据");
                    rollbackLoadMore();
                    // 可用查询按钮，可继续查询
                    queryButton.setClickable(true);
                    return;
                }
                // A page as long as pageSize suggests more rows exist: with pageSize 15, 15 rows
                // keep hasMore true and 9 rows set it false.
                hasMore = response.getData().getContent().size() >= pageSize;
                // Page 1 replaces the list for a new search; later pages end the load-more spinner
                // and append.
                if (1 == pageNo) {
                    orderList = response.getData().getContent();
                } else {
                    listView.loadMoreComplete();
                    orderList.addAll(response.getData().getContent());
                }
                adapter.setData(orderList);
                // The empty placeholder shows only when the merged list has no rows.
                emptyView.setVisibility(orderList.size() == 0 ? View.VISIBLE : View.GONE);

                //查询成功，可用查询按钮，可继续查询
                queryButton.setClickable(true);

            } else {
                String showMessage = response.getMessage();
                // A server-side refusal shows the server's message, or a generic text when that
                // message is blank.
                ToastUtils.show(StringUtils.isBlank(showMessage) ? "接口异常" : showMessage);
                rollbackLoadMore();
                // 可用查询按钮，可继续查询
                queryButton.setClickable(true);
            }
        }

        @Override
        public void onFalseMsg(QueryShipInfoReq req, TakeCodeQueryRes res) {
            super.onFalseMsg(req, res);
            rollbackLoadMore();
            // 可用查询按钮，可继续查询
            queryButton.setClickable(true);
        }
    };

    /**
     * 描述：接口调用
     *
     * @param pickCode 取件码
     * @param phone    手机号
     * @param shipId   运单号
     */
    private void requestShipInfo(String pickCode, String phone, String shipId) {
        // pageNo and pageSize are read at call time, so callers must set pageNo before calling;
        // the result arrives in the shared queryTask.
        DeliveryNetManager.queryShipInfo(queryTask, String.valueOf(pageNo), String.valueOf(pageSize),
                pickCode, phone, shipId);
    }
}
