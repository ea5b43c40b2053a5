/*
 * Collects the home-screen network calls: carousel, delivery counts, ad picture, update check,
 * freight quote, online payment, shipment tracking, menu read and write, and the data-center
 * summary. Every method follows one pattern: it builds the payload, puts it in its RequestBean
 * subtype, and sets an action name and version "V1.0". It then posts the request asynchronously on
 * the HttpTask the caller supplies, which owns the response handling. Most payloads carry fields
 * of UserManager.getUserInfo(), so a logged-in user is assumed. The class keeps no state besides
 * two string constants.
 */
package com.prisalin.agentapp.function.main.net.manager;

import app.support.UserManager;

import agent.util.PackageUtils;

import com.star.client.common.net.RequestBean;
import com.star.client.common.net.http.HttpTask;
import com.prisalin.agentapp.function.main.net.ADInfoReq;
import com.prisalin.agentapp.function.main.net.AppUpdateReq;
import com.prisalin.agentapp.function.main.net.CarouselReq;
import com.prisalin.agentapp.function.main.net.DataCenterReq;
import com.prisalin.agentapp.function.main.net.LogisticsQueryReq;
import com.prisalin.agentapp.function.main.net.QueryFreightReq;
import com.prisalin.agentapp.function.main.net.ReceiverMoneyReq;
import com.prisalin.agentapp.function.main.net.SelectIndexMenusReq;
import com.prisalin.agentapp.function.main.net.TicketReq;
import com.prisalin.agentapp.function.main.net.UpdateMenusReq;

import java.util.List;

public class MainNetManager {
    // 在线收款对象：收件人
    public static final String RECEIVE_MONEY_ONLINE_RECEIVER = "0";
    // 在线收款对象：寄件人
    public static final String RECEIVE_MONEY_ONLINE_SENDER = "1";

    /**
     * Sends an empty carousel payload, so nothing about the user goes into this request.
     */
    public static void fetchCarouselRequest(HttpTask task) {
        RequestBean<CarouselReq.CarouselRequest> requestBean = new CarouselReq();
        requestBean.setData(new CarouselReq.CarouselRequest());
        requestBean.setAction("market.appMarket.circle");
        requestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 配送统计
     */
    public static void fetchTicketStatisticsRequest(HttpTask task) {
        RequestBean<TicketReq.TicketRequest> requestBean = new TicketReq();
        // Only the agent id is sent, and no date range is passed from the client.
        requestBean.setData(new TicketReq.TicketRequest(UserManager.getUserInfo().agentId));
        requestBean.setAction("market.appMarket.lastShipCnt");
        requestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 首页广告图片
     */
    public static void getADInfoRequest(HttpTask task) {
        RequestBean<ADInfoReq.ADInfoRequest> requestBean = new ADInfoReq();
        requestBean.setData(new ADInfoReq.ADInfoRequest());
        requestBean.setAction("market.appMarket.loadPicture");
        requestBean.setVersion("V1.0");
        // Like both update requests, this call passes false as the second argument, while the
        // other calls here pass true.
        task.sendPostStringAsyncRequest(requestBean, false);
    }


    /**
     * app版本更新
     */
    public static void appUpdateRequest(HttpTask task) {
        RequestBean<AppUpdateReq.Request> requestBean = new AppUpdateReq();
        AppUpdateReq.Request request = new AppUpdateReq.Request();
        // Sends the installed package's version code as a string; the overload below lets the
        // caller supply any version string instead.
        request.setVersioncode(String.valueOf(PackageUtils.getVersionCode()));
        requestBean.setData(request);
        requestBean.setAction("appstore.info");
        requestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestBean, false);
    }

    /**
     * app版本更新 - 使用传入的版本号
     */
    public static void appUpdateRequest(HttpTask task, String versionCode) {
        RequestBean<AppUpdateReq.Request> requestBean = new AppUpdateReq();
        AppUpdateReq.Request request = new AppUpdateReq.Request();
        request.setVersioncode(versionCode);
        requestBean.setData(request);
        requestBean.setAction("appstore.info");
        requestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestBean, false);
    }

