package com.star.client.main.net;

import java.util.List;

/**
 * Reply to getNoticeList.do. Status "10001" means success; data.list holds the notices.
 */
public class GetNoticeListResp {

    private DataBean data;
    private String message;
    private String status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One notice: the phone of whoever took the order and when it was taken.
         */
        public static class ListBean {

            private String phone;
            private String over_time;

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getOver_time() {
                return over_time;
            }
        }
    }
}
