/*
 * Defines the request payload for looking up a phone number and name: an agent ID, a shipment ID,
 * a company and a voice-playback flag, wrapped in RequestBean.
 */
package com.prisalin.agentapp.function.in_warehouse.net;

import com.star.client.common.net.RequestBean;

/**
 * 功能：获取电话号码（包括姓名）
 */

public class GetPhoneAndNameReq extends RequestBean<GetPhoneAndNameReq.Request> {
    public static class Request {

        private String agentId;
        private String shipId;
        private String company;
        /**
         * The accessors are named isPlayVoice and setPlayVoice, so bean introspection sees a
         * property called playVoice while the field itself is isPlayVoice; which name is
         * serialized depends on the serializer used by RequestBean.
         */
        private boolean isPlayVoice;

        public String getAgentId() {
            return agentId;
        }

        public String getCompany() {
            return company;
        }

        public String getShipId() {
            return shipId;
        }

        public boolean isPlayVoice() {
            return isPlayVoice;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setPlayVoice(boolean playVoice) {
            isPlayVoice = playVoice;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }

    }
}
