/*
 * Shows why a registration failed, using the memo extra. The user can either start registration
 * again or go back to the login screen.
 */
package com.prisalin.agentapp.function.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import agent.util.StringUtils;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;

public class RegisterFailureActivity extends BaseActivity implements View.OnClickListener {

    private Button btnRegiterAgain, btnClose;

    private TextView tvFailureReason;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_register_failure);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

    @Override
    protected void initView() {
        super.initView();
        btnRegiterAgain = (Button)findViewById(R.id.btn_register);
        btnClose = (Button)findViewById(R.id.btn_close);
        tvFailureReason = (TextView)findViewById(R.id.tv_failure_reason);
        btnRegiterAgain.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        initData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                // Restarts at the account step with register_failure as the source. This screen is
                // finished so that Back does not return to it.
                UserNavigator.navigateToRegisterAccount(this, "register_failure");
                finish();
                break;
            case R.id.btn_close:
                UserNavigator.navigateToLogin(this);
                break;

            default:
                break;
        }
    }

    private void initData() {
        // A missing or blank memo is replaced with a fallback text saying no reason was given.
        String reason = getIntent().getStringExtra("memo");
        if (StringUtils.isBlank(reason)) {
            reason = "未填写原因";
        }
        tvFailureReason.setText("原因:  " + reason);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not just close this screen. It goes to the login
        // screen, the same as the close button.
        UserNavigator.navigateToLogin(this);
    }
}