    /**
     * 获取运费
     */
    public static void queryFreightRequest(HttpTask task, String sendAddress, String receiveAddress, String goodsType, String weight) {
        RequestBean<QueryFreightReq.QueryFreightRequest> requestBean = new QueryFreightReq();
        // Besides the four caller values, the freight request carries the user's branch id.
        requestBean.setData(new QueryFreightReq.QueryFreightRequest(sendAddress, receiveAddress, goodsType, weight, UserManager.getUserInfo().branchId));
        requestBean.setAction("aapp.agentAppServer.queryFreight");
        requestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestBean, true);
    }


    /**
     * 在线收款
     */
    public static void receiveMoneyOnLineRequest(HttpTask task, String type, String shipId, String amount, String sendPhone, String recePhone) {
        RequestBean<ReceiverMoneyReq.ReceiverMoneyQuest> requestBean = new ReceiverMoneyReq();
        // The type argument goes through as given; the overload below sends an empty string in its
        // place.
        requestBean.setData(new ReceiverMoneyReq.ReceiverMoneyQuest(UserManager.getUserInfo().agentId, type, shipId, amount, sendPhone, recePhone));
        requestBean.setAction("aapp.agentAppServer.alipay");
        requestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 在线收款 - 不指定类型
     */
    public static void receiveMoneyOnLineRequest(HttpTask task, String shipId, String amount, String sendPhone, String recePhone) {
        RequestBean<ReceiverMoneyReq.ReceiverMoneyQuest> requestBean = new ReceiverMoneyReq();
        requestBean.setData(new ReceiverMoneyReq.ReceiverMoneyQuest(UserManager.getUserInfo().agentId,
                "", shipId, amount, sendPhone, recePhone));
        requestBean.setAction("aapp.agentAppServer.alipay");
        requestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 查询物流详情
     */
    public static void queryLogisticsDetailRequest(HttpTask task, String shipId) {
        RequestBean<LogisticsQueryReq.Request> requestBean = new LogisticsQueryReq();
        LogisticsQueryReq.Request request = new LogisticsQueryReq.Request();
        request.setShipmentId(shipId);
        // The carrier code is fixed, so every lookup made here is for that one carrier.
        request.setExpressCompany("express_prisalin");
        requestBean.setData(request);
        requestBean.setAction("aapp.agentAppServer.ExpressQueryDetail");
        requestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestBean, true);

    }

    /**
     * 查询首页菜单
     */
    public static void selectIndexMenus(HttpTask task) {
        RequestBean<SelectIndexMenusReq.Request> requestBean = new SelectIndexMenusReq();
        SelectIndexMenusReq.Request request = new SelectIndexMenusReq.Request();
        // Both selectIndexMenus and updateMenus identify the user by agent id plus phone, each
        // read from the stored user info.
        request.setAgentId(UserManager.getUserInfo().agentId);
        request.setPhone(UserManager.getUserInfo().phone);
        requestBean.setData(request);
        requestBean.setAction("market.appMarket.selectIndexMenus");
        requestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestBean, true);

    }

    /**
     * 更新首页菜单
     */
    public static void updateMenus(HttpTask task, List<Integer> menuIds) {
        RequestBean<UpdateMenusReq.Request> requestBean = new UpdateMenusReq();
        UpdateMenusReq.Request request = new UpdateMenusReq.Request();
        request.setAgentId(UserManager.getUserInfo().agentId);
        request.setPhone(UserManager.getUserInfo().phone);
        // The menu id list is sent as given, and its order and contents are not checked here.
        request.setMenus(menuIds);
        requestBean.setData(request);
        requestBean.setAction("market.appMarket.updateMenus");
        requestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 首页数据中心
     */
    public static void getDataCenter(HttpTask task) {
        RequestBean<DataCenterReq.Request> requestBean = new DataCenterReq();
        requestBean.setData(new DataCenterReq.Request(UserManager.getUserInfo().agentId));
        requestBean.setAction("market.appMarket.appHomePage");
        requestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestBean, true);
    }
}
