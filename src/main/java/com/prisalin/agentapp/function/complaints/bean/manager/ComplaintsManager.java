/*
 * Builds and sends the complaint requests to the server. Each static method creates the matching
 * request bean and fills its payload with the agent id from UserManager's singleton, plus its own
 * arguments. It then sets an action name and version "V1.0" and passes the bean to the caller's
 * HttpTask. The HttpTask's onTrueMsg override in the model classes receives the reply. The class
 * holds no state, so the only shared input is the agent data kept in UserManager.
 */
package com.prisalin.agentapp.function.complaints.bean.manager;

import app.support.UserManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.star.client.common.net.RequestBean;
import com.star.client.common.net.http.HttpTask;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsAddRemarkReq;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsCallReq;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsDetailReq;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsIncreaseReq;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsListReq;
import com.prisalin.agentapp.function.complaints.bean.HandleComplaintsReq;

/**
 * Only static methods are declared, so no instance is needed. Each call needs its own HttpTask
 * typed to the matching request and response beans.
 */
public class ComplaintsManager {
    /**
     * Requests one page of complaints for a status. Page number and size are sent as strings, so
     * page 2 of size 10 goes out as "2" and "10".
     */
    public static void getComplaintsList(HttpTask httpTask, String status, int pageNum, int pageSize) {
        RequestBean<ComplaintsListReq.Request> requestBean = new ComplaintsListReq();
        ComplaintsListReq.Request request = new ComplaintsListReq.Request();
        request.setAgentId(UserManager.getInstance().agentId);
        request.setStatus(status);
        request.setPageNum(String.valueOf(pageNum));
        request.setPageSize(String.valueOf(pageSize));
        requestBean.setData(request);
        requestBean.setAction("market.appMarket.complaintShowStatus");
        requestBean.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * Takes no date parameter, so the date field is always the current day.
     */
    public static void getComplaintsIncrease(HttpTask httpTask) {
        RequestBean<ComplaintsIncreaseReq.Request> requestBean = new ComplaintsIncreaseReq();
        ComplaintsIncreaseReq.Request request = new ComplaintsIncreaseReq.Request();
        request.setAgentId(UserManager.getInstance().agentId);
        // The pattern yyyy-M-d does not pad month or day, so single-digit values are sent as one
        // digit while the year keeps four. Locale.US keeps the output in ASCII digits whatever the
        // device locale is.
        request.setDate(new SimpleDateFormat("yyyy-M-d", Locale.US).format(new Date()));
        requestBean.setData(request);
        requestBean.setAction("market.appMarket.complaintShowAdd");
        requestBean.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * The agent's own ani comes from UserManager and only dnis comes from the caller. Callers pass
     * idx before dnis.
     */
    public static void complaintsCall(HttpTask httpTask, String idx, String dnis) {
        RequestBean<ComplaintsCallReq.Request> requestBean = new ComplaintsCallReq();
        ComplaintsCallReq.Request request = new ComplaintsCallReq.Request();
        request.setAgentId(UserManager.getInstance().agentId);
        request.setIdx(idx);
        request.setAni(UserManager.getInstance().ani);
        request.setDnis(dnis);
        requestBean.setData(request);
        requestBean.setAction("market.appMarket.complaintOperateCall");
        requestBean.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * Sends only the agent id and the complaint idx under the complaintOperateOver action.
     */
    public static void handleComplaints(HttpTask httpTask, String idx) {
        RequestBean<HandleComplaintsReq.Request> requestBean = new HandleComplaintsReq();
        HandleComplaintsReq.Request request = new HandleComplaintsReq.Request();
        request.setAgentId(UserManager.getInstance().agentId);
        request.setIdx(idx);
        requestBean.setData(request);
        requestBean.setAction("market.appMarket.complaintOperateOver");
        requestBean.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * Fetches one complaint by idx. The reply's data is what DetailCallback later receives.
     */
    public static void getComplaintsDetail(HttpTask httpTask, String idx) {
        RequestBean<ComplaintsDetailReq.Request> requestBean = new ComplaintsDetailReq();
        ComplaintsDetailReq.Request request = new ComplaintsDetailReq.Request();
        request.setAgentId(UserManager.getInstance().agentId);
        request.setIdx(idx);
        requestBean.setData(request);
        requestBean.setAction("market.appMarket.complaintOperateShow");
        requestBean.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * Sends the remark text exactly as given. The only checks on it are the ones callers make
     * before calling.
     */
    public static void addRemark(HttpTask httpTask, String idx, String remark) {
        RequestBean<ComplaintsAddRemarkReq.Request> requestBean = new ComplaintsAddRemarkReq();
        ComplaintsAddRemarkReq.Request request = new ComplaintsAddRemarkReq.Request();
        request.setAgentId(UserManager.getInstance().agentId);
        request.setIdx(idx);
        request.setRemark(remark);
        requestBean.setData(request);
        requestBean.setAction("market.appMarket.complaintOperateRemark");
        requestBean.setVersion("V1.0");
        httpTask.sendPostStringAsyncRequest(requestBean, true);
    }
}
