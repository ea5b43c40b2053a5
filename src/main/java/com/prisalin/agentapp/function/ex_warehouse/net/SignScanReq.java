package com.prisalin.agentapp.function.ex_warehouse.net;

import com.star.client.common.net.RequestBean;
import java.util.List;

/**
 * Request of the action market.appMarket.signShip.
 */
public class SignScanReq extends RequestBean<SignScanReq.Request> {

    public static class Request {

        private List<ItemsBean> items;
        private MyAgentInfoBean myAgentInfo;

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public void setMyAgentInfo(MyAgentInfoBean myAgentInfo) {
            this.myAgentInfo = myAgentInfo;
        }

        public static class ItemsBean {

            private String company;
            private String shipId;
            private String pickCode;
            private String recePhone;

            public void setCompany(String company) {
                this.company = company;
            }

            public String getShipId() {
                return shipId;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }

            public String getPickCode() {
                return pickCode;
            }

            public void setPickCode(String pickCode) {
                this.pickCode = pickCode;
            }

            public String getRecePhone() {
                return recePhone;
            }

            public void setRecePhone(String recePhone) {
                this.recePhone = recePhone;
            }
        }

        public static class MyAgentInfoBean {

            private String agentId;
            private String agentName;
            private String agentPhone;
            private String agentAddress;
            private String accountPhone;
            private String userId;
            private String kdyId;
            private String source;

            public void setAgentId(String agentId) {
                this.agentId = agentId;
            }

            public void setAgentName(String agentName) {
                this.agentName = agentName;
            }

            public void setAgentPhone(String agentPhone) {
                this.agentPhone = agentPhone;
            }

            public void setAgentAddress(String agentAddress) {
                this.agentAddress = agentAddress;
            }

            public void setAccountPhone(String accountPhone) {
                this.accountPhone = accountPhone;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setKdyId(String kdyId) {
                this.kdyId = kdyId;
            }

            public void setSource(String source) {
                this.source = source;
            }
        }
    }
}
