/*
 * SMS record screen with four tabs (all, failed, waiting, success) in a ViewPager, a header with
 * today's total and failed counts, and a query box. The filter lives in four public static fields,
 * which initView clears and which the query box and the date picker rewrite. Each filter change
 * posts a "query_sms" KeyValue with the current tab index over EventBus. The counts are fetched on
 * start and again whenever getCount is called through CountListener.
 */
package com.prisalin.agentapp.function.delivery.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.codequery.TabPagerAdapter;
import express.callback.CountListener;
import app.util.Validator;
import app.model.KeyValue;
import agent.util.PhoneUtil;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.google.android.material.tabs.TabLayout;
import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.delivery.net.GetMsgSuccessReq;
import com.prisalin.agentapp.function.delivery.net.GetMsgSuccessRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp.function.mine.activity.bill.activity.SelectDateActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 短信记录页面
 */

public class InformationRecordActivity extends BaseActivity implements
        View.OnClickListener, CountListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Parallel to tabIcons: entry i labels tab i, and addTabs expects the pager to supply at least
     * this many tabs.
     */
    private String[] tabTitles;
    private int[] tabIcons;
    private TabPagerAdapter pagerAdapter;
    private LayoutInflater inflater;
    /**
     * Static, so the values outlive this instance; initView clears all four so a new screen does
     * not start with an old filter.
     */
    public static String queryCode = "";
    public static String queryPhone = "";
    public static String selectedType = "";
    public static String selectedDate = "";

    private TextView smsCountView;

    private EditText phoneEdit;

    private TextView queryView;

    @Override
    protected void init() {
        super.init();
        this.setContentView(R.layout.activity_information_record);
        inflater = LayoutInflater.from(this);
        tabTitles = new String[]{"全部", "失败", "待接收", "成功"};
        tabIcons = new int[]{R.drawable.tongzhi_quanbu_h,
                R.drawable.tongzhi_shibai_h, R.drawable.tongzhi_daiyanshou_h,
                R.drawable.tongzhi_chenggong_h};
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        this.setActionBarLayout(R.layout.common_top_bar);
        this.setTitleAndRight(this.getString(R.string.text_pop_information));
        this.setEditAddressIcon(R.drawable.paijianlist_calendarbutton);
    }

    @Override
    protected void initView() {
        super.initView();
        smsCountView = (TextView) findViewById(R.id.tv_sms_count);
        phoneEdit = findViewById(R.id.et_phone_query);
        queryView = findViewById(R.id.tv_query);
        viewPager = (ViewPager) findViewById(R.id.vp_information);
        tabLayout = (TabLayout) findViewById(R.id.tab_information);
        queryView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        // Cleared before the pages are set up, so the first load runs without a filter.
        queryCode="";
        queryPhone = "";
        selectedType = "";
        selectedDate = "";
        initSounds();
        // Must run before addTabs, because setupWithViewPager creates the tabs that addTabs
        // fetches with getTabAt.
        setupViewPager();
        addTabs();
        // Only an extra of 1 opens the failed tab; any other value stays on the first tab.
        int index = getIntent().getIntExtra("tab", 0);
        if (index == 1) {
            viewPager.setCurrentItem(1);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 100, the date picker, updates the type and date
        // filters and posts a query.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    selectedType = data.getStringExtra("type");
                    selectedDate = data.getStringExtra("date");
                    postQueryEvent();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                // Opens the date and type picker; its answer comes back in onActivityResult with
                // request code 100.
                startActivityForResult(new Intent(this, SelectDateActivity.class), 100);
                break;
            case R.id.tv_query:
                hideKeyboard();
                handleQuery(phoneEdit.getText().toString().trim());
                break;
        }
    }

    /**
     * A blank entry clears both query fields and posts. Otherwise the entry must be a phone
     * number, a code accepted by Validator, or exactly four digits, or a toast is shown and
     * nothing is posted. Phone numbers and four-digit entries go into queryCode; other accepted
     * codes go into queryPhone. For example, "1234" sets queryCode to "1234" and queryPhone to "".
     */
    private void handleQuery(String content) {
        if(StringUtils.isBlank(content)) {
            queryCode = "";
            queryPhone = "";
            postQueryEvent();
            return;
        }
        if (!(PhoneUtil.isPhoneNumber(content, false))&&!Validator.isValidCode(content) && !((content.length() == 4) && (TextUtils.isDigitsOnly(content)))) {
            ToastUtils.show("请输入正确格式的查询码");
            return;
        } else {
            if (PhoneUtil.isPhoneNumber(content, false) || ((content.length() == 4) && (TextUtils.isDigitsOnly(content)))) {
                queryCode = content;
                queryPhone = "";
            } else {
                queryCode = "";
                queryPhone = content;
            }
            postQueryEvent();
        }
    }

    private void initSounds() {
        // Fetches today's send counts; the reply is handled by successCountTask.
        DeliveryNetManager.getSmsSuccessCount(successCountTask);
    }

    private HttpTask successCountTask = new HttpTask<GetMsgSuccessReq, GetMsgSuccessRes>(
            this) {
        @Override
        public void onFalseMsg(GetMsgSuccessReq req, GetMsgSuccessRes res) {
            super.onFalseMsg(req, res);
        }

        @Override
        public void onTrueMsg(GetMsgSuccessReq req, GetMsgSuccessRes res) {
            // A null body or null data shows the no-data toast and leaves the header unchanged; a
            // false result shows the server message, or the fallback when it is blank.
            GetMsgSuccessRes.Response response = res.getBody();

            if (response == null) {
                ToastUtils.show("暂无数据");
                return;
            } else {
                boolean result = response.isResult();
                String msg = response.getMessage();
                if (result) {
                    GetMsgSuccessRes.Response.DataBean data= response.getData();
                    if (data == null) {
                        ToastUtils.show("暂无数据");
                        return;
                    }
                    int failCount=data.getFailCnt();
                    int totalCount=data.getTotalCnt();
                    // For example, totals of 12 and 2 give "今日共发送：12 (失败：2 )".
                    smsCountView.setText(buildSmsCountText(totalCount,failCount));
                } else {
                    String error = "接口异常";
                    ToastUtils.show(StringUtils.isBlank(msg) ? error
                            : msg);
                }
            }

        }

        @Override
        public boolean isShowLoading() {
            return false;
        }
    };

    /**
     * Gives each tab a custom view holding both an icon and a title, and marks only tab 0 as
     * selected at first.
     */
    private void addTabs() {
        for (int i = 0; i < tabTitles.length; i++) {
            View tabView = inflater.inflate(R.layout.item_tab_information, null, false);
            ImageView imageView = (ImageView) tabView.findViewById(R.id.iv_tab_information);
            TextView textView = (TextView) tabView.findViewById(R.id.tv_tab_information);
            imageView.setImageResource(tabIcons[i]);
            textView.setText(tabTitles[i]);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(tabView);
            // Tab 0 is the first tab the pager shows, so it starts in the selected style.
            updateTabView(tab, i == 0);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void setupViewPager() {
        // The adapter is given this activity along with the fragment manager.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void postQueryEvent() {
        // The event carries the current tab index as an Integer, so the query applies to the page
        // on screen.
        EventBus.getDefault().post(
                new KeyValue("query_sms", Integer.valueOf(viewPager.getCurrentItem())));
    }

    /**
     * A selected tab shows only its icon and an unselected tab shows only its title.
     */
    private void updateTabView(TabLayout.Tab tab, boolean selected) {
        ImageView imageView = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab_information);
        TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_information);
        imageView.setVisibility(selected ? View.VISIBLE : View.GONE);
        textView.setVisibility(selected ? View.GONE : View.VISIBLE);
    }
    private String buildSmsCountText(int totalCount, int failCount) {
        StringBuffer text = new StringBuffer();
        text.append("今日共发送：").append(totalCount).append(" (失败：").append(failCount).append(" )");
        return text.toString();
    }

    @Override
    public void getCount() {
        initSounds();
    }
}
