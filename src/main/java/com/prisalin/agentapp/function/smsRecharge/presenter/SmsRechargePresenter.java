/*
 * Connects SmsRechargeModel to SmsRechargeView. Each request method forwards to the model, and its
 * callback pushes the result to the view only if a view is attached when the reply arrives. With
 * no model, requestBalance and requestOptions do nothing, and changeCount falls back to showing 1.
 * The presenter keeps no state of its own.
 */
package com.prisalin.agentapp.function.smsRecharge.presenter;

import android.content.Context;

import com.star.client.common.mvp.BasePresenter;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsOption;

import java.util.List;

/**
 *  接口和业务层的 Presenter 实现
 */
public class SmsRechargePresenter extends BasePresenter<SmsRechargeModel, SmsRechargeView> {

    public void requestBalance(Context context){
        if (model != null){
            model.loadBalance(context,new SmsRechargeModel.BalanceCallback() {
                @Override
                public void onBalanceLoaded(int balance) {
                    // The view is checked inside the callback, when the reply arrives, not when
                    // the request is sent.
                    if (getView() != null){
                        getView().showBalance(balance);
                    }
                }
            });
        }
    }

    public void requestOptions(Context context){
        if (model != null){
            model.loadOptions(context, new SmsRechargeModel.OptionsCallback() {
                @Override
                public void onOptionsLoaded(List<SmsOption> options, int rateType, int isZsMeal, String freeEndTime, String validEndTime) {
                    if (getView() != null){
                        getView().showOptions(options,rateType, isZsMeal, freeEndTime, validEndTime);
                    }
                }
            });
        }
    }

    public void changeCount(int count, String action){
        // Default shown when no model is attached, which matches adjustCount's lower bound.
        int i = 1;
        if (model != null){
            i = model.adjustCount(count, action);
        }
        if (getView() != null){
            getView().showCount(i);
        }
    }

    /**
     * Nothing is held here, so there is nothing to release.
     */
    @Override
    protected void releaseResources() {

    }
}
