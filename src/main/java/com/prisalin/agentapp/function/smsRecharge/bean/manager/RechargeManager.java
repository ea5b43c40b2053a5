/*
 * Builds and sends the SMS recharge requests: creating a payment order, fetching the SMS balance
 * and fetching the package list. Each static method reads the current user from UserManager, fills
 * a request bean, sets an action name and version "V1.0", then passes it to
 * task.sendPostStringAsyncRequest with true. Nothing is returned; the reply comes back through the
 * HttpTask the caller supplies.
 */
package com.prisalin.agentapp.function.smsRecharge.bean.manager;

import app.model.UserInfo;
import app.support.UserManager;

import com.star.client.common.net.RequestBean;
import com.star.client.common.net.http.HttpTask;
import com.prisalin.agentapp.function.smsRecharge.bean.RechargeSmsOrderReq;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsBalanceReq;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsOptionReq;

public class RechargeManager {

    /** 支付宝支付 */
    public static final String PAYTYPE_ALI = "alipay";
    /** 微信支付 */
    public static final String PAYTYPE_WEIXIN = "wx";
    /** 请求手机类型-Android设备 */
    public static final String PHONETYPE_ANDROID = "android";

    /**
     * Parameter names differ from the fields they fill: rechargeNum goes to payMoney, payModel to
     * payMode, count to smsCount and giveCount to freeCount; all are copied as given.
     */
    public static void createSmsRechargeOrder(HttpTask task, String rechargeNum, String payModel, String count, String giveCount, String smsRate, String sumNum, String endTime,
            String userIp) {
        // The user is read on each call, so the ids sent are those of whoever is logged in at that
        // moment.
        UserInfo info = UserManager.getInstance();
        RequestBean<RechargeSmsOrderReq.Request> agent = new RechargeSmsOrderReq();
        RechargeSmsOrderReq.Request data = new RechargeSmsOrderReq.Request();
        data.setAgentId(info.agentId);
        data.setUserId(info.userId);
        data.setPhone(info.phone);
        // Fixed source value; it is the only order field not taken from the caller or the user.
        data.setSource("1");
        data.setPayMode(payModel);
        data.setPayMoney(rechargeNum);
        data.setSmsCount(count);
        data.setFreeCount(giveCount);
        data.setSmsRate(smsRate);
        data.setSumNum(sumNum);
        data.setEndTime(endTime);
        data.setUserIp(userIp);
        agent.setData(data);
        // The action string tells the server which operation to run; the version is the same for
        // all three requests.
        agent.setAction("market.appMarket.createSmsPayOrder");
        agent.setVersion("V1.0");
        task.sendPostStringAsyncRequest(agent, true);
    }

    /**
     * Sends only the agent id and user id; the balance arrives through the HttpTask.
     */
    public static void getSmsBalance(HttpTask task) {
        UserInfo info = UserManager.getInstance();
        RequestBean<SmsBalanceReq.Request> agent = new SmsBalanceReq();
        SmsBalanceReq.Request data = new SmsBalanceReq.Request();
        data.setAgentId(info.agentId);
        data.setUserId(info.userId);
        agent.setData(data);
        agent.setAction("market.appMarket.userBalanceInfo");
        agent.setVersion("V1.0");
        task.sendPostStringAsyncRequest(agent, true);
    }

    /**
     * 短信设置（套餐）列表
     * @param task
     */
    public static void getSmsOptions(HttpTask task) {
        UserInfo info = UserManager.getInstance();
        RequestBean<SmsOptionReq.Request> agent = new SmsOptionReq();
        SmsOptionReq.Request data = new SmsOptionReq.Request();
        // Only the agent id is sent, so the package list depends on the agent alone, not on the
        // individual user.
        data.setAgentId(info.agentId);
        agent.setData(data);
        agent.setAction("market.appMarket.showSetMeal");
        agent.setVersion("V1.0");
        task.sendPostStringAsyncRequest(agent, true);
    }
}
