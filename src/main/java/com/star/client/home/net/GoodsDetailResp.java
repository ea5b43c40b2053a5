/*
 * Holds a status string, a message string and a large flat DataBean. Besides scalar fields,
 * DataBean carries a ShareBean, a single TopEvaluateBean and two lists of strings. Every member is
 * a plain getter or setter with no validation, copying or conversion, so values leave exactly as
 * they were stored. Most values are Strings, including coordinates, price and flags, and a few
 * counters and the score are numeric. Reference fields stay null until set, so each nested object
 * must be null-checked before it is dereferenced.
 */
package com.star.client.home.net;

import java.util.List;

public class GoodsDetailResp {

    /**
     * Null until setData is called.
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

    /**
     * Static nested and flat, with no grouping beyond the two nested bean types.
     */
    public static class DataBean {

        private String accid;
        private String address;
        private String bank;
        private String bank_account;
        private String characteristic;
        private String contacts;
        private String create_time;
        /**
         * desc_image_list is a single String here, unlike banner_list and image_list below, so
         * callers receive it as one unsplit value.
         */
        private String desc_image_list;
        private String im_code;
        /**
         * The is_* fields are String flags. Nothing here converts them to booleans or limits their
         * values.
         */
        private String is_auth;
        private String is_collect;
        private String is_credit;
        private String is_del;
        private String is_recom;
        private String is_save;
        private String is_warrant;
        private String label_lv1;
        private String label_lv2;
        /**
         * lat and lng are Strings. Turning them into numbers takes Double.parseDouble, which
         * throws NullPointerException on null and NumberFormatException on non-numeric text.
         */
        private String lat;
        private String lng;
        private String logo;
        private String openfire_id;
        private String phone;
        /**
         * price stays a String and is never parsed here.
         */
        private String price;
        private String service_advantage;
        private String service_id;
        private String service_name;
        /**
         * This ShareBean is a different class from GetStoreInfoResp's ShareBean. It is keyed by
         * service_id and adds share_desc.
         */
        private ShareBean share;
        private String store_id;
        private String store_name;
        /**
         * Holds one evaluation, not a list, and stays null when never set.
         */
        private TopEvaluateBean top_evaluate;
        private String user_id;
        /**
         * The counts are plain ints that default to 0. evaluate_count is not tied to whether
         * top_evaluate is present.
         */
        private int collect_count;
        private int evaluate_count;
        /**
         * Both lists are stored and returned by reference.
         */
        private List<String> banner_list;
        private List<String> image_list;

        public String getAccid() {
            return accid;
        }

        public String getAddress() {
            return address;
        }

        public String getBank() {
            return bank;
        }

        public String getBank_account() {
            return bank_account;
        }

        public String getCharacteristic() {
            return characteristic;
        }

