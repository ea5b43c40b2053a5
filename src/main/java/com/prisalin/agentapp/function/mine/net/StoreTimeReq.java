/*
 * Request body for editing store details: agent name, address parts, contact phone, head icon, and
 * business and pick-up hours. setStoreBusinessTime posts it under the editAgentInfo action. Three
 * constructors cover different subsets of fields. The manager uses the empty one and then sets all
 * twelve fields through setters. Any field a caller leaves unset stays null.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.client.common.net.RequestBean;

/**
 * 设置营业与揽件时间
 */
public class StoreTimeReq extends RequestBean<StoreTimeReq.StoreTimeRequest> {

    /**
     * All twelve fields are Strings with no format or range checks. Whether a start time precedes
     * its end, or a phone number is valid, is up to the caller.
     */
    public static class StoreTimeRequest {

        /**
         * Name, address, phone and icon fields can only be filled by setters, because neither
         * argument-taking constructor accepts them.
         */
        private String agentName;
        private String province;
        private String city;
        private String county;
        private String address;
        private String contactPhone;
        private String headIcon;
        private String businessTimeStart;
        private String agentId;
        private String businessTimeEnd;
        private String pickTimeStart;
        private String pickTimeEnd;

        public String getAddress() {
            return address;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getAgentName() {
            return agentName;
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

        public String getContactPhone() {
            return contactPhone;
        }

        public String getCounty() {
            return county;
        }

        public String getHeadIcon() {
            return headIcon;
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

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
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

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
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

        /**
         * Five-argument form: agentId, then business start and end, then pick-up start and end.
         * Name, address, phone and icon stay null. The argument order differs from the field
         * order, so match by name when calling.
         */
        public StoreTimeRequest(String agentId, String businessTimeStart, String businessTimeEnd
                , String pickTimeStart, String pickTimeEnd) {
            this.agentId = agentId;
            this.businessTimeStart = businessTimeStart;
            this.businessTimeEnd = businessTimeEnd;
            this.pickTimeStart = pickTimeStart;
            this.pickTimeEnd = pickTimeEnd;
        }

        /**
         * Three-argument form: agentId plus the business hours only. Both pick-up times also stay
         * null alongside the address fields.
         */
        public StoreTimeRequest(String agentId, String businessTimeStart, String businessTimeEnd) {
            this.agentId = agentId;
            this.businessTimeStart = businessTimeStart;
            this.businessTimeEnd = businessTimeEnd;
        }

        /**
         * Empty form used by MineNetManager, which then fills every field through its setters.
         */
        public StoreTimeRequest() {
        }
    }
}
