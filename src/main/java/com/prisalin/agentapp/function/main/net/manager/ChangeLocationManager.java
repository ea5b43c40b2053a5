/*
 * Builds and sends the two requests of the move-parcel flow: a check of one shipment for the
 * logged-in agent, and the move itself with the agent's identity and the receiver's details. Each
 * method fills a request object, wraps it in its RequestBean subtype with an action name and
 * version "V1.0", and hands it to the caller's HttpTask, which sends it asynchronously and
 * receives the reply. Both read the current user from UserManager without a null check, so a user
 * must be logged in before either is called.
 */
package com.prisalin.agentapp.function.main.net.manager;

import app.mode.OperationMode;
import app.model.UserInfo;
import app.support.UserManager;

import com.star.client.common.net.RequestBean;
import com.star.client.common.net.http.HttpTask;
import com.prisalin.agentapp.function.main.net.GetShipInfoByShipIdReq;
import com.prisalin.agentapp.function.main.net.MovePackReq;

public class ChangeLocationManager {
    /**
     * 挪件核对
     */
    public static void getShipInfoByHttp(HttpTask task, final String mailNo, String company) {
        // The mailNo argument is sent as the ship id, and company is passed through unchanged.
        GetShipInfoByShipIdReq.Request request = new GetShipInfoByShipIdReq.Request();
        request.setAgentId(UserManager.getUserInfo().agentId);
        request.setCompany(company);
        request.setShipId(mailNo);

        RequestBean<GetShipInfoByShipIdReq.Request> requestBean = new GetShipInfoByShipIdReq();
        requestBean.setData(request);
        requestBean.setAction("market.appMarket.moveShipCheck");
        requestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 请求挪件
     */
    public static void movePack(HttpTask task, String company, String pickCode, String recePhone, String shipId, String receName) {
        MovePackReq.Request request = new MovePackReq.Request();
        UserInfo userInfo = UserManager.getUserInfo();

        // The agent's identity goes in a nested block, with the courier id sent empty and the
        // source fixed to "1".
        MovePackReq.Request.MyAgentInfoBean agentInfoBean = new MovePackReq.Request.MyAgentInfoBean();
        agentInfoBean.setKdyId("");
        agentInfoBean.setAgentId(userInfo.agentId);
        agentInfoBean.setAccountPhone(userInfo.phone);
        agentInfoBean.setUserId(userInfo.userId);
        agentInfoBean.setSource("1");
        request.setMyAgentInfo(agentInfoBean);
        request.setCompany(company);
        request.setPickCode(pickCode);
        // The receiver address is always sent empty, so only the name and phone come from the
        // caller.
        request.setReceAddress("");
        request.setReceName(receName);
        request.setRecePhone(recePhone);
        request.setShipId(shipId);
        // The SMS operation mode is not a caller argument; it is always the code of
        // CHANGE_LOCATION.
        request.setSmsOptMode(OperationMode.CHANGE_LOCATION.getCode());
        RequestBean<MovePackReq.Request> requestBean = new MovePackReq();
        requestBean.setData(request);
        requestBean.setAction("market.appMarket.moveShip");
        requestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestBean, true);
    }
}
