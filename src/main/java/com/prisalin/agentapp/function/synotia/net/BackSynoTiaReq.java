/*
 * Holds the body of a batch return: one agent id and phone for the sender, plus a list of per-item
 * entries, each a DataBean naming a shipment and its company. SynoTiaManager.allBackSynoTia fills
 * the outer fields from the logged-in user and places the caller's list into ships as given.
 */
package com.prisalin.agentapp.function.synotia.net;

import com.star.client.common.net.RequestBean;

import java.util.List;

/**
 * Body for the batch return call; SynoTiaManager.allBackSynoTia sends it as the data
 * of a RequestBean with action "market.appMarket.backShipUnified".
 */
public class BackSynoTiaReq extends RequestBean<BackSynoTiaReq.Request> {

    /**
     * Outer body, with every field a String. setShips stores the list reference without copying,
     * so the request and the caller share one list object.
     */
    public static class Request {

        private String agentId;
        private String phone;
        /**
         * May be null or empty, because allBackSynoTia passes its argument through without a
         * check.
         */
        private List<DataBean> ships;

        public String getAgentId() {
            return agentId;
        }

        public String getPhone() {
            return phone;
        }

        public List<DataBean> getShips() {
            return ships;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setShips(List<DataBean> ships) {
            this.ships = ships;
        }

        /**
         * One item in ships. The item's own agentId is not filled by allBackSynoTia, unlike the
         * outer agentId, so setting it is left to whoever builds the list.
         */
        public static class DataBean {

            private String agentId;
            /**
             * The ids and codes are Strings here, whereas GetProblemDetailRes and QueryProblemRes
             * read badTypeCode and badTypeId as ints.
             */
            private String badTypeCode;
            private String badTypeId;
            private String company;
            private String remark;
            private String shipId;

            public String getAgentId() {
                return agentId;
            }

            public String getBadTypeCode() {
                return badTypeCode;
            }

            public String getBadTypeId() {
                return badTypeId;
            }

            public String getCompany() {
                return company;
            }

            public String getRemark() {
                return remark;
            }

            public String getShipId() {
                return shipId;
            }

            public void setAgentId(String agentId) {
                this.agentId = agentId;
            }

            public void setBadTypeCode(String badTypeCode) {
                this.badTypeCode = badTypeCode;
            }

            public void setBadTypeId(String badTypeId) {
                this.badTypeId = badTypeId;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }
        }
    }
}
