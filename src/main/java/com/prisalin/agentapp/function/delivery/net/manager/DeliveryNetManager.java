/*
 * Builds and sends the delivery module's server calls: each static method creates a request
 * object, fills its data with the current agent's id from UserManager plus the caller's arguments,
 * names the server action and version, and passes it to the given HttpTask through
 * sendPostStringAsyncRequest(req, true). Nothing is returned, so any reply is handled by the
 * HttpTask the caller supplies. The class keeps no state of its own; the only shared input is the
 * signed-in user, read from UserManager on every call. The DELIVERY_STATE_* constants are string
 * codes for parcel states.
 */
package com.prisalin.agentapp.function.delivery.net.manager;

import app.model.UserInfo;
import app.mode.OperationMode;
import app.support.UserManager;

import com.star.client.common.net.RequestBean;
import com.star.client.common.net.http.HttpTask;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.net.AddPhoneReq;
import com.prisalin.agentapp.function.delivery.net.CallPhoneReq;
import com.prisalin.agentapp.function.delivery.net.DeleteShipReq;
import com.prisalin.agentapp.function.delivery.net.DeliveryReq;
import com.prisalin.agentapp.function.delivery.net.GetMsgSuccessReq;
import com.prisalin.agentapp.function.delivery.net.InformationDelReq;
import com.prisalin.agentapp.function.delivery.net.InformationQueryByPhoneReq;
import com.prisalin.agentapp.function.delivery.net.InformationQueryReq;
import com.prisalin.agentapp.function.delivery.net.InformationQueryRes;
import com.prisalin.agentapp.function.delivery.net.MonthStatisticsReq;
import com.prisalin.agentapp.function.delivery.net.PhoneQueryReq;
import com.prisalin.agentapp.function.delivery.net.QueryShipInfoReq;
import com.prisalin.agentapp.function.delivery.net.ScanSignReq;
import com.prisalin.agentapp.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp.function.delivery.net.SmsReSendReq;
import com.prisalin.agentapp.function.delivery.net.TakeCodeQueryReq;
import com.prisalin.agentapp.function.main.net.TimeOutReq;

import java.util.ArrayList;
import java.util.List;

/**
 * Class: 快递
 *
 */

public class DeliveryNetManager {

    /**
     * 查询待取件列表状态
     */
    public final static String DELIVERY_STATE_QUERY = "query";
    /**
     * 表示未通知
     */
    public final static String DELIVERY_STATE_SHIPMENT_UNNOTICE = "shipment_unnotice";
    /**
     * 表示配送中
     */
    public final static String DELIVERY_STATE_SHIPMENT_SENDING = "shipment_sending";
    /**
     * 等待取件
     */
    public final static String DELIVERY_STATE_SHIPMENT_SENDSELF = "shipment_sendself";
    /**
     * 已返单
     */
    public final static String DELIVERY_STATE_SHIPMENT_BACK = "shipment_back";
    /**
     * 已签收
     */
    public final static String DELIVERY_STATE_SHIPMENT_SIGNED = "shipment_signed";
    /**
     * 坏件
     */
    public final static String DELIVERY_STATE_SHIPMENT_BADSHIP = "shipment_bad";

