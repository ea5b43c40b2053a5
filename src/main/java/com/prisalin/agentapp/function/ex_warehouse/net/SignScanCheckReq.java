/*
 * Request body for the check run before a sign scan, holding agentId, company and shipId.
 * ManualExWarehouseActivity's checkTask is typed over this request, and only a passing reply to
 * that task leads to the sign request.
 */
package com.prisalin.agentapp.function.ex_warehouse.net;

import com.star.client.common.net.RequestBean;

/**
 * 签收扫描之前请求，判断当前运单是否有权限操作
 */
public class SignScanCheckReq extends RequestBean<SignScanCheckReq.Request> {

    /**
     * Plain holder with no validation, so any field left unset stays null.
     */
    public static class Request {
        private String agentId;//  机构ID
        private String company;// 运单公司
        private String shipId;// 运单号

        public String getAgentId() {
            return agentId;
        }

        public String getCompany() {
            return company;
        }

        public String getShipId() {
            return shipId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setShipId(String shipId) {
            this.shipId = shipId;
        }
    }
}
