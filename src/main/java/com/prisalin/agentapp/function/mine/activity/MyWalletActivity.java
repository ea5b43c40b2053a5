/*
 * Shows the user's earnings and binds an Alipay account. initView requests earnings, and
 * earningsTask writes the amount into incomeText. Tapping either Alipay view opens a progress
 * dialog and runs AliPayAuthHelper. On success the account is sent to the server through
 * bindAliPayTask. A confirmed account is stored in UserManager under "ali_pay_Account" and shown
 * masked. onCreate restores that stored account on later visits.
 */
package com.prisalin.agentapp.function.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.support.UserManager;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.view.MaterialDialog;
import com.prisalin.agentapp.function.mine.activity.auth.AliPayAuthHelper;
import com.prisalin.agentapp.function.mine.activity.auth.AuthResult;
import com.prisalin.agentapp.function.mine.net.AliPayReq;
import com.prisalin.agentapp.function.mine.net.AliPayRes;
import com.prisalin.agentapp.function.mine.net.MineEarningsReq;
import com.prisalin.agentapp.function.mine.net.MineEarningsRes;
import com.prisalin.agentapp.function.mine.net.manager.MineNetManager;

/**
 * <p>
 * 功能描述：我的钱包
 * <p>
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    private TextView incomeText;
    private TextView aliAccountText;
    private TextView aliPayLabel;
    /**
     * A new dialog is created on every tap. It is dismissed when the auth result arrives and again
     * in onResume.
     */
    private MaterialDialog bindingDialog;
    private String boundAccount;

    @Override
    protected void init() {
        super.init();
        UserManager.init();
        setContentView(R.layout.activity_my_wallet);
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("我的钱包");
        setRightText("余额明细");

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, BalanceDetailActivity.class));
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        aliPayLabel = findViewById(R.id.tv_ali_pay);
        incomeText = findViewById(R.id.tv_money);
        aliPayLabel.setOnClickListener(this);
        aliAccountText = findViewById(R.id.tv_ali);
        aliAccountText.setOnClickListener(this);
        initData();
    }

    private void initData() {

        MineNetManager.fetchMineEarningRequest(earningsTask);

    }

    HttpTask earningsTask = new HttpTask<MineEarningsReq, MineEarningsRes>(this) {

        @Override
        public void onFalseMsg(MineEarningsReq request, MineEarningsRes res) {
            super.onFalseMsg(request, res);
            // Shows the server's message for a failed earnings response.
            ToastUtils.show(res.getMsg());
        }

        @Override
        public void onTrueMsg(MineEarningsReq request, final MineEarningsRes result) {
            if (result.getBody().isResult()) {
                if (StringUtils.isValidObject(result.getBody().getData())) {
                    // The income gets a "¥" prefix, with "¥0.00" as the fallback. When data is
                    // invalid the text is left untouched.
                    incomeText.setText(StringUtils.isValidObject(result.getBody().getData().getIncome()) ? "¥" + result.getBody().getData().getIncome() : "¥0.00");
                }
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ali_pay:
            case R.id.tv_ali:
                initSounds();
                break;
        }
    }

    private void initSounds() {
        // Each tap starts a new authorization. The dialog can be closed by touching outside it
        // without cancelling the authorization.
        bindingDialog=new MaterialDialog(this);
        bindingDialog.setMessage("正在绑定中.....");
        bindingDialog.setCanceledOnTouchOutside(true);
        bindingDialog.show();

        AliPayAuthHelper authHelper = new AliPayAuthHelper(activity);
        authHelper.authorize(new AliPayAuthHelper.AuthCallback() {
            @Override
            public void onFailure(AuthResult result) {
                bindingDialog.dismiss();
            }

            @Override
            public void onSuccess(AuthResult result) {
                bindingDialog.dismiss();
                // The account from the authorization result is what gets sent to the server for
                // binding.
                boundAccount = result.getAccount();
                MineNetManager.bindAliPayRequest(bindAliPayTask, boundAccount);
            }
        });

    }

    private HttpTask bindAliPayTask = new HttpTask<AliPayReq, AliPayRes>(this) {
        @Override
        public void onFalseMsg(AliPayReq request, AliPayRes res) {
            super.onFalseMsg(request, res);
            ToastUtils.show(res.getMsg());
        }

        @Override
        public void onTrueMsg(AliPayReq request, final AliPayRes result) {
            if (result.getBody().isResult() && StringUtils.isValidObject(result.getBody().getData())) {
                // Binding counts as successful only when the returned data has an account name and
                // an Alipay account.
                if (StringUtils.isValidObject(result.getBody().getData().getAccountName())
                        && StringUtils.isValidObject(result.getBody().getData().getAlipayAccount())) {
                    ToastUtils.show("绑定成功");
                    aliAccountText.setVisibility(View.VISIBLE);
                    aliPayLabel.setText("支付宝账号");
                    String alipayAccount = result.getBody().getData().getAlipayAccount();
                    UserManager.getInstance().putString("ali_pay_Account", alipayAccount);
                    // Masks the middle of each run of 11 digits: "13812345678" becomes
                    // "138****5678". Text without such a digit run, such as an email address, is
                    // shown unchanged.
                    aliAccountText.setText(alipayAccount.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                }
            } else {
                // Reached only when the result is false or data is invalid. Data without both
                // fields shows nothing.
                ToastUtils.show("绑定失败");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores a previously bound account. This assumes aliAccountText and aliPayLabel were
        // assigned by initView before this point.
        if (StringUtils.isValidObject(UserManager.getInstance().getString("ali_pay_Account",""))) {
            aliAccountText.setVisibility(View.VISIBLE);
            aliPayLabel.setText("支付宝账号");
            String alipaying = UserManager.getInstance().getString("ali_pay_Account","");
            aliAccountText.setText(alipaying.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A dialog still open when the screen comes back to the foreground is closed here.
        if (bindingDialog != null) {
            bindingDialog.dismiss();
        }
    }
}
