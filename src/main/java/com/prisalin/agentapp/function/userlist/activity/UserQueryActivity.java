/*
 * Searches one customer list using the text typed into searchInput and shows the matching rows in
 * a ListView. Which list is queried, and which adapter draws it, is decided once from the
 * "userType" intent extra that UserListActivity sets. A tap on the query button hides the keyboard
 * and calls initSounds, which checks the input and passes it to queryUsers. The reply comes back
 * through userListTask. KeyValue events from EventBus repeat the same search so the results stay
 * current.
 */
package com.prisalin.agentapp.function.userlist.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;
import app.model.KeyValue;
import app.support.UserManager;
import app.user.adapter.FirstUserAdapter;
import app.user.adapter.VisitUserAdapter;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.userlist.bean.UserInfoBean;
import com.prisalin.agentapp.function.userlist.net.UserListReq;
import com.prisalin.agentapp.function.userlist.net.UserListRes;
import com.prisalin.agentapp.function.userlist.net.manager.UserListManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserQueryActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchInput;
    private TextView queryButton;
    private TextView emptyView;
    private ListView resultList;
    private String userType;
    private BaseListAdapter adapter;
    private List<UserInfoBean> users = new ArrayList<UserInfoBean>();
    /**
     * page and pageSize are never changed in this class, so every query asks for page 1 with at
     * most 50 rows.
     */
    private int page = 1;
    private int pageSize = 50;
    /**
     * Handles the getUserList reply. A missing body or a false result shows a toast and leaves the
     * list as it was, and a missing data block returns silently. Otherwise the rows replace users
     * wholesale, and the empty view shows only when zero rows came back.
     */
    HttpTask userListTask = new HttpTask<UserListReq, UserListRes>(this) {
        @Override
        public void onTrueMsg(UserListReq requestValue, UserListRes result) {
            UserListRes.Response res = result.getBody();
            if (res == null) {
                ToastUtils.showToast("\u6682\u65e0\u6570\u636e");
                return;
            }
            if (!res.isResult()) {
                ToastUtils.showToast(StringUtils.isBlank(res.getMessage()) ? "\u63a5\u53e3\u5f02\u5e38" : res.getMessage());
                return;
            }
            UserListRes.Response.DataBean dataBean = res.getData();
            if (dataBean == null) {
                return;
            }
            users = dataBean.getRows();
            adapter.setData(users);
            emptyView.setVisibility(users.size() == 0 ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * 初始化数据
     */
    private void initData() {
        // Only a userType equal to "first" gets FirstUserAdapter. Any other value, including the
        // "shangmen" sent by UserListActivity or a missing extra, gets VisitUserAdapter.
        userType = getIntent().getStringExtra("userType");
        if (StringUtils.allNonEmptyAndEqual("first", userType)) {
            adapter = new FirstUserAdapter(this);
        } else {
            adapter = new VisitUserAdapter(this);
        }
        resultList.setAdapter(adapter);
    }

    private void initSounds() {
        // Blank input stops here with a toast and sends no request. Input that PhoneUtil accepts
        // as a phone number goes in the phone argument, and anything else goes in the addr
        // argument.
        String value = searchInput.getText().toString().trim();
        if (StringUtils.isBlank(value)) {
            ToastUtils.showToast("\u8bf7\u8f93\u5165\u7528\u6237\u540d\u6216\u624b\u673a\u53f7\u67e5\u8be2");
            return;
        }
        if (PhoneUtil.isPhoneNumber(value, false)) {
            queryUsers(value, "");
        } else {
            queryUsers("", value);
        }
    }

    @Override
    protected void init() {
        super.init();
        // Paired with the unregister in onDestroy, so search events are handled only while this
        // screen exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_user_query);
        UserManager.loadCurrentUser();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton("\u641c\u7d22");
    }

    @Override
    protected void initView() {
        super.initView();
        searchInput = (EditText) findViewById(R.id.et_code_query);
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
        initData();
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            adapter.clear();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue event) {
        if (!StringUtils.isValidObject(event)) {
            return;
        }
        String key = event.getKey();
        // Each key re-runs the search with whatever is still in the input box, so results refresh
        // after changes made elsewhere; if the box is blank, the toast appears instead.
        switch (key) {
            case "update_visit_state":
            case "delete_customer":
                initSounds();
                break;
            case "user_update_first":
                initSounds();
                break;
            case "user_update_visit":
                initSounds();
                break;
        }
    }

    /**
     * 查询用户
     */
    private void queryUsers(String phone, String addr) {
        // The arguments reach getUserList as addr, then phone, which is the reverse of this
        // method's own parameter order.
        UserListManager.getUserList(userListTask, userType, String.valueOf(page), String.valueOf(pageSize), addr, phone);
    }
}
