/*
 * Converts an OrderDetailInfo into a DeliveryInfo by copying field by field, turning each null
 * string into an empty one through StringUtils.emptyIfNull. toDeliveryInfo is static and needs no
 * instance. The constructor creates a DeliveryRecordDao it does not keep and calls
 * UserManager.init.
 */
package app.express.data;

import agent.util.StringUtils;
import app.support.UserManager;

import com.prisalin.agentapp.function.delivery.bean.DeliveryInfo;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;

public class DeliveryInfoMapper {

  public DeliveryInfoMapper() {
    new DeliveryRecordDao();

    UserManager.init();
  }

  /**
   * 将驿站派件对象 OrderDetailInfo 转化为前端 DeliveryInfo 对象
   */
  public static DeliveryInfo toDeliveryInfo(OrderDetailInfo orderDetailInfo) {
    DeliveryInfo deliveryInfo = new DeliveryInfo();
    // A null input returns a DeliveryInfo with every field at its default; the method never
    // returns null.
    if (orderDetailInfo != null) {
      deliveryInfo.receive_name = StringUtils.emptyIfNull(orderDetailInfo.getReceName());
      deliveryInfo.receive_phone = StringUtils.emptyIfNull(orderDetailInfo.getRecePhone());
      deliveryInfo.receive_address = StringUtils.emptyIfNull(orderDetailInfo.getReceAddress());
      deliveryInfo.waybill = StringUtils.emptyIfNull(orderDetailInfo.getShipId());
      // Field names differ between the two types: sender name and address go to name and address,
      // and phone comes from getAccountPhone. waybill comes from the ship id, scanTime from the
      // sign time, type from freight, offer from insurance, express from fee and remark from memo.
      deliveryInfo.name = StringUtils.emptyIfNull(orderDetailInfo.getSenderName());
      deliveryInfo.phone = StringUtils.emptyIfNull(orderDetailInfo.getAccountPhone());
      deliveryInfo.address = StringUtils.emptyIfNull(orderDetailInfo.getSenderAddress());
      deliveryInfo.arriveTime = StringUtils.emptyIfNull(orderDetailInfo.getArriveTime());
      deliveryInfo.scanTime = StringUtils.emptyIfNull(orderDetailInfo.getSignTime());
      deliveryInfo.status = StringUtils.emptyIfNull(orderDetailInfo.getState());
      deliveryInfo.type = StringUtils.emptyIfNull(orderDetailInfo.getFreight());
      deliveryInfo.weight = StringUtils.emptyIfNull(orderDetailInfo.getWeight());
      deliveryInfo.offer = StringUtils.emptyIfNull(orderDetailInfo.getInsurance());
      deliveryInfo.express = StringUtils.emptyIfNull(orderDetailInfo.getFee());
      deliveryInfo.remark = StringUtils.emptyIfNull(orderDetailInfo.getMemo());
      deliveryInfo.pickUpCode = StringUtils.emptyIfNull(orderDetailInfo.getPickCode());
      deliveryInfo.company = StringUtils.emptyIfNull(orderDetailInfo.getCompany());
      deliveryInfo.signPhoto = StringUtils.emptyIfNull(orderDetailInfo.getSignPhoto());
    }

    return deliveryInfo;
  }

}
