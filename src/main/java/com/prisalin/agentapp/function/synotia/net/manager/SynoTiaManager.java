/*
 * Builds and posts the problem-shipment requests. Each static method reads the logged-in user from
 * UserManager and fills a fresh Request with that user's agentId, adding the phone for saves,
 * returns and batch returns, plus the caller's arguments. It then wraps the Request in the
 * matching RequestBean subclass with version "V1.0" and an action string, and posts it with
 * sendPostStringAsyncRequest. The methods return nothing; replies arrive through the HttpTask the
 * caller supplies. The class keeps no state beyond its String constants.
 */
package com.prisalin.agentapp.function.synotia.net.manager;

import app.model.UserInfo;
import app.support.UserManager;
import agent.util.StringUtils;

import com.star.client.common.net.RequestBean;
import com.star.client.common.net.http.HttpTask;
import com.prisalin.agentapp.function.synotia.net.BackSynoTiaReq;
import com.prisalin.agentapp.function.synotia.net.GetProblemDetailReq;
import com.prisalin.agentapp.function.synotia.net.GetProblemTypeReq;
import com.prisalin.agentapp.function.synotia.net.QueryProblemReq;
import com.prisalin.agentapp.function.synotia.net.SaveOrBackSynoTiaReq;

import java.util.List;

/**
 * If UserManager.getUserInfo() returns null, each method throws NullPointerException when it reads
 * agentId, before anything is sent.
 */
public class SynoTiaManager {

    // 保存问题件
    public static final String SAVE_PROBLEM_EXPRESS = "save_problem_express";

    // 退回公司
    public static final String BACK_TO_COMPANY = "back_to_company";

    // 未退回
    public static final String WAIT_BACK = "2";
    // 已退回
    public static final String HAS_BACK = "1";

