/*
 * Carries an agreement-order card (service name, order id, delivery date, unit price and count) as
 * a type-7 custom attachment, the same code the parser maps back to this class. packData writes
 * the five fields under the key constants, and parseData reads them back with the same keys, so
 * the constants must stay identical on both sides. All values are kept as strings, so price and
 * count are never checked or converted here.
 */
package com.netease.nim.uikit.business.session.association.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 协议单消息附件
 * <p/>
 */
public class AssociationAttachment extends CustomAttachment {

    //服务名
    private static final String SERVICE_NAME = "serviceName";
    //协议单编号
    private static final String ASSOCIATION_ID = "associationId";
    //交付日期
    private static final String DELIVERY_DATE = "deliveryDate";
    //单价
    private static final String UNIT_PRICE = "unitPrice";
    //份数
    private static final String SERVICE_COUNT = "serviceCount";

    /**
     * These fields stay null until a setter or parseData fills them, and a key missing from the
     * incoming JSON leaves its field null.
     */
    private String serviceName;
    private String associationId;
    private String deliveryDate;
    private String unitPrice;
    private String serviceCount;

    public AssociationAttachment() {
        super(7);
    }

    public String getAssociationId() {
        return associationId;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getServiceCount() {
        return serviceCount;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();

        // Null fields are still put into the map, but fastjson's default toJSONString leaves null
        // values out, so an unset field is absent from the sent JSON.
        data.put(SERVICE_NAME, serviceName);
        data.put(ASSOCIATION_ID, associationId);
        data.put(DELIVERY_DATE, deliveryDate);
        data.put(UNIT_PRICE, unitPrice);
        data.put(SERVICE_COUNT, serviceCount);

        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getString turns a non-string value into its text form, so a unitPrice sent as the number
        // 12.5 is read back as "12.5".
        this.serviceName = data.getString(SERVICE_NAME);
        this.associationId = data.getString(ASSOCIATION_ID);
        this.deliveryDate = data.getString(DELIVERY_DATE);
        this.unitPrice = data.getString(UNIT_PRICE);
        this.serviceCount = data.getString(SERVICE_COUNT);
    }

    public void setAssociationId(String associationId) {
        this.associationId = associationId;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setServiceCount(String serviceCount) {
        this.serviceCount = serviceCount;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }
}
