/*
 * Request for submitting evaluations: the user id and token plus a list of per-service ratings.
 * The list is sent as a single String, and the nested EvaluateBean describes the shape of each
 * entry (store, order, service, score, image and content), so entries must be encoded into that
 * string by the caller.
 */
package com.star.client.order.net;

public class EvaluateReq {
    /**
     * user_id : 用户id
     * token : token
     * list : [{"store_id":"门店id","order_id":"订单id","service_id":"服务id","score":"评分","image":"评价图片","evaluate_content":"评价内容"}]
     */

    private String user_id;
    private String token;
    /**
     * Documented as a JSON array of evaluation objects but typed String; setList stores the text
     * exactly as given.
     */
    private String list;

    public String getList() {
        return list;
    }

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setList(String list) {
        this.list = list;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * One rating for one service of one order; score is a String, so a rating of 5 is held as "5".
     */
    public static class EvaluateBean {
        /**
         * store_id : 门店id
         * order_id : 订单id
         * service_id : 服务id
         * score : 评分
         * image : 评价图片
         * evaluate_content : 评价内容
         */

        private String store_id;
        private String order_id;
        private String service_id;
        private String score;
        /**
         * A single String, so each entry holds one image value.
         */
        private String image;
        private String evaluate_content;

        public String getEvaluate_content() {
            return evaluate_content;
        }

        public String getImage() {
            return image;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getScore() {
            return score;
        }

        public String getService_id() {
            return service_id;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setEvaluate_content(String evaluate_content) {
            this.evaluate_content = evaluate_content;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }
    }
}
