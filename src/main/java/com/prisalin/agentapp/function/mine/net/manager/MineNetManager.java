/*
 * Static helpers that build and send the network requests for the "mine" screen. Each method
 * follows one order. First it creates a RequestBean subclass and fills its data object, taking
 * agentId, userId or phone from UserManager.getUserInfo() at call time. Then it sets an action
 * name and version "V1.0", and finally hands the bean to the caller's HttpTask via
 * sendPostStringAsyncRequest(requestBean, true). Every method returns void and keeps no state, and
 * nothing here reads a reply. Each method dereferences getUserInfo() directly, so a null user info
 * at call time throws NullPointerException.
 */
package com.prisalin.agentapp.function.mine.net.manager;

import app.model.UserInfo;
import app.support.UserManager;

import com.star.client.common.net.RequestBean;
import com.star.client.common.net.http.HttpTask;
import com.prisalin.agentapp.function.mine.net.AccountPictureReq;
import com.prisalin.agentapp.function.mine.net.AliPayReq;
import com.prisalin.agentapp.function.mine.net.BalanceDetailReq;
import com.prisalin.agentapp.function.mine.net.FeedbackReq;
import com.prisalin.agentapp.function.mine.net.GetCnPassReq;
import com.prisalin.agentapp.function.mine.net.GetSettingReq;
import com.prisalin.agentapp.function.mine.net.GetSignCompanyReq;
import com.prisalin.agentapp.function.mine.net.MineEarningsReq;
import com.prisalin.agentapp.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp.function.mine.net.SetCnPassReq;
import com.prisalin.agentapp.function.mine.net.SetSignCompanyReq;
import com.prisalin.agentapp.function.mine.net.StoreTimeReq;

/**
 * 关于我的页面网络相关
 */
public class MineNetManager {


    private static final int BUSSINESS = 1;

    private static final int PICK_UP = 2;


