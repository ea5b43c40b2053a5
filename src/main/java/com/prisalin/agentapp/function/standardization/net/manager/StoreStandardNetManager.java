/*
 * Static helpers that send the three standardization calls: apply, acceptance check and state
 * query. Each reads the logged-in user's agentId from UserManager and builds the matching Request.
 * It wraps that Request in its RequestBean and tags it with an action name and the version "V1.0".
 * It then hands the bean to the caller's HttpTask as an async POST. Results arrive through that
 * HttpTask's own callbacks, so the caller owns response handling.
 */
package com.prisalin.agentapp.function.standardization.net.manager;

import app.model.UserInfo;
import app.support.UserManager;

import com.star.client.common.net.RequestBean;
import com.star.client.common.net.http.HttpTask;
import com.prisalin.agentapp.function.standardization.net.StoreAcceptReq;
import com.prisalin.agentapp.function.standardization.net.StoreApplyReq;
import com.prisalin.agentapp.function.standardization.net.StoreStateReq;

import java.util.List;

public class StoreStandardNetManager {

    /**
     * 申请
     */
    public static void applyStore(HttpTask task, String lat, String lon, int type, String tude, List<StoreApplyReq.Request.ImgsBean> images) {
        // A current user must exist, since agentId is read from it directly on the next lines.
        UserInfo userInfo = UserManager.getUserInfo();
        RequestBean<StoreApplyReq.Request> req = new StoreApplyReq();
        StoreApplyReq.Request request = new StoreApplyReq.Request();
        request.setAgentId(userInfo.agentId);
        request.setAgentLatitude(lat);
        request.setAgentLongitude(lon);
        request.setApplyType(type);
        request.setImgTude(tude);
        request.setImages(images);
        req.setData(request);
        // The action string selects the server operation; it must match the server exactly, since
        // it is the only thing distinguishing this call from the other two.
        req.setAction("market.appMarket.standardApply");
        req.setVersion("V1.0");
        task.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 验收
     */
    public static void checkStoreAccept(HttpTask task, int type, String agentValue, String storageValue, String tude, List<StoreAcceptReq.Request.ImgData> imgDatas) {
        UserInfo userInfo = UserManager.getUserInfo();
        RequestBean<StoreAcceptReq.Request> req = new StoreAcceptReq();
        StoreAcceptReq.Request request = new StoreAcceptReq.Request();
        request.setAgentId(userInfo.agentId);
        request.setAgentArea(agentValue);
        request.setStorageArea(storageValue);
        request.setApplyType(type);
        request.setImgTude(tude);
        request.setImages(imgDatas);
        req.setData(request);
        // Same flow as applyStore, but sends areas instead of coordinates under the standardCheck
        // action.
        req.setAction("market.appMarket.standardCheck");
        req.setVersion("V1.0");
        task.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 获取状态
     */
    public static void getStoreState(HttpTask task) {
        // The query needs only the agent ID; any other field of the state request is left unset.
        UserInfo userInfo = UserManager.getUserInfo();
        RequestBean<StoreStateReq.Request> req = new StoreStateReq();
        StoreStateReq.Request request = new StoreStateReq.Request();
        request.setAgentId(userInfo.agentId);
        req.setData(request);
        req.setAction("market.appMarket.queryState");
        req.setVersion("V1.0");
        task.sendPostStringAsyncRequest(req, true);
    }
}
