/*
 * Builds and sends each message and template request of this feature. Every static method follows
 * the same steps. It reads the current user from UserManager, creates the matching RequestBean
 * subclass and its nested Request, and copies in the user's ids and the caller's values. It then
 * sets the action name and the version "V1.0" and hands the bean to the caller's HttpTask. No
 * method returns a value or keeps state between calls.
 */
package com.prisalin.agentapp.function.sendsms.net.manager;

import com.star.client.common.net.RequestBean;
import com.star.client.common.net.http.HttpTask;
import com.prisalin.agentapp.function.sendsms.net.AddTemplateReq;
import com.prisalin.agentapp.function.sendsms.net.DeleteTemplateReq;
import com.prisalin.agentapp.function.sendsms.net.GetCurrentTemplateReq;
import com.prisalin.agentapp.function.sendsms.net.SearchTemplatesReq;
import com.prisalin.agentapp.function.sendsms.net.SendSmsNewReq;
import com.prisalin.agentapp.function.sendsms.net.SetCurrentTemplateReq;
import com.prisalin.agentapp.function.sendsms.net.UpdateTemplateReq;

import app.model.UserInfo;
import app.mode.OperationMode;
import app.support.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信服务器接口管理
 */
public class SendSmsNewNetManager {
    /**
     * Adds a template with the given title and content under the current user and agent. The type
     * is fixed to 0, so callers cannot choose another type through this method.
     */
    public static void addTemplate(com.star.client.common.net.http.HttpTask task, String templateTitle, String templateContent) {
        UserInfo userInfo = UserManager.getUserInfo();

        RequestBean<AddTemplateReq.Request> requestRequestBean = new AddTemplateReq();
        AddTemplateReq.Request req = new AddTemplateReq.Request();
        req.setUserId(userInfo.userId);
        req.setAgentId(userInfo.agentId);
        req.setTemplateType(0);
        req.setTemplateTitle(templateTitle);
        req.setTemplateContent(templateContent);
        // The payload is attached first and the action and version are set next, so the bean is
        // complete before sendPostStringAsyncRequest receives it. Every method here keeps that
        // order.
        requestRequestBean.setData(req);
        requestRequestBean.setAction("market.appMarket.addTemplate");
        requestRequestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestRequestBean, true);


    }

    /**
     * Deletes one template by id. Only the agent id is taken from the user, with no user id. The
     * id is wrapped in a one-element string list because the request takes a list.
     */
    public static void deleteTemplate(com.star.client.common.net.http.HttpTask task, int templateId) {

        RequestBean<DeleteTemplateReq.Request> requestRequestBean = new DeleteTemplateReq();
        DeleteTemplateReq.Request req = new DeleteTemplateReq.Request();
        // For templateId 7 the list becomes ["7"]. String.valueOf keeps a negative value as "-7",
        // and there is no range check here.
        List<String> list = new ArrayList<>();
        list.add(String.valueOf(templateId));
        req.setIds(list);
        req.setAgentId(UserManager.getUserInfo().agentId);
        requestRequestBean.setData(req);
        requestRequestBean.setAction("market.appMarket.deleteTemplate");
        requestRequestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestRequestBean, true);
    }

    /**
     * Requests the user's current template with just the user id and the agent id; it takes no
     * caller arguments besides the task.
     */
    public static void getCurrentTemplate(com.star.client.common.net.http.HttpTask task) {
        UserInfo userInfo = UserManager.getUserInfo();

        RequestBean<GetCurrentTemplateReq.Request> requestRequestBean = new GetCurrentTemplateReq();
        GetCurrentTemplateReq.Request req = new GetCurrentTemplateReq.Request();
        req.setUserId(userInfo.userId);

        req.setAgentId(userInfo.agentId);
        requestRequestBean.setData(req);
        requestRequestBean.setAction("market.appMarket.getCurrentTemplate");
        requestRequestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestRequestBean, true);
    }

    /**
     * Requests one page of the user's templates. pageNum and pageSize are forwarded as the
     * caller's strings, so for example "1" and "20" go out unchanged.
     */
    public static void searchTemplates(com.star.client.common.net.http.HttpTask task, String pageNum, String pageSize) {
        UserInfo userInfo = UserManager.getUserInfo();

        RequestBean<SearchTemplatesReq.Request> requestRequestBean = new SearchTemplatesReq();
        SearchTemplatesReq.Request req = new SearchTemplatesReq.Request();
        req.setUserId(userInfo.userId);
        req.setAgentId(userInfo.agentId);
        req.setPageNum(pageNum);
        req.setPageSize(pageSize);
        requestRequestBean.setData(req);
        requestRequestBean.setAction("market.appMarket.searchTemplates");
        requestRequestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestRequestBean, true);
    }

    /**
     * @param task     task
     * @param itemList 快递单项详情
     * @param content  短信内容
     */
    public static void sendMsg(HttpTask task, List<SendSmsNewReq.Request.ItemsBean> itemList, String content) {
        // Builds one send request carrying content and the whole itemList. It uses the user's
        // phone as accountPhone, plus the agent id and the user id.
        UserInfo userInfo = UserManager.getUserInfo();

        RequestBean<SendSmsNewReq.Request> requestRequestBean = new SendSmsNewReq();

        SendSmsNewReq.Request sendSmsNewReq = new SendSmsNewReq.Request();
        sendSmsNewReq.setAccountPhone(userInfo.phone);
        sendSmsNewReq.setAgentId(userInfo.agentId);
        sendSmsNewReq.setTemplate(content);
        sendSmsNewReq.setKdyId("");

        // These values are fixed, so callers of sendMsg have no way to set source or smsOptMode.
        sendSmsNewReq.setSource("1");
        sendSmsNewReq.setSmsOptMode(OperationMode.HOME_SEND.getCode());
        sendSmsNewReq.setUserId(userInfo.userId);
        // itemList is handed over as it is. An empty or null list is not caught here and goes into
        // the payload unchanged.
        sendSmsNewReq.setItems(itemList);
        requestRequestBean.setData(sendSmsNewReq);
        requestRequestBean.setAction("market.appMarket.mainSmsSend");
        requestRequestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestRequestBean, true);
    }

    /**
     * Marks templateId as the user's current template, sending the agent id and the user id with
     * it.
     */
    public static void setCurrentTemplate(HttpTask task, int templateId) {
        UserInfo userInfo = UserManager.getUserInfo();

        RequestBean<SetCurrentTemplateReq.Request> requestRequestBean = new SetCurrentTemplateReq();
        SetCurrentTemplateReq.Request req = new SetCurrentTemplateReq.Request();
        req.setId(templateId);
        req.setAgentId(userInfo.agentId);
        req.setUserId(userInfo.userId);

        requestRequestBean.setData(req);
        requestRequestBean.setAction("market.appMarket.setCurrentTemplate");
        requestRequestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestRequestBean, true);
    }

    /**
     * Replaces the title and content of template templateId. Like deleteTemplate, it reads only
     * the agent id from the user, and it calls UserManager.getUserInfo inline rather than keeping
     * a local variable.
     */
    public static void updateTemplate(HttpTask task, int templateId, String templateTitle, String templateContent) {

        RequestBean<UpdateTemplateReq.Request> requestRequestBean = new UpdateTemplateReq();
        UpdateTemplateReq.Request req = new UpdateTemplateReq.Request();
        req.setId(templateId);
        req.setAgentId(UserManager.getUserInfo().agentId);
        req.setTemplateTitle(templateTitle);
        req.setTemplateContent(templateContent);
        requestRequestBean.setData(req);
        requestRequestBean.setAction("market.appMarket.updateTemplate");
        requestRequestBean.setVersion("V1.0");
        task.sendPostStringAsyncRequest(requestRequestBean, true);
    }
}
