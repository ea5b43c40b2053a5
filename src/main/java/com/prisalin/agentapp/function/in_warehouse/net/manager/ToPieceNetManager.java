/*
 * Builds and posts shipment-state change requests for scanned waybills. The single-order method
 * wraps one order's company and ship id into a one-item list and hands it to the batch method. The
 * batch method adds the logged-in user's agent id and the target state, then posts the request
 * through the caller's HttpTask, whose callbacks receive the reply.
 */
package com.prisalin.agentapp.function.in_warehouse.net.manager;

import app.support.UserManager;

import com.star.client.common.net.RequestBean;
import com.star.client.common.net.http.HttpTask;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.in_warehouse.net.WaybillChangesReq;

import java.util.ArrayList;
import java.util.List;

/**
 * 到件的网络请求
 */
public class ToPieceNetManager {
    /**
     * State codes that callers can pass as the state string of a batch update.
     */
    public static final String SHIPMENT_STATE_SENDSELF = "shipment_sendself";//自寄件
    public static final String SHIPMENT_STATE_SENDING = "shipment_sending";//待揽件
    public static final String SHIPMENT_STATE_SIGN = "shipment_signed";//确认签收

    public ToPieceNetManager() {
    }

    /**
     * Only company and ship id are copied from the order; no other order field is sent.
     */
    public static void changeWayBillStateRequest(HttpTask httpTask,String str, OrderDetailInfo orderDetailInfo) {
        WaybillChangesReq.ToPieceScanRequest.ItemsBean itemsBean = new WaybillChangesReq.ToPieceScanRequest.ItemsBean();
        itemsBean.setCompany(orderDetailInfo.getCompany());
        itemsBean.setShipId(orderDetailInfo.getShipId());
        List<WaybillChangesReq.ToPieceScanRequest.ItemsBean> array = new ArrayList<>();
        array.add(itemsBean);
        changeWayBillsStateRequest(httpTask,str,array);
    }

    public static void changeWayBillsStateRequest(HttpTask httpTask,String str, List<WaybillChangesReq.ToPieceScanRequest.ItemsBean> items) {
        WaybillChangesReq mWayBillChangesReq;
        // UserManager.getUserInfo() must return a logged-in user here, since its agentId is read
        // with no null check.
        WaybillChangesReq.ToPieceScanRequest request = new WaybillChangesReq.ToPieceScanRequest(UserManager.getUserInfo().agentId, str, items);
        mWayBillChangesReq = new WaybillChangesReq();
        mWayBillChangesReq.setData(request);
        mWayBillChangesReq.setAction("market.appMarket.updateShipStateBatch");
        mWayBillChangesReq.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(mWayBillChangesReq, true);

    }
}
