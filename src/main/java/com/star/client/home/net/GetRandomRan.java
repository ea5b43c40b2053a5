/*
 * Holds a status string, a message string and a DataBean whose only content is a list of
 * RanListBean records, each with text fields, an image count and a list of image strings. All
 * three levels implement Serializable, so a whole instance can be written to and read back from a
 * Java object stream. There is no logic beyond plain getters and setters that store and return
 * references as given.
 */
package com.star.client.home.net;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared. The default one is computed from the class structure, so adding
 * or removing fields makes earlier serialized forms fail with InvalidClassException.
 */
public class GetRandomRan implements Serializable{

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

    /**
     * The nested classes must be Serializable too, because serializing the outer object also
     * serializes data. Without this, writing an instance would throw NotSerializableException.
     */
    public static class DataBean implements Serializable{
        /**
         * Declared as the List interface, which is not itself Serializable. Writing succeeds only
         * if the list actually stored is a serializable implementation such as ArrayList.
         */
        private List<RanListBean> ranList;

        public List<RanListBean> getRanList() {
            return ranList;
        }

        public void setRanList(List<RanListBean> ranList) {
            this.ranList = ranList;
        }

        public static class RanListBean implements Serializable {

            private String content;
            private String head_image;
            private String im_code;
            /**
             * imageCount is stored separately. Nothing keeps it equal to imageList.size(), so the
             * two can disagree.
             */
            private int imageCount;
            /**
             * Stored and returned by reference, with no copy, and null until setImageList is
             * called.
             */
            private List<String> imageList;
            private String is_collect;
            private String ran_id;
            private String store_name;
            private String user_name;

            public String getContent() {
                return content;
            }

            public String getHead_image() {
                return head_image;
            }

            public String getIm_code() {
                return im_code;
            }

            public int getImageCount() {
                return imageCount;
            }

            public List<String> getImageList() {
                return imageList;
            }

            public String getIs_collect() {
                return is_collect;
            }

            public String getRan_id() {
                return ran_id;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setHead_image(String head_image) {
                this.head_image = head_image;
            }

            public void setIm_code(String im_code) {
                this.im_code = im_code;
            }

            public void setImageCount(int imageCount) {
                this.imageCount = imageCount;
            }

            public void setImageList(List<String> imageList) {
                this.imageList = imageList;
            }

            public void setIs_collect(String is_collect) {
                this.is_collect = is_collect;
            }

            public void setRan_id(String ran_id) {
                this.ran_id = ran_id;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }
        }
    }
}
