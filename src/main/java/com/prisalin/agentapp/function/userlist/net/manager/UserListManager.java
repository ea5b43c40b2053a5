/*
 * Builds and sends every customer-list request: each public method creates a typed request bean,
 * fills its body, takes the agent id from the stored user info and passes the bean to one shared
 * send helper. That helper sets the action name and a fixed version, then posts through the
 * caller's HttpTask. No method returns anything, and the class keeps no state of its own, so calls
 * can come in any order and the agent id is read again on each call.
 */
package com.prisalin.agentapp.function.userlist.net.manager;

import app.model.UserInfo;
import app.support.UserManager;

import com.star.client.common.net.RequestBean;
import com.star.client.common.net.http.HttpTask;
import com.prisalin.agentapp.function.userlist.net.AddVisitUserReq;
import com.prisalin.agentapp.function.userlist.net.DeleteVisitUserReq;
import com.prisalin.agentapp.function.userlist.net.EditUserReq;
import com.prisalin.agentapp.function.userlist.net.FirstToVisitReq;
import com.prisalin.agentapp.function.userlist.net.UpdateVisitUserStateReq;
import com.prisalin.agentapp.function.userlist.net.UserListReq;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户列表相关请求manager
 * <p>
 * The agent's customers: "first" (first-time senders) and "shangmen" (door-to-door visits).
 * Every request carries the signed-in agent's agentId and goes out with the session; the answer
 * is read by the task.
 */
public class UserListManager {

    /**
     * Action names, one for each public method below; send writes the chosen one into the request.
     */
    public static final String ACTION_LIST = "market.appMarket.queryCustomer";
    public static final String ACTION_ADD_VISIT = "market.appMarket.addVisitCustomer";
    public static final String ACTION_FIRST_TO_VISIT = "market.appMarket.firstToVisit";
    public static final String ACTION_EDIT = "market.appMarket.editCustomer";
    public static final String ACTION_DELETE_VISIT = "market.appMarket.deleteVisitCustomer";
    public static final String ACTION_VISIT_STATE = "market.appMarket.updateVisitState";

    /**
     * Looks up the signed-in user on every call instead of caching it, so after a change of
     * account the next request already carries the new agent id.
     */
    private static String agentId() {
        UserInfo user = UserManager.getUserInfo();
        // With no stored user info the agent id becomes "" rather than null, so the request is
        // still sent, carrying an empty agentId.
        return user == null ? "" : user.agentId;
    }

    /**
     * Common last step of every public method: the action and the fixed version "V1.0" are set on
     * the bean, then it is posted with the flag true, so each method only has to build its body.
     */
    private static void send(HttpTask task, RequestBean request, String action) {
        request.setAction(action);
        request.setVersion("V1.0");
        task.sendPostStringAsyncRequest(request, true);
    }

    /**
     * One page of customers of a type; address and phone ("" for any) narrow it down (part of the
     * address, part of the phone).
     */
    public static void getUserList(HttpTask task, String userType, String pageNum, String pageSize, String address,
            String phone) {
        // Typed as the base RequestBean so that every method follows the same path: build the
        // body, attach it with setData, then call send.
        RequestBean<UserListReq.Request> request = new UserListReq();
        UserListReq.Request data = new UserListReq.Request();
        // The agent id comes from the stored user, never from the caller, so no method here takes
        // an agent id as a parameter.
        data.setAgentId(agentId());
        data.setUserType(userType);
        data.setPageNum(pageNum);
        data.setPageSize(pageSize);
        data.setAddress(address);
        data.setPhone(phone);
        request.setData(data);
        send(task, request, ACTION_LIST);
    }

    /** A new customer of the given type (id is "0" for a new one). */
    public static void addVisitUser(HttpTask task, String type, String phone, String name, String address, String id,
            String state, String label) {
        RequestBean<AddVisitUserReq.Request> request = new AddVisitUserReq();
        AddVisitUserReq.Request data = new AddVisitUserReq.Request();
        data.setAgentId(agentId());
        data.setType(type);
        data.setPhone(phone);
        data.setName(name);
        data.setAddress(address);
        // The id is passed as given; nothing here forces "0" for a new customer, so the caller
        // must supply that value.
        data.setId(id);
        data.setState(state);
        data.setLabel(label);
        request.setData(data);
        send(task, request, ACTION_ADD_VISIT);
    }

    /** First-time customers become door-to-door customers, with the given name, address and label. */
    public static void firstToVisit(HttpTask task, String name, String address, List<Integer> ids, String state,
            String label) {
        RequestBean<FirstToVisitReq.Request> request = new FirstToVisitReq();
        FirstToVisitReq.Request data = new FirstToVisitReq.Request();
        data.setAgentId(agentId());
        data.setName(name);
        data.setAddress(address);
        // The caller's list is handed over without a copy, so later changes the caller makes to
        // that list can reach the request body.
        data.setIds(ids);
        data.setState(state);
        data.setLabel(label);
        request.setData(data);
        send(task, request, ACTION_FIRST_TO_VISIT);
    }

    /** Changes one customer. */
    public static void editUserInfo(HttpTask task, String id, String type, String state, String phone, String name,
            String address, String label) {
        RequestBean<EditUserReq.Request> request = new EditUserReq();
        EditUserReq.Request data = new EditUserReq.Request();
        data.setAgentId(agentId());
        data.setId(id);
        data.setType(type);
        data.setState(state);
        data.setPhone(phone);
        data.setName(name);
        data.setAddress(address);
        data.setLabel(label);
        request.setData(data);
        send(task, request, ACTION_EDIT);
    }

    /** Deletes one door-to-door customer. */
    public static void deleteVisitUser(HttpTask task, int id) {
        RequestBean<DeleteVisitUserReq.Request> request = new DeleteVisitUserReq();
        DeleteVisitUserReq.Request data = new DeleteVisitUserReq.Request();
        data.setAgentId(agentId());
        // The delete body takes a list of ids even for one customer, so the single int is wrapped
        // in a new one-element list, e.g. id 17 becomes [17].
        List<Integer> ids = new ArrayList<>();
        ids.add(id);
        data.setIds(ids);
        request.setData(data);
        send(task, request, ACTION_DELETE_VISIT);
    }

    /** Stops ("1") or restarts ("0") the visits of these customers. */
    public static void updateVisitUserState(HttpTask task, List<Integer> ids, String state) {
        RequestBean<UpdateVisitUserStateReq.Request> request = new UpdateVisitUserStateReq();
        UpdateVisitUserStateReq.Request data = new UpdateVisitUserStateReq.Request();
        data.setAgentId(agentId());
        data.setIds(ids);
        // The state string is passed through unchecked: "1" stops and "0" restarts, as the method
        // comment says, and any other value reaches the server unchanged.
        data.setState(state);
        request.setData(data);
        send(task, request, ACTION_VISIT_STATE);
    }
}
