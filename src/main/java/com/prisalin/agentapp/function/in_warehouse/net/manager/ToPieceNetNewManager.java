/*
 * Assembles and posts the requests used around arrival scanning: customer type by phone, receiver
 * name and phone by waybill, the arrival scan itself, and the logistics-record upload choice. It
 * also shows a dialog that offers an SMS top-up. Each request takes identity fields from a user,
 * wraps them in a request bean with an action name and version "V1.0", and posts it asynchronously
 * on the caller's HttpTask, which delivers the reply. sendAllWaitShipRequest feeds every order
 * stored in the wait-for-send repository into toPieceScanByHttp as one batch.
 */
package com.prisalin.agentapp.function.in_warehouse.net.manager;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.waitsend.repository.WaitForSendRepository;
import app.mode.OperationMode;
import app.model.UserInfo;
import lib.base.app.core.db.entity.ExpressOrder;
import app.support.UserManager;
import agent.util.StringUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.RequestBean;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.view.MaterialDialog;
import com.prisalin.agentapp.function.in_warehouse.net.GetCustomerTypeReq;
import com.prisalin.agentapp.function.in_warehouse.net.GetPhoneAndNameReq;
import com.prisalin.agentapp.function.in_warehouse.net.ToPieceScanReq;
import com.prisalin.agentapp.function.in_warehouse.net.WhetherUploadLogisticsReq;
import com.prisalin.agentapp.function.smsRecharge.SmsRechargeActivity;

import java.util.ArrayList;
import java.util.List;

public class ToPieceNetNewManager {
    public ToPieceNetNewManager() {
    }

    /**
     * Requires a logged-in user, because userInfo.agentId is read with no null check.
     */
    public static void getCustomerType(HttpTask httpTask,String phone) {
        UserInfo userInfo = UserManager.getUserInfo();
        GetCustomerTypeReq mGetCustomerTypeReq = null;
        GetCustomerTypeReq.Request request = new GetCustomerTypeReq.Request();
        request.setAgentId(userInfo.agentId);
        request.setPhone(phone);
        mGetCustomerTypeReq = new GetCustomerTypeReq();
        mGetCustomerTypeReq.setData(request);
        mGetCustomerTypeReq.setAction("market.appMarket.getCustomerType");
        mGetCustomerTypeReq.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(mGetCustomerTypeReq, true);
    }

    /**
     * Unlike the other requests here, this one takes its agent id from the UserInfo passed in
     * rather than from UserManager. isAddWaterAndVoice is sent as the play-voice flag.
     */
    public static void getPhoneAndNameByHttp(HttpTask httpTask,UserInfo userInfo,String shipId, boolean isAddWaterAndVoice, String company) {
        GetPhoneAndNameReq mGetPhoneNameReq = null;
        GetPhoneAndNameReq.Request request = new GetPhoneAndNameReq.Request();
        request.setAgentId(userInfo.agentId);
        request.setShipId(shipId);
        request.setPlayVoice(isAddWaterAndVoice);
        request.setCompany(company);
        mGetPhoneNameReq = new GetPhoneAndNameReq();
        mGetPhoneNameReq.setData(request);
        mGetPhoneNameReq.setAction("market.appMarket.getReciverInfo");
        mGetPhoneNameReq.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(mGetPhoneNameReq, true);
    }

    /**
     * Copies eight fields of each stored ExpressOrder into a scan item, keeping repository order,
     * then sends them all in one arrival scan. An empty repository still sends a request, with an
     * empty item list.
     */
    public static void sendAllWaitShipRequest(HttpTask httpTask,WaitForSendRepository waitRepo) {
        List<ToPieceScanReq.Request.ItemsBean> items = new ArrayList<>();
        List<ExpressOrder> all = waitRepo.findAll();
        for(ExpressOrder order : all){
            ToPieceScanReq.Request.ItemsBean itemsBean = new ToPieceScanReq.Request.ItemsBean();
            itemsBean.setCompany(order.getCompany());
            itemsBean.setFastArrive(order.getFastArrive());
            itemsBean.setPickCode(order.getPickCode());
            itemsBean.setReceAddress(order.getReceAddress());
            itemsBean.setReceName(order.getReceName());
            itemsBean.setRecePhone(order.getRecePhone());
            itemsBean.setShipId(order.getShipId());
            itemsBean.setIsUpLogistics(order.getIsUpLogistics());
            items.add(itemsBean);
        }
        toPieceScanByHttp(httpTask,items);
    }

