package com.star.client.home.net;

/**
 * Reply to collecting (or uncollecting) a store. Status "10001" means success.
 */
public class CollectStoreResp {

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

    /**
     * The store's state after the toggle: is_collect "1" collected, "0" not collected.
     */
    public static class DataBean {

        private String is_collect;

        public String getIs_collect() {
            return is_collect;
        }
    }
}
