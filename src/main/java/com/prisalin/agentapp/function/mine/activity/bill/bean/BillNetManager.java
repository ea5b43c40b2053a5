/*
 * Builds and sends the bill detail list query for the signed-in user. The caller's type, date and
 * paging strings are combined with the user's agent and user ids and fixed status and source
 * values, wrapped in an action envelope, and posted asynchronously on the caller's HttpTask.
 */
package com.prisalin.agentapp.function.mine.activity.bill.bean;

import app.model.UserInfo;
import app.support.UserManager;

import com.star.client.common.net.http.HttpTask;

public class BillNetManager {
    public static void getBillList(HttpTask task, String type, String startDate, String pageNum, String pageSize) {
        UserInfo user = UserManager.getUser();
        // With no signed-in user, no request is sent, so the caller's task gets nothing from this
        // call.
        if (user == null) {
            return;
        }
        GetBillDetailListReq.Req billQueryReq = new GetBillDetailListReq.Req();
        billQueryReq.setAgentId(user.agentId);
        billQueryReq.setUserId(user.userId);
        billQueryReq.setDate(startDate);
        billQueryReq.setType(type);
        billQueryReq.setStatus("13");
        billQueryReq.setPageNum(pageNum);
        billQueryReq.setSource("1");
        billQueryReq.setPageSize(pageSize);

        GetBillDetailListReq req = new GetBillDetailListReq();
        req.setData(billQueryReq);
        req.setAction("market.appMarket.billDetailList");
        req.setVersion("V1.0");

        task.sendPostStringAsyncRequest(req, true);
    }
}
