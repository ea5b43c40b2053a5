/*
 * Builds the body of the market.appMarket.getShopInfo request from an agent id, a user id and a
 * type string; the shop information screen passes "shop" as the type, and only the type can be
 * read back.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.client.common.net.RequestBean;

/**
 * Request of the action market.appMarket.getShopInfo.
 */
public class GetSettingReq extends RequestBean<GetSettingReq.Request> {

    public static class Request {

        private String agentId;
        private String userId;
        private String type;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
