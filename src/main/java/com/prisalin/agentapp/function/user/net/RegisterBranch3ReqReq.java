/*
 * Request for the step that submits a branch's own details: RequestBean is typed with the nested
 * Request, a plain holder for address, names, contact, region IDs, business and pickup hours, ID
 * card data and the user ID. It repeats the ID card number and both photos also sent by
 * Register3Req, so one step can carry the branch and the agent's identity together. Setters store
 * what they receive and getters return it unchanged; nothing here checks formats, ranges or that
 * start times come before end times.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.client.common.net.RequestBean;

/**
 * 类描述：提交网点信息请求
 *
 */

public  class RegisterBranch3ReqReq extends RequestBean<RegisterBranch3ReqReq.Request> {

    /**
     * Payload type for RequestBean; it is static, so it is built without a RegisterBranch3ReqReq
     * instance.
     */
    public static class Request {
        private String address;//详细地址
        /**
         * Branch name as text, while the IDs below identify the region the branch is in.
         */
        private String agentName;//网点名称
        private String agentType;//网点类型
        /**
         * Opening hours travel as separate end and start strings, unlike the single businessTime
         * string in LoginRes's DataBean.
         */
        private String businessTimeEnd;//营业结束时间
        private String businessTimeStart;//营业开始时间
        /**
         * city, county and province take IDs, not display names; no names for them are sent in
         * this request.
         */
        private String city;//城市id
        /**
         * Contact name and phone are separate from the agent's own name in userName.
         */
        private String contactName;//联系人
        private String contactPhone;//联系人电话
        private String county;//区县id
        /**
         * The ID card number and both photos match the fields in Register3Req; this class stores
         * them the same way, as plain strings.
         */
        private String idcard;//身份证号
        private String idcardNegPhoto;//身份证反面照
        private String idcardPosPhoto;//身份证正面照
        /**
         * Pickup hours are also split into end and start strings, and nothing here compares the
         * two.
         */
        private String pickTimeEnd;//揽件截止时间
        private String pickTimeStart;//揽件开始时间
        private String province;//省份id
        private String userId;//用户ID
        /**
         * Spelled userName here but username in Register3Req and LoginRes, so the property names
         * differ between these classes.
         */
        private String userName;//代理人姓名

        public String getAddress() {
            return address;
        }

        public String getAgentName() {
            return agentName;
        }

        public String getAgentType() {
            return agentType;
        }

        public String getBusinessTimeEnd() {
            return businessTimeEnd;
        }

        public String getBusinessTimeStart() {
            return businessTimeStart;
        }

        public String getCity() {
            return city;
        }

        public String getContactName() {
            return contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getCounty() {
            return county;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getIdcardNegPhoto() {
            return idcardNegPhoto;
        }

        public String getIdcardPosPhoto() {
            return idcardPosPhoto;
        }

        public String getPickTimeEnd() {
            return pickTimeEnd;
        }

        public String getPickTimeStart() {
            return pickTimeStart;
        }

        public String getProvince() {
            return province;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        /**
         * Setters only assign, with no trimming or null checks, so an empty or null value is kept
         * as given.
         */
        public void setAddress(String address) {
            this.address = address;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public void setAgentType(String agentType) {
            this.agentType = agentType;
        }

        public void setBusinessTimeEnd(String businessTimeEnd) {
            this.businessTimeEnd = businessTimeEnd;
        }

        public void setBusinessTimeStart(String businessTimeStart) {
            this.businessTimeStart = businessTimeStart;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public void setIdcardNegPhoto(String idcardNegPhoto) {
            this.idcardNegPhoto = idcardNegPhoto;
        }

        public void setIdcardPosPhoto(String idcardPosPhoto) {
            this.idcardPosPhoto = idcardPosPhoto;
        }

        public void setPickTimeEnd(String pickTimeEnd) {
            this.pickTimeEnd = pickTimeEnd;
        }

        public void setPickTimeStart(String pickTimeStart) {
            this.pickTimeStart = pickTimeStart;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
