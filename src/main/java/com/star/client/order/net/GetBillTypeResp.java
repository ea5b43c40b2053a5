package com.star.client.order.net;

import java.util.List;

/**
 * @description 发票类型 Resp
 * Status "10001" means success; data.list holds the bill (invoice) types a user can pick.
 */
public class GetBillTypeResp {
    private String message;
    private String status;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One bill type: bill_id is what an order line sends, bill_type the label shown.
         */
        public static class ListBean {
            private String bill_id;
            private String bill_type;

            public String getBill_id() {
                return bill_id;
            }

            public String getBill_type() {
                return bill_type;
            }
        }
    }
}