    /**
     * Back and outside touches cannot dismiss this dialog, so the user must pick a button. "是"
     * opens SmsRechargeActivity and closes the dialog; "否" only closes it.
     */
    public static void showMsgRechargeDialog(int count, Context context) {
        MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle("提示");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        String str = context.getResources().getString(R.string.sms_count_not_enough);
        dialog.setMessage(str);
        dialog.setPositiveButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SmsRechargeActivity.class);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void toPieceScanByHttp(HttpTask httpTask,List<ToPieceScanReq.Request.ItemsBean> items) {
        UserInfo userInfo = UserManager.getUserInfo();
        ToPieceScanReq.Request mToPieceScanRequest = new ToPieceScanReq.Request();
        ToPieceScanReq.Request.MyAgentInfoBean myAgentInfoBean = new ToPieceScanReq.Request.MyAgentInfoBean();
        myAgentInfoBean.setKdyId("");
        myAgentInfoBean.setAccountPhone(userInfo.phone);
        myAgentInfoBean.setAgentId(userInfo.agentId);
        myAgentInfoBean.setUserId(userInfo.userId);
        myAgentInfoBean.setSource("1");
        mToPieceScanRequest.setMyAgentInfo(myAgentInfoBean);
        for(int i=0;i<1500;i++){
            mToPieceScanRequest.setItems(items);
        }

        // The first-user voice flag is TRUE only when StringUtils.allNonEmptyAndEqual accepts
        // firstReminderSetting against "0". Every other outcome, including a null setting, sends
        // FALSE.
        if (StringUtils.allNonEmptyAndEqual("0", userInfo.firstReminderSetting)) {
            mToPieceScanRequest.setFirstUserOpenVoice(Boolean.TRUE);
        } else {
            mToPieceScanRequest.setFirstUserOpenVoice(Boolean.FALSE);
        }

        mToPieceScanRequest.setSmsOptMode(OperationMode.GOTO_WAREHOUSE.getCode());
        ToPieceScanReq mToPieceScanReq = new ToPieceScanReq();
        mToPieceScanReq.setData(mToPieceScanRequest);
        mToPieceScanReq.setAction("market.appMarket.arriveShip");
        mToPieceScanReq.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(mToPieceScanReq, true);
    }

    /**
     * Sends nothing when the scan request carries no data. Otherwise it posts the current user's
     * agent and user ids, with isUpLoadLogis passed through unchanged, under the
     * arriveShipToLogisticsRecord action.
     */
    public static void whetherUploadLogistics(HttpTask httpTask,ToPieceScanReq mToPieceScanReq, String isUpLoadLogis) {
        ToPieceScanReq.Request request = mToPieceScanReq.getData();
        if (request != null ) {
            UserInfo userInfo = UserManager.getUserInfo();
            WhetherUploadLogisticsReq.Request mRequest = new WhetherUploadLogisticsReq.Request();
            mRequest.setAgentId(userInfo.agentId);
            mRequest.setUserId(userInfo.userId);
            mRequest.setIsToLogisticsRecord(isUpLoadLogis);
            WhetherUploadLogisticsReq mWhetherUploadLogisticsReq = new WhetherUploadLogisticsReq();
            mWhetherUploadLogisticsReq.setData(mRequest);
            mWhetherUploadLogisticsReq.setAction("aapp.agentAppServer.arriveShipToLogisticsRecord");
            mWhetherUploadLogisticsReq.setVersion("V1.0");
            httpTask.sendPostStringAsyncRequest(mWhetherUploadLogisticsReq, true);
        }
    }

}
