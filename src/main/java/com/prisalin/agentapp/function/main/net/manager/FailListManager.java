/*
 * Sends the two requests behind the upload-failure list: a paged fetch of failed records for the
 * current agent, and a batch resend of chosen records. Both fill a request with the agent id from
 * UserManager, wrap it with an action and version "V1.0", and post it asynchronously through the
 * caller's HttpTask, whose callbacks receive the result.
 */
package com.prisalin.agentapp.function.main.net.manager;

import app.model.UserInfo;
import app.support.UserManager;

import com.star.client.common.net.RequestBean;
import com.star.client.common.net.http.HttpTask;
import com.prisalin.agentapp.function.main.net.GetFailListReq;
import com.prisalin.agentapp.function.main.net.ReUploadReq;

import java.util.List;

public class FailListManager {


    /**
     * 获取上传失败列表
     */
    public static void getFailList(HttpTask task, String pageCount, String pageSize) {
        UserInfo userInfo = UserManager.getUserInfo();
        RequestBean<GetFailListReq.Request> requestBean = new GetFailListReq();
        GetFailListReq.Request request = new GetFailListReq.Request();
        request.setAgentId(userInfo.agentId);
        // The pageCount argument goes out as the page number, and both paging values stay strings
        // that are not checked here.
        request.setPageNum(pageCount);
        request.setPageSize(pageSize);
        requestBean.setData(request);
        requestBean.setAction("aapp.agentAppServer.failList");
        requestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 重传
     */
    public static void reUpload(HttpTask task, List<Integer> arriveIdList, List<Integer> signIdList) {
        UserInfo userInfo = UserManager.getUserInfo();
        RequestBean<ReUploadReq.Request> requestBean = new ReUploadReq();
        ReUploadReq.Request request = new ReUploadReq.Request();
        request.setAgentId(userInfo.agentId);
        // Arrival ids and sign ids travel as separate lists in one request, so one call can resend
        // both kinds; the lists are passed exactly as given.
        request.setIdArriveList(arriveIdList);
        request.setIdSignList(signIdList);
        requestBean.setData(request);
        requestBean.setAction("aapp.agentAppServer.repeatArriveShipBatch");
        requestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestBean, true);
    }
}
