/*
 * Personal-centre screen for the logged-in agent. init registers with EventBus and takes a
 * UserInfo snapshot. initView wires the menu entries to onClick, which opens the matching screen
 * and refuses the wallet and password screens to child accounts. onCreate fills in the head image,
 * the agent name and figures cached in preferences. A KeyValue event with key picture reloads the
 * head image, and each onResume refreshes the SMS balance. The quit button leads through a confirm
 * dialog to a logout that turns off auto-login and returns to LoginActivity.
 */
package com.prisalin.agentapp.function.main.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.KeyValue;
import app.model.UserInfo;
import app.support.UserManager;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.view.MaterialDialog;
import com.prisalin.agentapp.function.mine.activity.AboutUsActivity;
import com.prisalin.agentapp.function.mine.activity.FeedbackActivity;
import com.prisalin.agentapp.function.mine.activity.MyWalletActivity;
import com.prisalin.agentapp.function.mine.activity.SettingActivity;
import com.prisalin.agentapp.function.mine.activity.ShareActivity;
import com.prisalin.agentapp.function.mine.activity.StoreInformationActivity;
import com.prisalin.agentapp.function.mine.activity.bill.activity.BillActivity;
import com.prisalin.agentapp.function.smsRecharge.SmsRechargeActivity;
import com.prisalin.agentapp.function.smsRecharge.presenter.SmsRechargeModel;
import com.prisalin.agentapp.function.standardization.StandardizationActivity;
import com.prisalin.agentapp.function.user.activity.LoginActivity;
import com.prisalin.agentapp.function.user.activity.ModifyPwdActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 *
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {
    private ImageView headImageView;
    private TextView agentNameView;
    private TextView yesterdayAllView;
    private TextView yesterdayView;
    private TextView earningsView;
    private TextView rankingView;
    private TextView shareView;
    private TextView feedbackView;
    private TextView aboutUsView;
    private TextView standardizationView;
    private TextView settingsView;
    private TextView smsCountView;

    /**
     * Snapshot taken once in init, used for the agent name and the account-type checks.
     * loadHeadImage reads UserManager again instead of using this field.
     */
    private UserInfo userInfo;

    /**
     * Leaves for LoginActivity. With FLAG_ACTIVITY_CLEAR_TOP, if a LoginActivity is already in the
     * task, every activity above it is finished; otherwise a new one is launched. finish then
     * removes this screen too.
     */
    private void initSounds() {

        Intent intent = new Intent(activity, LoginActivity.class);
        //注意本行的FLAG设置
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Reads UserManager on every call rather than the userInfo field, so after a picture event the
     * current headIcon is used. skipMemoryCache makes Glide bypass its memory cache for this
     * request. RESOURCE keeps only the decoded result on disk. The default portrait shows until
     * the image is ready.
     */
    private void loadHeadImage() {
        UserInfo userInfo = UserManager.getUserInfo();
        Glide.with(this).load(userInfo.headIcon).skipMemoryCache(
                true).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.my_headportrait).into(headImageView);

    }

    /**
     * 弹出确认登出提示框
     */
    private void confirmLogout() {
        showLogoutDialog();
    }

    /**
     * The confirm handler writes public_auto_login as false before leaving for the login screen,
     * then closes the dialog. Cancel only closes the dialog.
     */
    private void showLogoutDialog() {
        MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(getString(R.string.tip));
        dialog.setMessage("确定退出登录状态？");
        dialog.setPositiveButton(getString(R.string.bt_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserManager.getPreferences().put("public_auto_login", false);
                initSounds();
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(getString(R.string.bt_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void init() {
        super.init();
        // Paired with the unregister in onDestroy; onEvent receives KeyValue events only while
        // registered.
        EventBus.getDefault().register(this);
        userInfo = UserManager.getUserInfo();
        setContentView(R.layout.fragment_mine);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

    @Override
    protected void initView() {
        super.initView();
        ImageView backImageView;
        RelativeLayout infoLayout;
        TextView walletButton;
        TextView billButton;
        TextView modifyButton;
        Button tv_quit;

        backImageView = (ImageView) findViewById(R.id.iv_back);
        headImageView = (ImageView) findViewById(R.id.iv_head);
        infoLayout = (RelativeLayout) findViewById(R.id.rl_message);
        tv_quit = (Button) findViewById(R.id.btn_quit);
        agentNameView = (TextView) findViewById(R.id.tv_agent_name);
        yesterdayAllView = (TextView) findViewById(R.id.tv_yesterday_all);
        yesterdayView = (TextView) findViewById(R.id.tv_yesterday);
        earningsView = (TextView) findViewById(R.id.tv_earnings);
        rankingView = (TextView) findViewById(R.id.tv_ranking);
        shareView = (TextView) findViewById(R.id.tv_share);
        settingsView = (TextView) findViewById(R.id.tv_settings);
        feedbackView = (TextView) findViewById(R.id.tv_feedback);
        aboutUsView = (TextView) findViewById(R.id.tv_about_us);
        smsCountView = (TextView) findViewById(R.id.tv_sms_count);
        standardizationView = (TextView) findViewById(R.id.tv_standardization);
        walletButton = (TextView) findViewById(R.id.tv_my_wallet);
        billButton = (TextView) findViewById(R.id.tv_bill);
        modifyButton = (TextView) findViewById(R.id.tv_modify);
        infoLayout.setOnClickListener(this);
        walletButton.setOnClickListener(this);
        billButton.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        settingsView.setOnClickListener(this);
        aboutUsView.setOnClickListener(this);
        smsCountView.setOnClickListener(this);
        standardizationView.setOnClickListener(this);
        // The quit button has its own listener and is not routed through onClick. It only opens
        // the confirmation dialog.
        tv_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLogout();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_message:
                // On Lollipop and later, the store screen opens with a shared-element transition
                // from the head image, matched by the transition_header_icon name. Older versions
                // start it plainly.
                int sdkVersion1 = Build.VERSION.SDK_INT;
                if (sdkVersion1 >= Build.VERSION_CODES.LOLLIPOP) {
                    String transitionName = getResources().getString(R.string.transition_header_icon);
                    ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(this, headImageView, transitionName);
                    startActivity(new Intent(activity, StoreInformationActivity.class), transitionActivityOptions.toBundle());
                } else {
                    activity.startActivity(new Intent(activity, StoreInformationActivity.class));
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_settings:
                startActivity(new Intent(activity, SettingActivity.class));
                break;
            case R.id.tv_my_wallet:
                // When accType passes allNonEmptyAndEqual against acctype_child, a toast is shown
                // instead of the wallet. The return ends onClick without starting anything.
                if (StringUtils.allNonEmptyAndEqual("acctype_child", userInfo.accType)) {
                    ToastUtils.show("您没有该功能的权限！");
                    return;
                }
                startActivity(new Intent(activity, MyWalletActivity.class));
                break;
            case R.id.tv_bill:
                startActivity(new Intent(activity, BillActivity.class));
                break;
            case R.id.tv_feedback:
                startActivity(new Intent(activity, FeedbackActivity.class));
                break;
            case R.id.tv_about_us:
                startActivity(new Intent(activity, AboutUsActivity.class));
                break;
            case R.id.tv_share:
                startActivity(new Intent(activity, ShareActivity.class));
                break;
            case R.id.tv_modify:
                // Same child-account gate as the wallet entry, applied to the password screen.
                if (StringUtils.allNonEmptyAndEqual("acctype_child", userInfo.accType)) {
                    ToastUtils.show("您没有该功能的权限！");
                    return;
                }
                startActivity(new Intent(activity, ModifyPwdActivity.class));
                break;
            case R.id.tv_sms_count:
                startActivity(new Intent(this, SmsRechargeActivity.class));
                break;
            case R.id.tv_standardization:
                startActivity(new Intent(activity, StandardizationActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything below writes to views found in initView, so those views must be bound by the
        // time super.onCreate returns.
        loadHeadImage();
        agentNameView.setText(userInfo.agentName);

        // Cached figures come from preferences, with "--" when a key is missing. The
        // yesterday-total and ranking views both read Ticket_delivery, while earnings reads
        // Ticket_receiver.
        yesterdayAllView.setText(UserManager.getPreferences().getString("Ticket_delivery", "--"));

        earningsView.setText(UserManager.getPreferences().getString("Ticket_receiver", "--"));

        rankingView.setText(UserManager.getPreferences().getString("Ticket_delivery", "--"));

        // Yesterday is now minus 24*60*60*1000 = 86,400,000 ms. That value fits in an int before
        // it is subtracted from the long time. The result is formatted as yyyy/MM/dd in the device
        // locale.
        yesterdayView.setText("昨日派件量 " + new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because it updates headImageView through Glide. Events that
     * fail isValidObject, or that carry any key other than picture, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue keyValue) {
        if (StringUtils.isValidObject(keyValue)) {
            if ("picture".equals(keyValue.getKey())) {
                loadHeadImage();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the count refreshes after coming back from SmsRechargeActivity.
        // A balance of 120 shows as 120条.
        new SmsRechargeModel().loadBalance(this, new SmsRechargeModel.BalanceCallback() {
            @Override
            public void onBalanceLoaded(int balance) {
                smsCountView.setText(balance + "条");
            }
        });
    }
}
