/*
 * Models a response made of a message, a status and a data block holding a list of entries, each
 * entry with text, store, user and image fields. Every class here implements Serializable, so the
 * whole tree can go through Java serialization, which also needs the list objects placed in it to
 * be serializable.
 */
package com.star.client.mine.net;

import java.io.Serializable;
import java.util.List;

public class GetRanInfoResp implements Serializable {
    private DataBean data;
    private String message;
    /**
     * Kept as a string, so any check on it has to compare text rather than numbers.
     */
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

    public static class DataBean implements Serializable {
        /**
         * Null until set; the getter hands back this same list object, so changes made through it
         * show up here.
         */
        private List<RanListBean> ranList;

        public List<RanListBean> getRanList() {
            return ranList;
        }

        public void setRanList(List<RanListBean> ranList) {
            this.ranList = ranList;
        }

        /**
         * Nested inside DataBean, so code outside names it as GetRanInfoResp.DataBean.RanListBean.
         */
        public static class RanListBean implements Serializable {
            private String content;
            private String ran_id;
            private String head_image;
            private String im_code;
            private String store_name;
            /**
             * Stored as a string rather than a boolean, so its meaning rests on whatever text
             * values the data carries.
             */
            private String is_collect;
            /**
             * Set independently of imageList; nothing here keeps this count equal to the list's
             * size, and it is 0 when never set.
             */
            private int imageCount;
            private String user_name;
            private List<String> imageList;

            public String getContent() {
                return content;
            }

            public String getRan_id() {
                return ran_id;
            }

            public String getHead_image() {
                return head_image;
            }

            public String getIm_code() {
                return im_code;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getIs_collect() {
                return is_collect;
            }

            public int getImageCount() {
                return imageCount;
            }

            public String getUser_name() {
                return user_name;
            }

            public List<String> getImageList() {
                return imageList;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setRan_id(String ran_id) {
                this.ran_id = ran_id;
            }

            public void setHead_image(String head_image) {
                this.head_image = head_image;
            }

            public void setIm_code(String im_code) {
                this.im_code = im_code;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            public void setIs_collect(String is_collect) {
                this.is_collect = is_collect;
            }

            public void setImageCount(int imageCount) {
                this.imageCount = imageCount;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public void setImageList(List<String> imageList) {
                this.imageList = imageList;
            }
        }
    }
}
