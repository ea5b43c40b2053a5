/*
 * Shows a launch advertisement for about four seconds, then opens HomeActivity. It records the
 * launch time for the current user and asks the server for ad info. Every reply path, including
 * failures and empty data, ends in showAd, which loads the image and starts the countdown. Tapping
 * the countdown skips straight to the home screen. Tapping the image opens the ad in
 * AdvertiseWebViewActivity when a link and title are known, and jumpedToAd stops the timer's
 * finish from also navigating.
 */
package com.prisalin.agentapp.function.main.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.UserInfo;
import app.util.SharedPrefs;
import app.support.UserManager;
import agent.util.DateUtils;
import agent.util.ListUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.main.net.ADInfoReq;
import com.prisalin.agentapp.function.main.net.ADInfoRes;
import com.prisalin.agentapp.function.main.net.manager.MainNetManager;

import java.util.List;

/**
 * 启动广告图片显示
 */
public class AdvertiseActivity extends BaseActivity implements View.OnClickListener {


    private TextView countDownView;

    private String adUrl; // 广告链接
    private String adTitle; // 广告标题
    private ImageView adImage;

    /**
     * Set before leaving for the ad page, so a countdown that is still running does not also open
     * HomeActivity from onFinish.
     */
    private boolean jumpedToAd; // 是否跳转到广告
    private CountDownTimer countDownTimer; // 倒计时

    /**
     * Opens HomeActivity and finishes this screen; the skip button and the end of the countdown
     * both call it.
     */
    private void initSounds() {
        final Intent intent=new Intent();

        intent.setClass(this, HomeActivity.class);

        startActivity(intent);
        finish();

    }

    /**
     * 请求广告信息
     */
    private void requestAdInfo() {
        MainNetManager.getADInfoRequest(this.adRequestTask);
    }

    /**
     * A real ad is shown only for a body with a true result, code 0 and a non-empty data list, and
     * it takes the first entry. A null body, any other code, empty data, a false message or an
     * error all fall back to showAd(null), so the countdown still runs and the app still moves on.
     */
    private HttpTask adRequestTask = new HttpTask<ADInfoReq, ADInfoRes>(this) {
        public void onTrueMsg(ADInfoReq req, ADInfoRes res) {
            ADInfoRes.ADInfoResponse body = res.getBody();
            if (body == null) {
                showAd(null);
            } else {
                if (body.isResult() && body.getCode() == 0) {
                    List data = body.getData();
                    if (ListUtils.isEmpty(data)) {
                        showAd(null);
                    } else {
                        ADInfoRes.ADInfoResponse.DataBean bean = (ADInfoRes.ADInfoResponse.DataBean) data.get(0);
                        showAd(bean);
                    }
                } else {
                    showAd(null);
                }
            }
        }

        public void onFalseMsg(ADInfoReq req, ADInfoRes res) {
            super.onFalseMsg(req, res);
            ToastUtils.show(StringUtils.isValidObject(res.getMsg()) ? res.getMsg() : "请求失败");
            showAd(null);
        }

        public void onErrorMsg(ADInfoReq req) {
            super.onErrorMsg(req);
            showAd(null);
        }


    };

    protected void init() {
        super.init();
        this.setContentView(R.layout.activity_active_advert);
        UserInfo userinfo = UserManager.getUserInfo();
        // Without a logged-in user the timestamp is skipped. Otherwise the current time is saved
        // with the user's phone and the "advertising_time" key.
        if (userinfo == null) {
            return;
        }
        SharedPrefs.saveString(userinfo.phone, "advertising_time", DateUtils.getCurrentTime() + "");
    }

    protected void initView() {
        super.initView();
        this.countDownView = (TextView) this.findViewById(R.id.tv_count_down);
        this.adImage = (ImageView) this.findViewById(R.id.iv_active_advert);
        this.countDownView.setOnClickListener(this);
        this.adImage.setOnClickListener(this);
        // The countdown stays hidden until showAd runs, so skip cannot be tapped before the ad
        // request settles.
        this.countDownView.setVisibility(View.GONE);
        this.countDownView.setText("4s 跳过");
        this.requestAdInfo();

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_active_advert:
                // Without both a link and a title, as after showAd(null), tapping the image does
                // nothing.
                if (StringUtils.anyEmpty(this.adUrl, this.adTitle)) {
                    return;
                }

                this.jumpedToAd = true;
                Intent intent = new Intent(this, AdvertiseWebViewActivity.class);
                intent.putExtra("url", this.adUrl);
                intent.putExtra("title", this.adTitle);
                this.startActivity(intent);
                finish();
                break;
            case R.id.tv_count_down:
                initSounds();
                break;
            default:
        }
    }


    protected void onDestroy() {
        // Cancelling the timer here keeps onFinish from navigating after the screen is gone.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }

        super.onDestroy();
    }

    /**
     * 广告显示
     * @param dataBean
     */
    private void showAd(ADInfoRes.ADInfoResponse.DataBean dataBean) {
        String imageUrl = "";
        // With no data bean the link and title stay unset, which later makes image taps do
        // nothing.
        if(dataBean != null) {
            this.adUrl = dataBean.getSourceUrl();
            this.adTitle = dataBean.getTitle();
            imageUrl = dataBean.getImage();
        }

        this.countDownView.setVisibility(View.VISIBLE);
        // Glide and the countdown are not started for a destroyed activity.
        if(!isDestroyed()) {
            ((RequestBuilder) Glide.with(this).load(imageUrl).placeholder(R.drawable.adv_default)).into(this.adImage);

            // Four seconds in total, with a tick every second.
            this.countDownTimer = new AdvertiseActivity.CountDownTask(4000L, 1000L);
            this.countDownTimer.start();
        }
    }

    private class CountDownTask extends CountDownTimer {
        public CountDownTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Navigates only if the user has not already gone to the ad page.
            if (!AdvertiseActivity.this.jumpedToAd) {
                initSounds();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time, so 3999 ms shows "3s 跳过".
            countDownView.setText(millisUntilFinished / 1000 + "s 跳过");
        }
    }

}
