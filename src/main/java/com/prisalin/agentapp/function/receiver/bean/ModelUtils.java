/*
 * Flattens one row of the receiver list response into a ReceiverListDetailModel that can be passed
 * between screens. Every text field goes through StringUtils.isValidObject, and an empty string is
 * put in its place when the check fails, so a converted row holds strings rather than unset
 * fields. Sender and receiver addresses are built by turning the province, city and county ids
 * into names through RegionDatabase and then appending the street address. A null row yields a
 * model whose fields are all still null.
 */
package com.prisalin.agentapp.function.receiver.bean;

import android.content.Context;

import agent.util.StringUtils;

import com.star.client.common.db.RegionDatabase;
import com.prisalin.agentapp.function.receiver.net.ReceiverListRes;

/**
 * 将网络Model转换成API Detail Model
 *
 */

public class ModelUtils {
    /**
     * The Context is needed only to open the region database, and the same database instance
     * serves both the receiver and the sender address lookups.
     */
    public static ReceiverListDetailModel convertModel(ReceiverListRes.ReceiverListResponse.DataBean.RowsBean rowsBean, Context context) {
        ReceiverListDetailModel model = new ReceiverListDetailModel();
        RegionDatabase regionDB = RegionDatabase.getInstance(context);
        // A null row skips every assignment and the bare model is returned, so callers see null
        // fields rather than empty strings in that case.
        if (rowsBean != null) {
            model.shipID = StringUtils.isValidObject(rowsBean.getShipmentId()) ? rowsBean.getShipmentId() : "";
            model.orderNo = StringUtils.isValidObject(rowsBean.getOrderNo()) ? rowsBean.getOrderNo() : "";
            //收件人信息
            model.receiver_name = StringUtils.isValidObject(rowsBean.getReceiverName()) ? rowsBean.getReceiverName() : "";
            // The region ids are cleaned the same way as the displayed fields before lookup, so
            // the database is always handed a string.
            String receiverProvince = StringUtils.isValidObject(rowsBean.getReceiverProvince()) ? rowsBean.getReceiverProvince() : "";
            String receiverCity = StringUtils.isValidObject(rowsBean.getReceiverCity()) ? rowsBean.getReceiverCity() : "";
            String receiverCounty = StringUtils.isValidObject(rowsBean.getReceiverCounty()) ? rowsBean.getReceiverCounty() : "";
            String detailReceiverAdd = StringUtils.isValidObject(rowsBean.getReceiverAddress()) ? rowsBean.getReceiverAddress() : "";
            // The three region names and the detail address are joined with no separator, so
            // province, city and county names plus the street become one continuous string.
            model.receiver_address = regionDB.getProvinceNameById(receiverProvince) + regionDB.getCityNameById(receiverCity) + regionDB.getCountyNameById(receiverCounty) + detailReceiverAdd;
            model.receiver_phone = StringUtils.isValidObject(rowsBean.getReceiverPhone()) ? rowsBean.getReceiverPhone() : "";
            //寄件人信息
            model.send_name = StringUtils.isValidObject(rowsBean.getSenderName()) ? rowsBean.getSenderName() : "";
            model.send_phone = StringUtils.isValidObject(rowsBean.getSenderPhone()) ? rowsBean.getSenderPhone() : "";
            String senderProvince = StringUtils.isValidObject(rowsBean.getSenderProvince()) ? rowsBean.getSenderProvince() : "";
            String senderCity = StringUtils.isValidObject(rowsBean.getSenderCity()) ? rowsBean.getSenderCity() : "";
            String senderCounty = StringUtils.isValidObject(rowsBean.getSenderCounty()) ? rowsBean.getSenderCounty() : "";
            String detailSenderAdd = StringUtils.isValidObject(rowsBean.getSenderAddress()) ? rowsBean.getSenderAddress() : "";
            model.send_address = regionDB.getProvinceNameById(senderProvince) + regionDB.getCityNameById(senderCity) + regionDB.getCountyNameById(senderCounty) + detailSenderAdd;
            //其他信息
            model.time = StringUtils.isValidObject(rowsBean.getScanTime()) ? rowsBean.getScanTime() : "";
            model.type = StringUtils.isValidObject(rowsBean.getGoods()) ? rowsBean.getGoods() : "";
            // Price is turned into text with String.valueOf before the check, so the check runs on
            // that text form rather than on the raw value.
            model.express_money = StringUtils.isValidObject(String.valueOf(rowsBean.getPrice())) ? String.valueOf(rowsBean.getPrice()) : "";
            model.offer_money = StringUtils.isValidObject(rowsBean.getInsurance()) ? rowsBean.getInsurance() : "";
            model.status = StringUtils.isValidObject(rowsBean.getDeliverState()) ? rowsBean.getDeliverState() : "";
            model.pay_status = StringUtils.isValidObject(rowsBean.getPayState()) ? rowsBean.getPayState() : "";
            model.company = StringUtils.isValidObject(rowsBean.getExpressCompany()) ? rowsBean.getExpressCompany() : "";
            model.weight = StringUtils.isValidObject(rowsBean.getWeight()) ? rowsBean.getWeight() : "";
            model.remark = StringUtils.isValidObject(rowsBean.getSays()) ? rowsBean.getSays() : "";

        }

        return model;
    }
}
