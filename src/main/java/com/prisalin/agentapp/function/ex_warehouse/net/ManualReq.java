/*
 * Request body for entering a waybill by hand. It holds agentId, shipmentId, company and code as
 * strings. All four can be given at once through the constructor or changed later through setters.
 */
package com.prisalin.agentapp.function.ex_warehouse.net;

import com.star.client.common.net.RequestBean;

/**
 * 手动录单
 */

public class ManualReq extends RequestBean<ManualReq.ManualRequest> {

    public static class ManualRequest {
        private String agentId;// 工作人员信息	自己的机构信息
        private String shipmentId;// 运单号
        private String company;// 运单公司
        private String code;// 验证码


        /**
         * The only constructor, so every instance starts with all four values. The arguments are
         * all Strings in the order agentId, shipmentId, company, code, so the compiler will not
         * catch two swapped arguments.
         */
        public ManualRequest(String agentId, String shipmentId, String company,String code) {
            this.agentId = agentId;
            this.shipmentId = shipmentId;
            this.company = company;
            this.code = code;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getCode() {
            return code;
        }

        public String getCompany() {
            return company;
        }

        public String getShipmentId() {
            return shipmentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setShipmentId(String shipmentId) {
            this.shipmentId = shipmentId;
        }
    }


}
