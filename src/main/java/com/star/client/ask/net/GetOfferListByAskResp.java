/*
 * Holds the reply for all offers on one inquiry: status and message wrap a DataBean with the
 * offers' average price, their count and a list of ListBean rows. Gson fills every level by field
 * name, and each row repeats a subset of the offer detail fields plus three flags marking it as
 * cheapest, earliest or nearest. None of these classes implement Serializable, unlike the offer
 * detail reply.
 */
package com.star.client.ask.net;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取询盘报价列表  响应 询盘
 */
public class GetOfferListByAskResp {
    /**
     * Null when the JSON carries no data object, so callers must check it before reading the list
     * or totals.
     */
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

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class DataBean {
        /**
         * Taken from the server as sent; nothing here recomputes it from the list.
         */
        private double avgPrice; //平均价格
        /**
         * Set separately from list, so it need not equal list.size(); use the list's own size when
         * iterating.
         */
        private int count; //报价总数
        /**
         * Null if the JSON has no list key; an empty JSON array gives an empty list instead.
         */
        private List<ListBean> list;

        public double getAvgPrice() {
            return avgPrice;
        }

        public int getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setAvgPrice(double avgPrice) {
            this.avgPrice = avgPrice;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String delivery_time;
            private double distance;
            /**
             * Maps the JSON key "float", which cannot be a Java field name, onto floatX.
             */
            @SerializedName("float")
            private String floatX;  //浮动
            /**
             * These three flags are Strings, not booleans, so callers compare their text; no value
             * is interpreted here.
             */
            private String is_cheapest; //是否最便宜
            private String is_earliest; //是否最早
            private String is_nearest; //是否最近
            private String name;
            /**
             * Links a row to the offer detail reply, which has an offer_id field of its own.
             */
            private String offer_id;
            private String pay_type;
            /**
             * Distance and price default to 0.0 when missing from the JSON.
             */
            private double price;
            private String store_name;

            public String getDelivery_time() {
                return delivery_time;
            }

            public double getDistance() {
                return distance;
            }

            public String getFloatX() {
                return floatX;
            }

            public String getIs_cheapest() {
                return is_cheapest;
            }

            public String getIs_earliest() {
                return is_earliest;
            }

            public String getIs_nearest() {
                return is_nearest;
            }

            public String getName() {
                return name;
            }

            public String getOffer_id() {
                return offer_id;
            }

            public String getPay_type() {
                return pay_type;
            }

            public double getPrice() {
                return price;
            }

            public String getStore_name() {
                return store_name;
            }

            public void setDelivery_time(String delivery_time) {
                this.delivery_time = delivery_time;
            }

            public void setDistance(double distance) {
                this.distance = distance;
            }

            public void setFloatX(String floatX) {
                this.floatX = floatX;
            }

            public void setIs_cheapest(String is_cheapest) {
                this.is_cheapest = is_cheapest;
            }

            public void setIs_earliest(String is_earliest) {
                this.is_earliest = is_earliest;
            }

            public void setIs_nearest(String is_nearest) {
                this.is_nearest = is_nearest;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOffer_id(String offer_id) {
                this.offer_id = offer_id;
            }

            public void setPay_type(String pay_type) {
                this.pay_type = pay_type;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }
        }
    }
}
