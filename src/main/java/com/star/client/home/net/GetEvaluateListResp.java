/*
 * Models the reply listing a service's reviews: status and message report the outcome, and data
 * wraps a list of ListBean entries, one per review, each carrying the reviewer, score, text, time
 * and image addresses.
 */
package com.star.client.home.net;

import java.util.List;

/**
 * Reply to getEvaluateByService.do. Status "10001" means success; data.list holds the reviews.
 */
public class GetEvaluateListResp {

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
         * One review: the reviewer's name and avatar, the score (0-5), the text, the time and the
         * addresses of its images.
         */
        public static class ListBean {

            private String user_name;
            private String head_image;
            /**
             * A primitive double, so unlike the text fields it is never null and can hold a
             * fractional score such as 4.5.
             */
            private double score;
            private String evaluate_content;
            /**
             * Kept as text exactly as received; nothing here parses it into a time.
             */
            private String create_time;
            /**
             * One address per attached image, in the order the reply lists them.
             */
            private List<String> image;

            public String getUser_name() {
                return user_name;
            }

            public String getHead_image() {
                return head_image;
            }

            /**
             * The only setter in ListBean, so the avatar address can be replaced after the reply
             * is read.
             */
            public void setHead_image(String head_image) {
                this.head_image = head_image;
            }

            public double getScore() {
                return score;
            }

            public String getEvaluate_content() {
                return evaluate_content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public List<String> getImage() {
                return image;
            }
        }
    }
}
