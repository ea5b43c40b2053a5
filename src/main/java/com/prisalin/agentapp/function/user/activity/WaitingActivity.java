package com.prisalin.agentapp.function.user.activity;

import android.view.View;
import android.widget.Button;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;

/**
 * Shown after login when the account's registration is still being reviewed (audit state
 * "aduit_waitting"): the agent can only go back to login.
 */
public class WaitingActivity extends BaseActivity {

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_waiting);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton("审核中");
    }

    @Override
    protected void initView() {
        super.initView();
        Button back = (Button) findViewById(R.id.btn_waiting_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