    /**
     * 提交营业时间请求
     */
    public static void setStoreBusinessTime(HttpTask httpTask, String agentName
            , String province, String city, String county, String address
            , String businessTimeStart, String businessTimeEnd
            , String pickTimeStart, String pickTimeEnd
            , String contactPhone, String headIcon) {

        // Uses the no-argument StoreTimeRequest plus setters, because this call fills all twelve
        // fields and neither convenience constructor covers them.
        RequestBean<StoreTimeReq.StoreTimeRequest> requestBean = new StoreTimeReq();

        StoreTimeReq.StoreTimeRequest request = new StoreTimeReq.StoreTimeRequest();
        // agentId comes from the current user rather than an argument, so this call can only edit
        // the logged-in agent's store.
        request.setAgentId(UserManager.getUserInfo().agentId);
        request.setAgentName(agentName);
        request.setProvince(province);
        request.setCity(city);
        request.setCounty(county);
        request.setAddress(address);
        request.setBusinessTimeStart(businessTimeStart);
        request.setBusinessTimeEnd(businessTimeEnd);
        request.setPickTimeStart(pickTimeStart);
        request.setPickTimeEnd(pickTimeEnd);
        request.setContactPhone(contactPhone);
        request.setHeadIcon(headIcon);
        // Data, action and version are all set before the send call, the same order every method
        // here keeps.
        requestBean.setData(request);
        requestBean.setAction("market.appMarket.editAgentInfo");
        requestBean.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 获取模式
     * @param httpTask
     * @param type
     */
    public static void getModifySetting(HttpTask httpTask, String type) {

        RequestBean<GetSettingReq.Request> requestBean = new GetSettingReq();

        GetSettingReq.Request request = new GetSettingReq.Request();
        // agentId and userId both come from the current user's info, and the caller's type string
        // is passed through without checking.
        request.setAgentId(UserManager.getUserInfo().agentId);
        request.setUserId(UserManager.getUserInfo().userId);
        request.setType(type);
        requestBean.setData(request);
        requestBean.setAction("market.appMarket.getShopInfo");
        requestBean.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(requestBean, true);
    }


    /**
     * 提交修改模式
     * @param httpTask
     * @param model
     * @param value
     */
    public static void setModifySetting(HttpTask httpTask, String model, String value) {

        RequestBean<ModifySettingReq.ModifySettingRequest> requestBean = new ModifySettingReq();

        // model and value go straight into modelType and modelValue, and agentId is taken from the
        // current user.
        requestBean.setData(new ModifySettingReq.ModifySettingRequest(UserManager.getUserInfo().agentId, model
                , value));
        requestBean.setAction("market.appMarket.modifySetting");
        requestBean.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(requestBean, true);
    }


    /**
     * 获取收入统计
     */
    public static void fetchMineEarningRequest(HttpTask httpTask) {
        RequestBean<MineEarningsReq.MineEarningsRequest> requestBean = new MineEarningsReq();
        // The body carries only the current agent id; the caller supplies no other filter.
        requestBean.setData(new MineEarningsReq.MineEarningsRequest(UserManager.getUserInfo().agentId));
        requestBean.setAction("aapp.agentAppServer.countIncome");
        requestBean.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 获取余额明细
     */
    public static void fetchBalanceDetailRequest(HttpTask httpTask, int pageNumber, int pageSize) {
        RequestBean<BalanceDetailReq.BalanceDetailRequest> requestBean = new BalanceDetailReq
                ();

        // The int page arguments become strings here. For example, fetchBalanceDetailRequest(task,
        // 1, 20) sends pageNum "1" and pageSize "20". There is no range check, so 0 or a negative
        // number is sent as "0" or "-1".
        requestBean.setData(new BalanceDetailReq.BalanceDetailRequest(UserManager.getUserInfo()
                .agentId, String.valueOf(pageNumber), String.valueOf(pageSize)));
        requestBean.setAction("aapp.agentAppServer.queryDetail");
        requestBean.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 修改账号图片
     */
    public static void changeAccountPictureRequest(HttpTask httpTask, String path) {
        RequestBean<AccountPictureReq.AccountPictureRequest> requestBean = new AccountPictureReq();

        // The path argument becomes headIcon, and the user id, not the agent id, identifies the
        // account. The argument order matches AccountPictureRequest(headIcon, userId).
        requestBean.setData(new AccountPictureReq.AccountPictureRequest(path, UserManager
                .getUserInfo().userId));
        requestBean.setAction("market.appMarket.editHeadIcon");
        requestBean.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 绑定支付宝
     */
    public static void bindAliPayRequest(HttpTask httpTask, String payToken) {
        RequestBean<AliPayReq.AliPayRequest> requestBean = new AliPayReq();
        // The caller's payToken is sent as authCode alongside the current userId.
        requestBean.setData(new AliPayReq.AliPayRequest(UserManager.getUserInfo().userId, payToken));
        requestBean.setAction("aapp.agentAppServer.bindAlipay");
        requestBean.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(requestBean, true);
    }


    /**
     * 意见反馈
     */
    public static void feedBackRequest(HttpTask httpTask, String content) {

        // User info is read once and reused, so agentId and phone come from the same object.
        UserInfo userInfo = UserManager.getUserInfo();

        RequestBean<FeedbackReq.Request> requestBean = new FeedbackReq();

        FeedbackReq.Request request = new FeedbackReq.Request();

        request.setAgentId(userInfo.agentId);
        request.setPhone(userInfo.phone);
        request.setContent(content);

        // Here action and version are set before data, unlike the other methods, but all three are
        // still set before the send.
        requestBean.setAction("market.appMarket.feedback");

        requestBean.setVersion("V1.0");

        requestBean.setData(request);

        httpTask.sendPostStringAsyncRequest(requestBean, true);
    }


    /**
     * Asks for the sign-for company settings, keyed only by the current agent id.
     */
    public static void getSignCompany(HttpTask task) {
        RequestBean<GetSignCompanyReq.Request> requestBean = new GetSignCompanyReq();
        requestBean.setData(new GetSignCompanyReq.Request(UserManager.getUserInfo().agentId));
        requestBean.setAction("market.appMarket.getCompanyToSign");
        requestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * status and company are passed through exactly as given, one company string per call, under
     * the setCompanyToSignByOne action.
     */
    public static void setSignCompany(HttpTask task, String status, String company) {
        RequestBean<SetSignCompanyReq.Request> requestBean = new SetSignCompanyReq();
        SetSignCompanyReq.Request reqData = new SetSignCompanyReq.Request();
        reqData.setAgentId(UserManager.getUserInfo().agentId);
        reqData.setStatus(status);
        reqData.setCompany(company);
        requestBean.setData(reqData);
        requestBean.setAction("market.appMarket.setCompanyToSignByOne");
        requestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * Reads the channel setting for the current agent; setCnPass is the matching write.
     */
    public static void getCnPassageWayCompany(HttpTask task) {
        RequestBean<GetCnPassReq.Request> requestBean = new GetCnPassReq();
        requestBean.setData(new GetCnPassReq.Request(UserManager.getUserInfo().agentId));
        requestBean.setAction("market.appMarket.getCnPass");
        requestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestBean, true);

    }

    /**
     * last_id is sent as cnPassMode with no checking, paired with the current agent id.
     */
    public static void setCnPass(HttpTask task, String last_id) {
        RequestBean<SetCnPassReq.Request> requestBean = new SetCnPassReq();
        SetCnPassReq.Request requestBeanData = new SetCnPassReq.Request();
        requestBeanData.setAgentId(UserManager.getUserInfo().agentId);
        requestBeanData.setCnPassMode(last_id);
        requestBean.setData(requestBeanData);
        requestBean.setAction("market.appMarket.setCnPass");
        requestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestBean, true);
    }

}
