package com.netease.nim.uikit.business.session.association.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 替支付消息附件
 * <p/>
 * Asks the receiver to pay an order for the sender; built in PaymentDialog and shown by
 * MsgViewHolderReplacePayment.
 */
public class ReplacePaymentAttachment extends CustomAttachment {

    //发起人名称
    private static final String USER_NAME = "userName";
    //服务名
    private static final String SERVICE_NAME = "serviceName";
    //订单编号
    private static final String ORDER_ID = "orderId";
    //总价
    private static final String TOTAL_PRICE = "totalPrice";
    //份数
    private static final String SERVICE_COUNT = "serviceCount";

    /**
     * All values are kept as strings and shown exactly as set, with no numeric parsing.
     */
    private String userName;
    private String serviceName;
    private String orderId;
    private String totalPrice;
    private String serviceCount;

    public ReplacePaymentAttachment() {
        // Type 8 must match the case in CustomAttachParser that creates this class.
        super(8);
    }

    public String getUserName() {
        return userName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getServiceCount() {
        return serviceCount;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();

        data.put(USER_NAME, userName);
        data.put(SERVICE_NAME, serviceName);
        data.put(ORDER_ID, orderId);
        data.put(TOTAL_PRICE, totalPrice);
        data.put(SERVICE_COUNT, serviceCount);

        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A key that is missing leaves its field null rather than throwing.
        this.userName = data.getString(USER_NAME);
        this.serviceName = data.getString(SERVICE_NAME);
        this.orderId = data.getString(ORDER_ID);
        this.totalPrice = data.getString(TOTAL_PRICE);
        this.serviceCount = data.getString(SERVICE_COUNT);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setServiceCount(String serviceCount) {
        this.serviceCount = serviceCount;
    }
}
