/*
 * Shows the express service agreement page: init loads the agreement layout, and initActionBar
 * sets the common top bar with the agreement title on its left button.
 */
package com.prisalin.agentapp.function.sendorders.activity;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;

/**
 * 类描述:服务协议页面
 */
public class ServiceAgreementActivity extends BaseActivity {
    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_service_agreement);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton("快递服务协议");
    }

    @Override
    protected void initView() {
        super.initView();
    }
}
