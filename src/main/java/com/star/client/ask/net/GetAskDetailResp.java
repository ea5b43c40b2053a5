/*
 * Response carrying one inquiry's details: status and message give the outcome and data holds the
 * inquiry. Only data and data.name can be changed after parsing; every other field has a getter
 * only.
 */
package com.star.client.ask.net;

import java.util.List;

/**
 * 询价详情 响应
 * Status "10001" means success.
 */
public class GetAskDetailResp {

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
     * The inquiry: id, closing time, range in km (text), name, remarks and up to five image addresses.
     */
    public static class DataBean {

        private String ask_id;
        /**
         * imageList is returned as the held list, not a copy, and is null when never set, so
         * looping over it needs a null check.
         */
        private List<String> imageList;
        private String name;
        private String off_time;
        /**
         * rangekm is text, so any distance arithmetic needs it parsed first.
         */
        private String rangekm;
        private String remarks;

        public String getAsk_id() {
            return ask_id;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public String getName() {
            return name;
        }

        public String getOff_time() {
            return off_time;
        }

        public String getRangekm() {
            return rangekm;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
