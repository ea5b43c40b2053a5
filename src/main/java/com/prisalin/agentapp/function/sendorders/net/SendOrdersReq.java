/*
 * Request envelope for placing a pickup order. The nested Request holds the sender and receiver
 * address-book ids, the parcel details and the agent's own data. sendOrderRequest fills it before
 * wrapping it in RequestBean.
 */
package com.prisalin.agentapp.function.sendorders.net;

import com.star.client.common.net.RequestBean;

/**
 * @描述: 寄件请求
 */

public class SendOrdersReq extends RequestBean<SendOrdersReq.Request> {

    /**
     * All values travel as text, including price and weight, which are passed through unchanged
     * from the caller.
     */
    public static class Request {
        private String agentId;
        // String：快递公司
        private String express_company;
        // String：托寄物
        private String goods;
        private String idcard;
        // String：是否保价（0：否；1：是）
        private String insurance;

        /**
         * Taken from the logged-in user in sendOrderRequest, not from a caller argument.
         */
        public String getAgentId() {
            return agentId;
        }

        public String getExpress_company() {
            return express_company;
        }

        public String getGoods() {
            return goods;
        }

        public String getIdcard() {
            return idcard;
        }

        /**
         * When filled by sendOrderRequest, this holds SEND_ORDER_INSURANCE_TRUE or
         * SEND_ORDER_INSURANCE_FALSE, chosen from its boolean argument.
         */
        public String getInsurance() {
            return insurance;
        }

        public String getName() {
            return name;
        }

        /**
         * When set by sendOrderRequest, this is the moment the request was built, formatted with
         * DateUtils.DEFAULT_PATTERN.
         */
        public String getOrderTime() {
            return orderTime;
        }

        public String getPrice() {
            return price;
        }

        public String getReceiverId() {
            return receiverId;
        }

        public String getSays() {
            return says;
        }

        public String getSenderId() {
            return senderId;
        }

        /**
         * Stays null when the current user's type is blank, because sendOrderRequest only sets it
         * for a non-blank type.
         */
        public String getUtype() {
            return utype;
        }

        public String getWeight() {
            return weight;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setExpress_company(String express_company) {
            this.express_company = express_company;
        }

        public void setGoods(String goods) {
            this.goods = goods;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public void setInsurance(String insurance) {
            this.insurance = insurance;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setReceiverId(String receiverId) {
            this.receiverId = receiverId;
        }

        public void setSays(String says) {
            this.says = says;
        }

        public void setSenderId(String senderId) {
            this.senderId = senderId;
        }

        public void setUtype(String utype) {
            this.utype = utype;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        /**
         * Together with idcard, this is set straight from sendOrderRequest arguments without any
         * checks, so either may be null or empty.
         */
        private String name;
        // String：下单时间
        private String orderTime;

        // String：价格
        private String price;
        // String：地址簿 地址ID
        private String senderId;
        // String：地址簿 地址ID
        private String receiverId;

        // String：重量
        private String weight;
        // String：备注
        private String says;
        // String：用户类型，取自用户信息
        private String utype;
    }
}
