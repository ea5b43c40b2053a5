/*
 * Builds the parcel sign-off requests and posts them through a caller-supplied HttpTask. The
 * single-item overloads wrap their arguments in a one-element list and delegate to the list
 * overloads. The list overloads fill an agent-info block from UserManager.getUserInfo() and attach
 * the items. Every method sets an action name and version "V1.0" and calls
 * sendPostStringAsyncRequest with true. All methods return void, so any response reaches the
 * caller only through the HttpTask it passed in; no state is kept between calls.
 */
package com.prisalin.agentapp.function.ex_warehouse.net.manager;

import app.model.UserInfo;
import app.support.UserManager;
import agent.util.StringUtils;

import com.star.client.common.net.RequestBean;
import com.star.client.common.net.http.HttpTask;
import com.prisalin.agentapp.function.ex_warehouse.net.CheckMultiPieceReq;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanCheckReq;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanReq;

import java.util.ArrayList;
import java.util.List;

public class SignNetManager {

    /**
     * 多件单号扫描
     *
     * @param company
     * @param pickCode
     * @param scanTime
     * @param shipId
     */
    public static void checkMultiPiece(HttpTask httpTask,String company, String pickCode, String scanTime, String shipId) {
        // One scanned parcel becomes a batch of one, so the payload has the same shape as a
        // multi-item call.
        CheckMultiPieceReq.Request.ItemsBean bean = new CheckMultiPieceReq.Request.ItemsBean();
        bean.setCompany(company);
        bean.setPickCode(pickCode);
        bean.setScanTime(scanTime);
        bean.setShipId(shipId);
        List<CheckMultiPieceReq.Request.ItemsBean> list = new ArrayList<CheckMultiPieceReq.Request.ItemsBean>();
        list.add(bean);
        // Delegating keeps the agent-info and action setup in the list overload only.
        checkMultiPiece(httpTask, list);
    }


    /**
     * 批量签收 非条码签收
     *
     * @param company
     * @param pickCode
     * @param phone
     * @param shipId
     */
    public static void signScanRequest(HttpTask httpTask,String company, String pickCode, String phone, String shipId) {
        // Same one-element wrapping as the single-item checkMultiPiece; the phone argument is
        // stored as the recipient phone of the item.
        List<SignScanReq.Request.ItemsBean> list = new ArrayList<>();
        SignScanReq.Request.ItemsBean itemsBean = new SignScanReq.Request.ItemsBean();
        itemsBean.setCompany(company);
        itemsBean.setPickCode(pickCode);
        itemsBean.setRecePhone(phone);
        itemsBean.setShipId(shipId);
        list.add(itemsBean);
        signScanRequest(httpTask,list);
    }



    /**
     * 验证条码是否在用户的签收件
     *
     * @param company
     * @param shipId
     */
    public static void signShipCheck(HttpTask httpTask,String company, String shipId) {
        // Unlike the batch requests, this check carries only agent id, ship id and company, with
        // no agent-info block.
        RequestBean<SignScanCheckReq.Request> requestBean = new SignScanCheckReq();
        SignScanCheckReq.Request mRequest = new SignScanCheckReq.Request();
        // The user info is dereferenced directly, so if getUserInfo() returns null, the agentId
        // access throws a NullPointerException.
        mRequest.setAgentId(UserManager.getUserInfo().agentId);
        // Surrounding whitespace from a scan is dropped, for example " 123 " becomes "123"; a null
        // shipId throws here.
        mRequest.setShipId(shipId.trim());
        mRequest.setCompany(company);
        requestBean.setData(mRequest);
        requestBean.setAction("market.appMarket.signShipCheck");
        requestBean.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(requestBean, true);
    }


    /**
     * 多件单号扫描
     *
     * @param items
     */
    public static void checkMultiPiece(HttpTask httpTask,List<CheckMultiPieceReq.Request.ItemsBean> items) {
        UserInfo userInfo = UserManager.getUserInfo();
        RequestBean<CheckMultiPieceReq.Request> requestBean = new CheckMultiPieceReq();
        CheckMultiPieceReq.Request mRequest = new CheckMultiPieceReq.Request();
        CheckMultiPieceReq.Request.MyAgentInfoBean mMyAgentInfoBean = new CheckMultiPieceReq.Request.MyAgentInfoBean();
        mMyAgentInfoBean.setAccountPhone(userInfo.phone);//返回自己手机
        // When StringUtils.isBlank reports contactPhone as blank, the account phone is sent as the
        // agent phone instead.
        mMyAgentInfoBean.setAgentPhone(StringUtils.isBlank(userInfo.contactPhone) ? userInfo.phone : userInfo.contactPhone);
        mMyAgentInfoBean.setAgentId(userInfo.agentId);
        mMyAgentInfoBean.setAgentName(userInfo.agentName);
        mMyAgentInfoBean.setSource("1");//传1;
        mMyAgentInfoBean.setUserId(userInfo.userId);
        mRequest.setMyAgentInfo(mMyAgentInfoBean);
        mRequest.setItems(items);
        requestBean.setData(mRequest);
        // This sends to signShipByPhoneOrCode; its agent info has no kdyId or address, which
        // signScanRequest adds.
        requestBean.setAction("market.appMarket.signShipByPhoneOrCode");
        requestBean.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(requestBean, true);
    }


    /**
     * 批量签收 条码/非条码签收
     *
     * @param listbean
     */
    public static void signScanRequest(HttpTask httpTask,List<SignScanReq.Request.ItemsBean> listbean) {
        // Same precondition as checkMultiPiece: getUserInfo() must not return null, or the first
        // field access throws.
        UserInfo userInfo = UserManager.getUserInfo();
        RequestBean<SignScanReq.Request> requestBean = new SignScanReq();
        SignScanReq.Request mRequest = new SignScanReq.Request();
        SignScanReq.Request.MyAgentInfoBean mMyAgentInfoBean = new SignScanReq.Request.MyAgentInfoBean();
        // kdyId is always sent as an empty string from this method.
        mMyAgentInfoBean.setKdyId(""); //快递员 ID
        mMyAgentInfoBean.setAccountPhone(userInfo.phone);//返回自己手机
        mMyAgentInfoBean.setAgentId(userInfo.agentId);
        mMyAgentInfoBean.setUserId(userInfo.userId);
        mMyAgentInfoBean.setSource("1");//传1;
        mMyAgentInfoBean.setAgentPhone(StringUtils.isBlank(userInfo.contactPhone) ? userInfo.phone : userInfo.contactPhone);
        mMyAgentInfoBean.setAgentName(userInfo.agentName);
        // Of the two batch requests, only this one includes the agent address.
        mMyAgentInfoBean.setAgentAddress(userInfo.address);//地址
        mRequest.setMyAgentInfo(mMyAgentInfoBean);
        mRequest.setItems(listbean);
        requestBean.setData(mRequest);
        // Both signScanRequest overloads end up here, so the single-item form also posts to
        // signShip.
        requestBean.setAction("market.appMarket.signShip");
        requestBean.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(requestBean, true);
    }

}
