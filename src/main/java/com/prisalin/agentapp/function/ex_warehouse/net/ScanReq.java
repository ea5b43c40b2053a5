/*
 * Scan request body built in one constructor call from agentId, userId, state, accountPhone and a
 * list of SignScanInfo items. The constructor also reads the current user from UserManager and
 * copies the user's type into utype only when it is not blank. Setters can change any field
 * afterwards, including utype.
 */
package com.prisalin.agentapp.function.ex_warehouse.net;

import app.model.UserInfo;
import app.support.UserManager;
import agent.util.StringUtils;

import com.star.client.common.net.RequestBean;
import com.prisalin.agentapp.function.ex_warehouse.bean.SignScanInfo;

import java.util.List;

/**
 * 扫描请求
 */
public class ScanReq extends RequestBean<ScanReq.ScanRequest> {

    public static class ScanRequest {


        private String agentId;
        private String state;
        /**
         * Stays null when the current user's type is null or blank, so that case sends no user
         * type.
         */
        private String utype;
        private String userId;
        private List<SignScanInfo> items;
        private String accountPhone;

        /**
         * The argument order (agentId, userId, state, accountPhone, items) differs from the field
         * order. The user returned by UserManager.getUserInfo() must not be null, because its type
         * is read below.
         */
        public ScanRequest(String agentId, String userId, String state, String accountPhone, List<SignScanInfo> items) {
            UserInfo mUser = UserManager.getUserInfo();

            this.agentId = agentId;
            this.state = state;
            this.userId = userId;
            this.items = items;
            this.accountPhone = accountPhone;

            // 当前用户有类型时才带上
            if (!StringUtils.isBlank(mUser.type)) {
                this.utype = mUser.type;
            }

        }

        public String getAccountPhone() {
            return accountPhone;
        }

        public String getAgentId() {
            return agentId;
        }

        public List<SignScanInfo> getItems() {
            return items;
        }

        public String getState() {
            return state;
        }

        public String getUserId() {
            return userId;
        }

        public String getUtype() {
            return utype;
        }

        public void setAccountPhone(String accountPhone) {
            this.accountPhone = accountPhone;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setItems(List<SignScanInfo> items) {
            this.items = items;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUtype(String utype) {
            this.utype = utype;
        }
    }


}
