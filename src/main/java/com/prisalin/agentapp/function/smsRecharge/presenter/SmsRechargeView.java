/*
 * Display contract driven by SmsRechargePresenter: usable balance, parsed options with their rate
 * and end-time fields, and the chosen count.
 */
package com.prisalin.agentapp.function.smsRecharge.presenter;

import com.star.client.common.mvp.MvpView;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsOption;

import java.util.List;

/**
 *  短信充值页面对外暴露的视图接口
 */
public interface SmsRechargeView extends MvpView {
    void showBalance(int balance);
    void showOptions(List<SmsOption> options, int rateType, int isZsMeal, String freeEndTime, String validEndTime);

    void showCount(int count);
}
