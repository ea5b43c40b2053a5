/*
 * Builds and sends the address-book and pickup-order requests as static helpers. Each method fills
 * a request's nested data object, wraps it in its RequestBean subclass and sets a server action
 * name and version V1.0. It then hands the request to the caller's HttpTask as an asynchronous
 * POST, so results arrive through that task rather than as return values. The agent id comes
 * either from an argument or from the UserManager singleton, depending on the method.
 */
package com.prisalin.agentapp.function.sendorders.net.manager;

import app.model.UserInfo;
import app.support.UserManager;
import agent.util.DateUtils;
import agent.util.StringUtils;

import com.star.client.common.net.RequestBean;
import com.star.client.common.net.http.HttpTask;
import com.prisalin.agentapp.function.sendorders.bean.AddressInfo;
import com.prisalin.agentapp.function.sendorders.net.AddressAddReq;
import com.prisalin.agentapp.function.sendorders.net.AddressBookQueryReq;
import com.prisalin.agentapp.function.sendorders.net.AddressDeleteReq;
import com.prisalin.agentapp.function.sendorders.net.AddressUpdateReq;
import com.prisalin.agentapp.function.sendorders.net.SendOrdersReq;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 发送订单相关请求manager
 */

public class SendOrdersNetManager {

    /**
     * Text values for the insurance field; sendOrderRequest picks one from its boolean argument.
     */
    public static final String SEND_ORDER_INSURANCE_TRUE = "1";
    public static final String SEND_ORDER_INSURANCE_FALSE = "0";

    /**
     * 地址簿相关
     */
    // 添加地址
    public static void addAddressRequest(HttpTask httpTask, String agentId, String type, AddressInfo info) {
        // Sends the region codes, not the display names, and sends detailAddress as the address.
        // The entry's id is not sent. info is read without a null check, so a null info throws
        // NullPointerException.
        RequestBean<AddressAddReq.Request> requestBean = new AddressAddReq();
        AddressAddReq.Request dataReq = new AddressAddReq.Request();
        dataReq.setAgentId(agentId);
        dataReq.setType(type);
        dataReq.setName(info.getName());
        dataReq.setPhone(info.getPhone());
        dataReq.setProvince(info.getProvinceCode());
        dataReq.setCity(info.getCityCode());
        dataReq.setCounty(info.getCountyCode());
        dataReq.setAddress(info.getDetailAddress());
        requestBean.setData(dataReq);
        requestBean.setAction("aapp.agentAppServer.customAddressAdd");
        requestBean.setVersion("V1.0");

        httpTask.sendPostStringAsyncRequest(requestBean, true);
    }

    // 删除地址
    public static void deleteAddressRequest(HttpTask httpTask, int addressId) {
        // The delete request takes a list of ids. This builds a one-element list, so each call
        // names exactly one entry, with the int id turned to text.
        List<String> idRequest = new ArrayList<>();
        idRequest.add(String.valueOf(addressId));
        RequestBean<AddressDeleteReq.Request> requestBean = new AddressDeleteReq();
        AddressDeleteReq.Request dataReq = new AddressDeleteReq.Request();
        dataReq.setId(idRequest);
        requestBean.setData(dataReq);
        requestBean.setAction("aapp.agentAppServer.customAddressDel");
        requestBean.setVersion("V1.0");

        httpTask.sendPostStringAsyncRequest(requestBean, true);
    }

    // 查询地址
    public static void queryAddressBookRequest(HttpTask httpTask, int type, int pageNum, int pageSize) {
        RequestBean<AddressBookQueryReq.Request> requestBean = new AddressBookQueryReq();
        AddressBookQueryReq.Request dataReq = new AddressBookQueryReq.Request();
        // The agent id is read from the current user rather than passed in, unlike
        // addAddressRequest.
        dataReq.setAgentId(UserManager.getInstance().agentId);
        dataReq.setType(String.valueOf(type));
        dataReq.setPageNum(String.valueOf(pageNum));
        dataReq.setPageSize(String.valueOf(pageSize));
        requestBean.setData(dataReq);
        requestBean.setAction("aapp.agentAppServer.customAddressQuery");
        requestBean.setVersion("V1.0");

        httpTask.sendPostStringAsyncRequest(requestBean, true);
    }

    // 修改地址
    public static void updateAddressRequest(HttpTask httpTask, AddressInfo addressInfo) {
        RequestBean<AddressUpdateReq.Request> requestBean = new AddressUpdateReq();
        AddressUpdateReq.Request dataReq = new AddressUpdateReq.Request();
        // The entry is identified by its id, sent as text in contactId. Agent id and type are not
        // sent.
        dataReq.setContactId(String.valueOf(addressInfo.getId()));
        dataReq.setName(addressInfo.getName());
        dataReq.setPhone(addressInfo.getPhone());
        dataReq.setProvince(addressInfo.getProvinceCode());
        dataReq.setCity(addressInfo.getCityCode());
        dataReq.setCounty(addressInfo.getCountyCode());
        dataReq.setAddress(addressInfo.getDetailAddress());
        requestBean.setData(dataReq);
        requestBean.setAction("aapp.agentAppServer.customAddressModify");
        requestBean.setVersion("V1.0");

        httpTask.sendPostStringAsyncRequest(requestBean, true);
    }

    /**
     * 发送相关
     */
    // 寄件
    public static void sendOrderRequest(HttpTask httpTask, //
                                        String name, String idCard, //
                                        String company, String price, //
                                        String senderId, String receiverId, //
                                        boolean aliguard, String awares, String weight, String says) {

        // The order time is stamped when the request is built, not when the server receives it.
        String orderTime = DateUtils.formatNow(DateUtils.DEFAULT_PATTERN);
        UserInfo info = UserManager.getInstance();
        RequestBean<SendOrdersReq.Request> requestBean = new SendOrdersReq();
        SendOrdersReq.Request dataReq = new SendOrdersReq.Request();
        dataReq.setAgentId(info.agentId);
        dataReq.setName(name);
        dataReq.setIdcard(idCard);
        dataReq.setExpress_company(company);
        dataReq.setPrice(price);
        dataReq.setSenderId(senderId);
        dataReq.setReceiverId(receiverId);
        // true maps to "1" and false to "0". Below, awares is sent as the goods field.
        dataReq.setInsurance(aliguard ? SEND_ORDER_INSURANCE_TRUE : SEND_ORDER_INSURANCE_FALSE);
        dataReq.setGoods(awares);
        dataReq.setWeight(weight);
        dataReq.setSays(says);
        // utype is left null when the user's type is blank, so a blank type is never sent.
        if (!StringUtils.isBlank(info.type)) {
            dataReq.setUtype(info.type);
        }
        dataReq.setOrderTime(orderTime);

        requestBean.setData(dataReq);
        requestBean.setAction("aapp.agentAppServer.pickOrder");
        requestBean.setVersion("V1.0");

        httpTask.sendPostStringAsyncRequest(requestBean, true);
    }
}
