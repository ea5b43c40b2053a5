/*
 * Request fields for starting a payment on an existing order: the order id, an openid, a coupon id
 * and the app IP, all held as Strings with plain getters and setters.
 */
package com.star.client.order.net;

public class UnifiedorderReq {


    /**
     * order_id : 订单id
     * openid : 微信openid
     * deduction_id : 券id
     * appip : appip
     */

    private String order_id;
    private String openid;
    /**
     * Coupon id per the comment above; null unless setDeduction_id is called.
     */
    private String deduction_id;
    private String appip;

    public String getAppip() {
        return appip;
    }

    public String getDeduction_id() {
        return deduction_id;
    }

    public String getOpenid() {
        return openid;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setAppip(String appip) {
        this.appip = appip;
    }

    public void setDeduction_id(String deduction_id) {
        this.deduction_id = deduction_id;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
