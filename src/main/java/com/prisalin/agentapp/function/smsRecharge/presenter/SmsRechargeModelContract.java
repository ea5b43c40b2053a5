package com.prisalin.agentapp.function.smsRecharge.presenter;

import com.star.client.common.mvp.MvpModel;

/**
 * 短信充值页对外暴露的 Model 接口
 */
public interface SmsRechargeModelContract extends MvpModel {
}
