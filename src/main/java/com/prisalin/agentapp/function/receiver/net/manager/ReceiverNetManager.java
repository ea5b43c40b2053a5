/*
 * Builds and sends the three receiver requests: fetching a page of the pick list, sending a
 * refusal message, and updating a shipment's delivery state. Each method wraps a payload in its
 * RequestBean, sets an action name and version "V1.0", and hands it to the caller's HttpTask as an
 * asynchronous POST, so the reply arrives in that task's callbacks. Each method reads the agent id
 * from UserManager.getUserInfo() at call time.
 */
package com.prisalin.agentapp.function.receiver.net.manager;

import app.model.UserInfo;
import app.support.UserManager;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.BaseApplication;
import com.prisalin.agentapp.function.receiver.net.ReceiverListReq;
import com.prisalin.agentapp.function.receiver.net.ReceiverListUpdateReq;
import com.prisalin.agentapp.function.receiver.net.RefuseReceiverSmsReq;

/**
 * 网络管理类
 *
 */

public class ReceiverNetManager {

    /**
     * 拦截
     */
    public static final String RECEIVER_LIST_TYPE_NOT_SENDED = "ps_un_deliver";
    /**
     * 揽件
     */
    public static final String RECEIVER_LIST_TYPE_SENDED = "ps_deliver";
    /**
     * 不取
     */
    public static final String RECEIVER_LIST_TYPE_REJECT = "ps_reject";


    /**
     * 获取接件列表数据
     */
    public static void fetchReceiverListRequest(HttpTask task, String deliverState, int page, int pageSize) {
        // The state string is sent unchanged, while page and pageSize are turned into strings; for
        // example, 1 and 20 become "1" and "20".
        ReceiverListReq req = new ReceiverListReq();
        ReceiverListReq.ReceiverListRequest request = new ReceiverListReq.ReceiverListRequest(UserManager.getUserInfo().agentId,
                deliverState, String.valueOf(page), String.valueOf(pageSize));
        req.setData(request);
        req.setAction("aapp.agentAppServer.pickList");
        req.setVersion("V1.0");
        task.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 拒绝揽件短信
     *
     * @param orderNo 本地运单号
     */
    public static void sendRejectSmsRequest(HttpTask task, String orderNo, String company, String phone) {
        UserInfo user = UserManager.getUserInfo();
        RefuseReceiverSmsReq req = new RefuseReceiverSmsReq();
        // The message text comes from the refuse_sms string resource, formatted with the agent's
        // name, address and phone, which are taken from the same user object that supplies the
        // ids.
        RefuseReceiverSmsReq.RefuseReceiverSmsRequest request = new RefuseReceiverSmsReq.RefuseReceiverSmsRequest(
                user.agentId, user.userId, orderNo, company, phone, BaseApplication.getInstance().getString(
                R.string.refuse_sms, user.agentName, user.address, user.phone));
        req.setData(request);
        req.setAction("aapp.agentAppServer.rejectSms");
        req.setVersion("V1.0");
        task.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 更新运单状态
     *
     * @param state      运单状态
     * @param orderNo    本地运单号
     * @param shipmentId 通过移动终端调用拉取运单接口获取的快递单号
     */
    public static void updateReceiverTypeRequest(HttpTask task, String state, String orderNo, String shipmentId, String company) {
        // The constructor expects orderNo before state, the reverse of this method's parameter
        // order, so the arguments are reordered here.
        ReceiverListUpdateReq req = new ReceiverListUpdateReq();
        ReceiverListUpdateReq.ReceiverListUpdateRequest request = new ReceiverListUpdateReq.ReceiverListUpdateRequest(
                UserManager.getUserInfo().agentId, orderNo, state, shipmentId, company);
        req.setData(request);
        req.setAction("aapp.agentAppServer.updateDeliverState");
        req.setVersion("V1.0");
        task.sendPostStringAsyncRequest(req, true);
    }
}
