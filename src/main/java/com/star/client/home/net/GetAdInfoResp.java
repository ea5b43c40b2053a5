package com.star.client.home.net;

import java.util.List;

/**
 * Home banner ads. Status "10001" means success.
 */
public class GetAdInfoResp {

    private DataBean data;
    private String message;
    private String status;

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The ads in display order.
     */
    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One banner: its image address and the store it opens (may be blank).
         */
        public static class ListBean {

            private String image;
            private String store_id;

            public String getImage() {
                return image;
            }

            public String getStore_id() {
                return store_id;
            }
        }
    }
}
