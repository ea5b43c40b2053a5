/*
 * Scan request body that is filled only through setters; it has no constructor with arguments. It
 * carries agentId, userId, accountPhone, kdyId and a list of SignScanInfo items. Unlike ScanReq,
 * it has no state or utype and does not read the current user, so unset fields stay null.
 */
package com.prisalin.agentapp.function.ex_warehouse.net;

import com.star.client.common.net.RequestBean;
import com.prisalin.agentapp.function.ex_warehouse.bean.SignScanInfo;

import java.util.List;

public class ScanNewReq extends RequestBean<ScanNewReq.ScanRequest> {

    public static class ScanRequest {
        private String agentId;// 业务机构代码	当前工作人员对应机构的机构代码
        private String userId;// 工作人员Id
        private String accountPhone;// 操作人手机号码
        private String kdyId;
        /**
         * Kept as the list passed in; this class makes no copy and no size or null check.
         */
        private List<SignScanInfo> items;

        public String getAccountPhone() {
            return accountPhone;
        }

        public String getAgentId() {
            return agentId;
        }

        public List<SignScanInfo> getItems() {
            return items;
        }

        public String getKdyId() {
            return kdyId;
        }

        public String getUserId() {
            return userId;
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

        public void setKdyId(String kdyId) {
            this.kdyId = kdyId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }


}
