/*
 * Carries a request that changes waybill phone numbers or pick-up codes, or deletes waybills, for
 * one agent. The payload class ToPieceScanRequest holds the agent ID, a state string, a list of
 * company and shipment pairs, and an optional list of shipment IDs.
 */
package com.prisalin.agentapp.function.in_warehouse.net;

import com.star.client.common.net.RequestBean;

import java.util.List;

/**
 * 功能：运单修改（电话、取件码）或删除
 */

public class WaybillChangesReq extends RequestBean<WaybillChangesReq.ToPieceScanRequest> {
    /**
     * The only constructor takes three arguments, so this class has no no-argument constructor.
     */
    public static class ToPieceScanRequest {

        private String agentId;
        /**
         * The state string selects the kind of change; its values are not defined in this class.
         */
        private String state;
        /**
         * The field is named item while its accessors are getItems and setItems, so bean
         * introspection sees a property called items.
         */
        private List<ItemsBean> item;
        /**
         * Not set by the constructor and stays null unless setShipIds is called.
         */
        private List<String> shipIds;
        public ToPieceScanRequest(String agentId, String state,  List<ItemsBean> item) {
            this.agentId = agentId;
            this.state = state;
            this.item = item;
        }

        public String getAgentId() {
            return agentId;
        }

        public List<ItemsBean> getItems() {
            return item;
        }

        public List<String> getShipIds() {
            return shipIds;
        }

        public String getState() {
            return state;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setItems(List<ItemsBean> item) {
            this.item = item;
        }

        public void setShipIds(List<String> shipIds) {
            this.shipIds = shipIds;
        }

        public void setState(String state) {
            this.state = state;
        }

        /**
         * Identifies one waybill by company and shipment ID.
         */
        public static class ItemsBean {

            private String company;
            private String shipId;

            public String getCompany() {
                return company;
            }

            public String getShipId() {
                return shipId;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }
        }
    }
}
