/*
 * Loads the SMS balance and the recharge options over HTTP through RechargeManager and hands plain
 * values to the presenter through the two callback interfaces. Each reply is checked for a body, a
 * success flag and data. Any failed check shows a toast and returns, so the callback is never
 * invoked for that request. Option strings from four cost fields are parsed into SmsOption
 * objects. adjustCount is stateless arithmetic on the purchase quantity.
 */
package com.prisalin.agentapp.function.smsRecharge.presenter;

import android.content.Context;

import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.star.client.common.net.http.HttpTask;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsBalanceReq;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsBalanceRes;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsOption;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsOptionReq;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsOptionRes;
import com.prisalin.agentapp.function.smsRecharge.bean.manager.RechargeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信充值业务模型，处理余额和充值选项的业务逻辑
 */
public class SmsRechargeModel implements SmsRechargeModelContract{

    public void loadBalance(Context context, final BalanceCallback callback){
        RechargeManager.getSmsBalance(new HttpTask<SmsBalanceReq, SmsBalanceRes>(context) {

            // Runs when the HTTP call returns. The data null check comes before the result flag
            // here, so a failed reply that also lacks data shows the no-data toast rather than the
            // server message.
            @Override
            public void onTrueMsg(SmsBalanceReq request, SmsBalanceRes response) {
                SmsBalanceRes.Response body = response.getBody();
                if (body == null || body.getData() == null) {
                    ToastUtils.showToast("暂无数据");
                    return;
                }

                if (!body.isResult()) {
                    String message = body.getMessage();
                    ToastUtils.showToast(StringUtils.isBlank(message) ? "接口异常" : message);
                    return;
                }

                // The callback gets only the usable SMS count, and only on this success path.
                int smsCountUsable = body.getData().getSmsCountUsable();
                callback.onBalanceLoaded(smsCountUsable);
            }

            // Overridden only for the balance request; loadOptions keeps HttpTask's default for
            // isShowLoading.
            @Override
            public boolean isShowLoading() {
                return false;
            }
        });
    }

    public void loadOptions(Context context,final OptionsCallback callback){
        RechargeManager.getSmsOptions(new HttpTask<SmsOptionReq, SmsOptionRes>(context) {
            @Override
            public void onTrueMsg(SmsOptionReq request, SmsOptionRes response) {
                SmsOptionRes.Response body = response.getBody();
                if (body ==null){
                    ToastUtils.showToast("暂无数据");
                    return;
                }

                // Unlike loadBalance, the result flag is checked before data. A failed reply
                // therefore shows the server message, or the generic error text when that message
                // is blank.
                if (!body.isResult()){
                    String message = body.getMessage();
                    ToastUtils.showToast(StringUtils.isBlank(message) ? "接口异常" : message);
                    return;
                }

                SmsOptionRes.Response.DataBean data = body.getData();
                if (data == null){
                    ToastUtils.showToast("接口异常");
                    return;
                }

                // The list keeps the order cost1 to cost4 and skips entries addOption rejects, so
                // a list index need not match the cost field number.
                ArrayList<SmsOption> list = new ArrayList<>();
                String smsCountCost1 = data.getSmsCountCost1();
                String smsCountCost2 = data.getSmsCountCost2();
                String smsCountCost3 = data.getSmsCountCost3();
                String smsCountCost4 = data.getSmsCountCost4();

                addOption(smsCountCost1,list);
                addOption(smsCountCost2,list);
                addOption(smsCountCost3,list);
                addOption(smsCountCost4,list);
                callback.onOptionsLoaded(list, data.getRateType(),data.getIsZsMeal(), data.getFreeEndTime(), data.getValidEndTime());
            }
        });
    }

    /**
     * Parses one "sum,detail[,give]" string and appends it unchecked. Example: "100,12.00,20"
     * gives optionSum "100", optionDetail "12.00" and giveCount "20". A blank string or fewer than
     * two parts adds nothing. Four or more parts add the option without a give count.
     */
    private void addOption(String optionText, List<SmsOption> list){
        if (StringUtils.isBlank(optionText)){
            return;
        }
        // String.split drops trailing empty parts, so "100,12.00," yields two parts and no give
        // count.
        String[] s = optionText.split(",");
        if (s.length<2)  {return;}

        SmsOption option = new SmsOption();
        option.setChecked(false);
        option.setOptionSum(s[0]);
        option.setOptionDetail(s[1]);
        if (s.length ==3 ){
            option.setGiveCount(s[2]);
        }
        list.add(option);

    }

    /**
     * "option_add" adds one; any other action subtracts one, except that a count of exactly 1
     * stays 1. Example: 3 becomes 2, and 1 stays 1.
     */
    public int adjustCount(int count, String action){
        if (StringUtils.isEquals(action, "option_add")){
            return count +1;
        }else {
            if (count==1){
                return 1;
            }else {
                return count -1;
            }
        }
    }

    /**
     * Invoked only after the balance reply passes every check.
     */
    public interface BalanceCallback{
        void onBalanceLoaded(int balance);
    }
    /**
     * Receives the parsed options together with the rate type, meal flag and two end-time strings,
     * passed through unchanged from the reply data.
     */
    public interface OptionsCallback{
        void onOptionsLoaded(List<SmsOption> options, int rateType, int isZsMeal, String freeEndTime, String validEndTime);
    }
}