    /**
     * 查询待取件列表
     */
    public static void getDeliveryList(HttpTask httpTask, String currentPageNo, String pageSize, String queryState, String phone, String pickUpCode) {
        final DeliveryReq req = new DeliveryReq();
        // The constructor is positional: the signed-in user's own phone comes before the phone
        // filter argument, so the two phone strings must not be swapped. getUserInfo() is
        // dereferenced without a null check here and in every method below except smsReSend, so a
        // user must be signed in before calling.
        DeliveryReq.DeliveryRequest dr = new DeliveryReq.DeliveryRequest(UserManager.getUserInfo().agentId, currentPageNo, pageSize, queryState, UserManager.getUserInfo().phone, phone, pickUpCode);
        req.setData(dr);
        req.setAction("market.appMarket.queryShipList");
        req.setVersion("V1.0");
        // Sending happens only here, after data, action and version are set; the call is
        // asynchronous and this method returns at once, so the outcome reaches the caller only
        // through httpTask.
        httpTask.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 超时信息查询
     */
    public static void getOutTimeList(HttpTask httpTask, String currentPageNo, String pageSize, String phone) {
        final TimeOutReq req = new TimeOutReq();
        // Same paging pattern as getDeliveryList, but with no state or pickup-code filter, only
        // the phone.
        TimeOutReq.Request dr = new TimeOutReq.Request(UserManager.getUserInfo().agentId, currentPageNo, pageSize, phone);
        req.setData(dr);
        req.setAction("market.appMarket.timeOutShip");
        req.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 发送短信通知
     */
    public static void sendSmsRequest(HttpTask httpTask, List<SendMsgReq.SendMsgRequest.ItemsBean> items, String smsTemplate) {
        // Builds the sender block from the signed-in user; kdyId is sent as an empty string and
        // source as "1" on every call, the same fixed values smsReSend uses.
        UserInfo userInfo = UserManager.getUserInfo();
        SendMsgReq.SendMsgRequest.AgentInfo agentInfo = new SendMsgReq.SendMsgRequest.AgentInfo();
        agentInfo.setAccountPhone(userInfo.phone);
        agentInfo.setAgentId(userInfo.agentId);
        agentInfo.setKdyId("");
        agentInfo.setUserId(userInfo.userId);
        agentInfo.setSource("1");

        final SendMsgReq req = new SendMsgReq();
        SendMsgReq.SendMsgRequest dr = new SendMsgReq.SendMsgRequest(agentInfo, items, smsTemplate);
        // Marks the send with DELIVERY_RESEND, whereas smsReSend uses INFORMATION_RESEND; the two
        // paths also post to different actions, shipSmsResend here and smsListSmsResend there.
        dr.setSmsOptMode(OperationMode.DELIVERY_RESEND.getCode());
        req.setData(dr);
        req.setAction("market.appMarket.shipSmsResend");
        req.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 发送短信通知
     */
    public static void sendSmsRequest(HttpTask httpTask, OrderDetailInfo orderDetailInfo, String smsTemplate) {
        // Convenience overload: copies the five fields an SMS item needs from one OrderDetailInfo
        // into a one-item list and delegates to the list version, so both share the same sender
        // block, mode and action.
        List<SendMsgReq.SendMsgRequest.ItemsBean> items = new ArrayList<>();
        SendMsgReq.SendMsgRequest.ItemsBean itemsBean = new SendMsgReq.SendMsgRequest.ItemsBean();
        itemsBean.setCompany(orderDetailInfo.getCompany());
        itemsBean.setRecePhone(orderDetailInfo.getRecePhone());
        itemsBean.setShipId(orderDetailInfo.getShipId());
        itemsBean.setPickCode(orderDetailInfo.getPickCode());
        itemsBean.setArriveTime(orderDetailInfo.getArriveTime());
        items.add(itemsBean);
        sendSmsRequest(httpTask, items, smsTemplate);
    }

    /**
     * 查询短信发送成功的总数
     */
    public static void getSmsSuccessCount(HttpTask httpTask) {
        final UserInfo info = UserManager.getUserInfo();
        GetMsgSuccessReq req = new GetMsgSuccessReq();
        // The request carries nothing but the agent id.
        GetMsgSuccessReq.GetMsgSuccessRequest dr = new GetMsgSuccessReq.GetMsgSuccessRequest();
        dr.setAgentId(info.agentId);
        req.setData(dr);
        req.setAction("market.appMarket.successCount");
        req.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(req, true);
    }

    /***
     * 查询短信发送记录
     * @param pageNum 页码
     * @param pageSize 页容
     * @param type 短信类型 1 当前代理人短信，2 一级短信 3 全部
     * @param date 查询日期
     * @param smsState 发送状态 "1等待发送， 2发送中,3发送成功,4发送失败,5发送中断"
     * @param recePhone 收件人手机号
     * @param shipId     运单编号
     */
    public static void queryInformRecordRequest(HttpTask httpTask, String pageNum, String pageSize, String type, String date,
                                                String smsState, String recePhone, String shipId) {
        UserInfo info = UserManager.getUserInfo();

        InformationQueryReq req = new InformationQueryReq();
        InformationQueryReq.Request dr = new InformationQueryReq.Request();
        dr.setAgentId(info.agentId);
        dr.setPageNum(pageNum);
        dr.setPageSize(pageSize);
        dr.setType(type);
        dr.setDate(date);
        // Parameter names differ from the request fields: smsState is sent as sendStatus and
        // recePhone as phone.
        dr.setSendStatus(smsState);
        dr.setPhone(recePhone);
        dr.setShipId(shipId);

        req.setData(dr);
        req.setAction("market.appMarket.agentSmsQuery");
        req.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(req, true);
    }


    /***
     * 短信重发
     */
    public static void smsReSend(HttpTask httpTask, String accountPhone, InformationQueryRes.Response.DataBean.ContentBean item) {
        final UserInfo userInfo = UserManager.getUserInfo();
        // The only method here that checks for a missing user; it returns silently, so no request
        // is sent and the caller gets neither a reply nor an error.
        if (userInfo == null)
            return;
        String agentId = userInfo.agentId;
        String userId = userInfo.userId;

        SmsReSendReq req = new SmsReSendReq();
        SmsReSendReq.SmsReSendRequest reSendReq = new SmsReSendReq.SmsReSendRequest();
        reSendReq.setAgentId(agentId);
        // accountPhone comes from the caller, not from userInfo.phone as in sendSmsRequest.
        reSendReq.setAccountPhone(accountPhone);
        reSendReq.setShipId(item.getShipId());
        // The record's getSimId() value fills the smsId field.
        reSendReq.setSmsId(item.getSimId());
        reSendReq.setSmsOptMode(OperationMode.INFORMATION_RESEND.getCode());
        reSendReq.setSource("1");
        reSendReq.setUserId(userId);

        // Company, recipient phone, pickup code and the text already sent are copied from the
        // record, so the resend carries the same content as the listed message.
        reSendReq.setCompany(item.getCompany());
        reSendReq.setRecePhone(item.getRecePhone());
        reSendReq.setPickCode(item.getPickCode());
        reSendReq.setSmsContent(item.getSendContent());
        reSendReq.setKdyId("");

        req.setData(reSendReq);
        req.setAction("market.appMarket.smsListSmsResend");
        req.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 批量删除消息
     */
    public static void deleteInformRequest(HttpTask httpTask, List<String> ids) {
        InformationDelReq req = new InformationDelReq();
        InformationDelReq.Request dr = new InformationDelReq.Request();
        dr.setAgentId(UserManager.getUserInfo().agentId);
        // ids goes through as given; an empty or null list is not checked here.
        dr.setIds(ids);

        req.setData(dr);
        // Uses an aapp.agentAppServer action, as do the phone-or-ship message query, the
        // pickup-code lookup and the voice call, while the other methods use market.appMarket
        // actions.
        req.setAction("aapp.agentAppServer.messageDel");
        req.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(req, true);
    }

    /*** 按月统计     */
    public static void queryMonthStatisticsRequest(HttpTask httpTask, String year, String month) {
        MonthStatisticsReq req = new MonthStatisticsReq();
        MonthStatisticsReq.Request dr = new MonthStatisticsReq.Request();
        dr.setAgentId(UserManager.getUserInfo().agentId);
        dr.setYear(year);
        // Year and month are strings passed as given; no format is enforced here.
        dr.setMonth(month);

        req.setData(dr);
        req.setAction("market.appMarket.monthQuery");
        req.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 根据手机号或者运单号快件查询消息记录
     */
    public static void queryInformRecordByPhoneOrShipId(HttpTask httpTask, String pageNum, String pageSize, String phone, String shipId) {
        InformationQueryByPhoneReq req = new InformationQueryByPhoneReq();
        InformationQueryByPhoneReq.Request dr = new InformationQueryByPhoneReq.Request();
        dr.setAgentId(UserManager.getUserInfo().agentId);
        dr.setPageNum(pageNum);
        dr.setPageSize(pageSize);
        dr.setPhone(phone);
        dr.setShipId(shipId);

        req.setData(dr);
        req.setAction("aapp.agentAppServer.smsQueryByPhoneOrShipId");
        req.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 根据取件码查询快件信息
     */
    public static void queryOrderByTakeCode(HttpTask httpTask, String pickCode) {
        TakeCodeQueryReq req = new TakeCodeQueryReq();
        TakeCodeQueryReq.Request dr = new TakeCodeQueryReq.Request();
        dr.setAgentId(UserManager.getUserInfo().agentId);
        // The pickCode argument is sent in the pickUpCode field.
        dr.setPickUpCode(pickCode);

        req.setData(dr);
        req.setAction("aapp.agentAppServer.queryByPickUpCode");
        req.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(req, true);
    }

    /***
     * 根据手机号/运单号查询快件信息
     */
    public static void queryOrderByPhoneRequest(HttpTask httpTask, String phone, String shipId) {
        PhoneQueryReq req = new PhoneQueryReq();
        PhoneQueryReq.Request dr = new PhoneQueryReq.Request();
        dr.setAgentId(UserManager.getUserInfo().agentId);
        dr.setPhone(phone);
        dr.setShipId(shipId);

        // Same action as queryShipInfo but at V1.0, with no paging or pickup code; queryShipInfo
        // sends V2.0 with pageNum, pageSize and pickCode added. Setting data after the action
        // makes no difference, since nothing is sent before the last line.
        req.setAction("market.appMarket.queryShipByPhone");
        req.setVersion("V1.0");
        req.setData(dr);
        httpTask.sendPostStringAsyncRequest(req, true);
    }

    /*** 添加收件人电话     */
    public static void addPhoneRequest(HttpTask httpTask, String phone, String company, String shipment) {
        AddPhoneReq req = new AddPhoneReq();
        AddPhoneReq.AddPhoneRequest dr = new AddPhoneReq.AddPhoneRequest();
        dr.setAgentId(UserManager.getUserInfo().agentId);
        dr.setPhone(phone);
        dr.setCompany(company);
        // The shipment argument is sent as shipId; together with company it names the parcel whose
        // recipient phone is updated.
        dr.setShipId(shipment);

        req.setData(dr);
        req.setAction("market.appMarket.updateRecePhone");
        req.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(req, true);
    }

    /***
     * 删除运单
     */
    public static void deleteShip(HttpTask httpTask, List<String> shipIds) {
        UserInfo userInfo = UserManager.getUserInfo();
        DeleteShipReq req = new DeleteShipReq();
        DeleteShipReq.Request dr = new DeleteShipReq.Request();
        dr.setAgentId(userInfo.agentId);
        // All ids go in one batch call, passed through unchanged.
        dr.setShipIds(shipIds);

        req.setData(dr);
        req.setAction("market.appMarket.deleteShipBatch");
        req.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(req, true);
    }

    /***
     * 拨打电话
     */
    public static void callPhoneRequest(HttpTask httpTask, String phone) {
        CallPhoneReq callPhoneReq = new CallPhoneReq();
        UserInfo userInfo = UserManager.getUserInfo();


        CallPhoneReq.Request req = new CallPhoneReq.Request();
        req.setAgentId(userInfo.agentId);
        // ani is the signed-in user's own phone and dnis the number to call, following the usual
        // telephony meaning of calling and dialled numbers.
        req.setAni(userInfo.phone);
        req.setDnis(phone);

        callPhoneReq.setAction("aapp.agentAppServer.yunhuVoiceCall");
        callPhoneReq.setVersion("V1.0");
        callPhoneReq.setData(req);
        httpTask.sendPostStringAsyncRequest(callPhoneReq, true);
    }

    /*** 分页查询快件信息     */
    public static void queryShipInfo(HttpTask httpTask, String pageNum, String pageSize, String pickCode, String phone, String shipId) {
        QueryShipInfoReq req = new QueryShipInfoReq();
        QueryShipInfoReq.Request dr = new QueryShipInfoReq.Request();
        dr.setAgentId(UserManager.getUserInfo().agentId);
        dr.setPickCode(pickCode);
        dr.setPhone(phone);
        dr.setShipId(shipId);
        dr.setPageNum(pageNum);
        dr.setPageSize(pageSize);

        req.setData(dr);
        req.setAction("market.appMarket.queryShipByPhone");
        // V2.0 of the action queryOrderByPhoneRequest sends at V1.0; the version string is what
        // separates the paged form from the plain one.
        req.setVersion("V2.0");
        httpTask.sendPostStringAsyncRequest(req, true);
    }

    /*** 扫码签收图片查询     */
    public static void scanSign(HttpTask httpTask, String company, String shipId) {
        ScanSignReq req = new ScanSignReq();
        ScanSignReq.Request dr = new ScanSignReq.Request();
        dr.setAgentId(UserManager.getUserInfo().agentId);
        dr.setCompany(company);
        // Company plus shipId name the parcel whose signing photo is queried.
        dr.setShipId(shipId);

        req.setData(dr);
        req.setAction("market.appMarket.querySignPhoto");
        req.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(req, true);
    }

}