    /**
     * 查看问题件类型
     */
    public static void getProblemType(HttpTask httpTask, String company) {
        // Only agentId and company go into this body, and company is stored without a check.
        UserInfo loginCache = UserManager.getUserInfo();

        GetProblemTypeReq.Request request = new GetProblemTypeReq.Request();
        request.setAgentId(loginCache.agentId);
        request.setCompany(company);

        RequestBean<GetProblemTypeReq.Request> requestBean = new GetProblemTypeReq();
        requestBean.setAction("market.appMarket.selectShipBadType");
        requestBean.setVersion("V1.0");
        requestBean.setData(request);
        httpTask.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 保存或者退回问题件
     */
    public static void saveOrBackSynoTia(HttpTask httpTask,
                                                String company,
                                                String shipId,
                                                String expressProblemId,
                                                String expressProblemType,
                                                String backTime,
                                                String url) {
        UserInfo loginCache = UserManager.getUserInfo();

        // backTime is stored in remark and expressProblemType in badTypeId; badTypeCode is left
        // unset.
        SaveOrBackSynoTiaReq.Request request = new SaveOrBackSynoTiaReq.Request();
        request.setAgentId(loginCache.agentId);
        request.setCompany(company);
        request.setShipId(shipId);
        request.setBadTypeId(expressProblemType);
        request.setRemark(backTime);
        request.setPhone(loginCache.phone);

        RequestBean<SaveOrBackSynoTiaReq.Request> requestBean = new SaveOrBackSynoTiaReq();
        requestBean.setVersion("V1.0");
        // Only the url test picks the action. BACK_TO_COMPANY has no branch of its own, so like
        // any value that fails the test it reaches the returnShipBad branch.
        if (StringUtils.allNonEmptyAndEqual(url, SAVE_PROBLEM_EXPRESS)) {
            requestBean.setAction("market.appMarket.addShipBad");
            requestBean.setData(request);
            httpTask.sendPostStringAsyncRequest(requestBean, true);
        } else {
            requestBean.setAction("market.appMarket.returnShipBad");
            requestBean.setData(request);
            httpTask.sendPostStringAsyncRequest(requestBean, true);
        }
    }

    /**
     * 保存或者退回问题件
     */
    public static void saveOrBackSynoTia(HttpTask httpTask,
                                                String company,
                                                String shipId,
                                                String url) {
        UserInfo loginCache = UserManager.getUserInfo();

        // This overload sends no problem type or remark, so badTypeId, badTypeCode and remark stay
        // null in the body.
        SaveOrBackSynoTiaReq.Request request = new SaveOrBackSynoTiaReq.Request();
        request.setAgentId(loginCache.agentId);
        request.setCompany(company);
        request.setShipId(shipId);
        request.setPhone(loginCache.phone);

        RequestBean<SaveOrBackSynoTiaReq.Request> requestBean = new SaveOrBackSynoTiaReq();
        requestBean.setVersion("V1.0");
        String action;
        // Makes the same action choice as the seven-argument overload, but sends once after the
        // branch instead of inside each arm.
        if (StringUtils.allNonEmptyAndEqual(url, SAVE_PROBLEM_EXPRESS)) {
            action = "market.appMarket.addShipBad";
        } else {
            action = "market.appMarket.returnShipBad";
        }
        requestBean.setAction(action);
        requestBean.setData(request);
        httpTask.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 查询问题件
     */
    public static void queryProblem(HttpTask httpTask,
                                    String company,
                                    String currentPage,
                                    String everyPageNum) {
        UserInfo loginCache = UserManager.getUserInfo();
        // Sets shipId and paging but not status, the reverse of getProblemList; both post the same
        // selectShipBadList action.
        QueryProblemReq.Request request = new QueryProblemReq.Request();
        request.setAgentId(loginCache.agentId);
        request.setShipId(company);
        // currentPage becomes pageNum and everyPageNum becomes pageSize, so the arguments ("1",
        // "20") give pageNum "1" and pageSize "20".
        request.setPageNum(currentPage);
        request.setPageSize(everyPageNum);

        RequestBean<QueryProblemReq.Request> requestBean = new QueryProblemReq();
        requestBean.setVersion("V1.0");
        requestBean.setAction("market.appMarket.selectShipBadList");
        requestBean.setData(request);
        httpTask.sendPostStringAsyncRequest(requestBean, true);
    }


    /**
     * 按状态获取问题件列表
     */
    public static void getProblemList(HttpTask httpTask, String prohibitOrderStatus, String currentPage, String pageNum) {
        UserInfo loginCache = UserManager.getUserInfo();
        QueryProblemReq.Request request = new QueryProblemReq.Request();
        request.setAgentId(loginCache.agentId);
        // Mind the names here: currentPage fills pageNum, while the argument pageNum fills
        // pageSize. For example, getProblemList(task, WAIT_BACK, "1", "10") sends status "2",
        // pageNum "1" and pageSize "10".
        request.setPageNum(currentPage);
        request.setPageSize(pageNum);
        request.setStatus(prohibitOrderStatus);
        RequestBean<QueryProblemReq.Request> req = new QueryProblemReq();
        req.setVersion("V1.0");
        req.setAction("market.appMarket.selectShipBadList");
        req.setData(request);
        httpTask.sendPostStringAsyncRequest(req, true);
    }

    /**
     * 获取问题件详情
     */
    public static void getProblemDetail(HttpTask httpTask, String idx, String company, String id) {
        UserInfo loginCache = UserManager.getUserInfo();
        // idx and company pass through as given, and the third argument, id, goes into shipId.
        GetProblemDetailReq.Request request = new GetProblemDetailReq.Request();
        request.setAgentId(loginCache.agentId);
        request.setIdx(idx);
        request.setCompany(company);
        request.setShipId(id);
        RequestBean<GetProblemDetailReq.Request> requestBean = new GetProblemDetailReq();
        requestBean.setVersion("V1.0");
        requestBean.setAction("market.appMarket.backShipDetail");
        requestBean.setData(request);
        httpTask.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 批量退回问题件
     */
    public static void allBackSynoTia(HttpTask task,
                                             List<BackSynoTiaReq.Request.DataBean> data) {
        final UserInfo user = UserManager.getUserInfo();
        // The list is stored by reference with no copy and no null or empty check, so the caller
        // owns its contents, including each DataBean's agentId.
        BackSynoTiaReq.Request request = new BackSynoTiaReq.Request();
        request.setAgentId(user.agentId);
        request.setShips(data);
        request.setPhone(user.phone);
        RequestBean<BackSynoTiaReq.Request> requestBean = new BackSynoTiaReq();
        requestBean.setVersion("V1.0");
        requestBean.setAction("market.appMarket.backShipUnified");
        requestBean.setData(request);
        task.sendPostStringAsyncRequest(requestBean, true);
    }
}