        public String getContacts() {
            return contacts;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getDesc_image_list() {
            return desc_image_list;
        }

        public String getIm_code() {
            return im_code;
        }

        public String getIs_auth() {
            return is_auth;
        }

        public String getIs_collect() {
            return is_collect;
        }

        public String getIs_credit() {
            return is_credit;
        }

        public String getIs_del() {
            return is_del;
        }

        public String getIs_recom() {
            return is_recom;
        }

        public String getIs_save() {
            return is_save;
        }

        public String getIs_warrant() {
            return is_warrant;
        }

        public String getLabel_lv1() {
            return label_lv1;
        }

        public String getLabel_lv2() {
            return label_lv2;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getLogo() {
            return logo;
        }

        public String getOpenfire_id() {
            return openfire_id;
        }

        public String getPhone() {
            return phone;
        }

        public String getPrice() {
            return price;
        }

        public String getService_advantage() {
            return service_advantage;
        }

        public String getService_id() {
            return service_id;
        }

        public String getService_name() {
            return service_name;
        }

        public ShareBean getShare() {
            return share;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public TopEvaluateBean getTop_evaluate() {
            return top_evaluate;
        }

        public String getUser_id() {
            return user_id;
        }

        public int getCollect_count() {
            return collect_count;
        }

        public int getEvaluate_count() {
            return evaluate_count;
        }

        public List<String> getBanner_list() {
            return banner_list;
        }

        public List<String> getImage_list() {
            return image_list;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public void setBank_account(String bank_account) {
            this.bank_account = bank_account;
        }

        public void setCharacteristic(String characteristic) {
            this.characteristic = characteristic;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setDesc_image_list(String desc_image_list) {
            this.desc_image_list = desc_image_list;
        }

        public void setIm_code(String im_code) {
            this.im_code = im_code;
        }

        public void setIs_auth(String is_auth) {
            this.is_auth = is_auth;
        }

        public void setIs_collect(String is_collect) {
            this.is_collect = is_collect;
        }

        public void setIs_credit(String is_credit) {
            this.is_credit = is_credit;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public void setIs_recom(String is_recom) {
            this.is_recom = is_recom;
        }

        public void setIs_save(String is_save) {
            this.is_save = is_save;
        }

        public void setIs_warrant(String is_warrant) {
            this.is_warrant = is_warrant;
        }

        public void setLabel_lv1(String label_lv1) {
            this.label_lv1 = label_lv1;
        }

        public void setLabel_lv2(String label_lv2) {
            this.label_lv2 = label_lv2;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setOpenfire_id(String openfire_id) {
            this.openfire_id = openfire_id;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setService_advantage(String service_advantage) {
            this.service_advantage = service_advantage;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        public void setShare(ShareBean share) {
            this.share = share;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public void setTop_evaluate(TopEvaluateBean top_evaluate) {
            this.top_evaluate = top_evaluate;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setCollect_count(int collect_count) {
            this.collect_count = collect_count;
        }

        public void setEvaluate_count(int evaluate_count) {
            this.evaluate_count = evaluate_count;
        }

        public void setBanner_list(List<String> banner_list) {
            this.banner_list = banner_list;
        }

        public void setImage_list(List<String> image_list) {
            this.image_list = image_list;
        }

        /**
         * Six String fields with plain accessors.
         */
        public static class ShareBean {

            private String service_id;
            /**
             * share_desc exists only in this ShareBean, not in GetStoreInfoResp's.
             */
            private String share_desc;
            private String share_image;
            private String share_title;
            private String share_type;
            private String share_url;

            public String getService_id() {
                return service_id;
            }

            public String getShare_desc() {
                return share_desc;
            }

            public String getShare_image() {
                return share_image;
            }

            public String getShare_title() {
                return share_title;
            }

            public String getShare_type() {
                return share_type;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setService_id(String service_id) {
                this.service_id = service_id;
            }

            public void setShare_desc(String share_desc) {
                this.share_desc = share_desc;
            }

            public void setShare_image(String share_image) {
                this.share_image = share_image;
            }

            public void setShare_title(String share_title) {
                this.share_title = share_title;
            }

            public void setShare_type(String share_type) {
                this.share_type = share_type;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }
        }

        /**
         * A single evaluation record with mixed field types.
         */
        public static class TopEvaluateBean {

            /**
             * create_time is a String, so any date handling is the caller's.
             */
            private String create_time;
            private String evaluate_content;
            /**
             * evaluate_id is an int, while the other identifiers in this file are Strings.
             */
            private int evaluate_id;
            private String head_image;
            private String phone;
            /**
             * score is a double with no range check. Any value, including negatives, is stored as
             * given.
             */
            private double score;

            public String getCreate_time() {
                return create_time;
            }

            public String getEvaluate_content() {
                return evaluate_content;
            }

            public int getEvaluate_id() {
                return evaluate_id;
            }

            public String getHead_image() {
                return head_image;
            }

            public String getPhone() {
                return phone;
            }

            public double getScore() {
                return score;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setEvaluate_content(String evaluate_content) {
                this.evaluate_content = evaluate_content;
            }

            public void setEvaluate_id(int evaluate_id) {
                this.evaluate_id = evaluate_id;
            }

            public void setHead_image(String head_image) {
                this.head_image = head_image;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setScore(double score) {
                this.score = score;
            }
        }
    }
}
