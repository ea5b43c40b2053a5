package com.prisalin.agentapp.function.smsRecharge.listener;

import com.prisalin.agentapp.function.smsRecharge.bean.SmsOption;

/**
 * 短信套餐选择监听
 */
public interface OptionSelectListener {

    /** The user picked this SMS package in the list. */
    void onOptionSelected(SmsOption option);
}
