/*
 * Holds a status string, a message string and a DataBean payload made of scalar fields, a
 * ShareBean, a list of strings and a list of ServiceListBean records. All members are plain
 * getters and setters that store and return values as given, with no validation, conversion or
 * copying. Reference fields are null and int fields are 0 until set, so readers must null-check
 * data, share and both lists before use. Identifiers, flags, prices and times are all kept as
 * Strings, so any parsing or comparison is left to the caller.
 */
package com.star.client.home.net;

import java.util.List;

public class GetStoreInfoResp {


    /**
     * Null until setData is called. Every read through getData() must allow for that.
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
     * Static nested, so it can be created on its own.
     */
    public static class DataBean {

        private String accid;
        private String address;
        private String background_image;
        /**
         * collect_count is an int and reads 0 both when unset and when the value really is zero.
         */
        private int collect_count;
        private String introduction;
        /**
         * is_collect is a String flag. No boolean conversion happens here.
         */
        private String is_collect;
        private String logo;
        private String openfire_id;
        private String phone;
        private String scope;
        /**
         * share is a separate nested object and can be null while the rest of the payload is
         * filled.
         */
        private ShareBean share;
        /**
         * star is kept as a String, so any numeric use needs parsing by the caller.
         */
        private String star;
        private String store_id;
        private String store_name;
        private int store_order_count;
        /**
         * Here desc_image_list is a List of strings. Each entry is kept as given.
         */
        private List<String> desc_image_list;
        /**
         * service_list holds full ServiceListBean records, each carrying its own store_id.
         */
        private List<ServiceListBean> service_list;

        public String getAccid() {
            return accid;
        }

        public String getAddress() {
            return address;
        }

        public String getBackground_image() {
            return background_image;
        }

        public int getCollect_count() {
            return collect_count;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getIs_collect() {
            return is_collect;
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

        public String getScope() {
            return scope;
        }

        public ShareBean getShare() {
            return share;
        }

        public String getStar() {
            return star;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public int getStore_order_count() {
            return store_order_count;
        }

        /**
         * Returns the stored list itself. Changes made through it show up in this object.
         */
        public List<String> getDesc_image_list() {
            return desc_image_list;
        }

        public List<ServiceListBean> getService_list() {
            return service_list;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setBackground_image(String background_image) {
            this.background_image = background_image;
        }

        public void setCollect_count(int collect_count) {
            this.collect_count = collect_count;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setIs_collect(String is_collect) {
            this.is_collect = is_collect;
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

        public void setScope(String scope) {
            this.scope = scope;
        }

        public void setShare(ShareBean share) {
            this.share = share;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public void setStore_order_count(int store_order_count) {
            this.store_order_count = store_order_count;
        }

        public void setDesc_image_list(List<String> desc_image_list) {
            this.desc_image_list = desc_image_list;
        }

        public void setService_list(List<ServiceListBean> service_list) {
            this.service_list = service_list;
        }

        /**
         * ShareBean has its own store_id field, which is independent of DataBean.store_id. Nothing
         * keeps the two equal.
         */
        public static class ShareBean {

            private String share_image;
            private String share_title;
            private String share_type;
            private String share_url;
            private String store_id;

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

            public String getStore_id() {
                return store_id;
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

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }
        }

        /**
         * ServiceListBean is distinct from GetHomePageStoreResp's ServiceListBean, even though the
         * simple names match. Code referring to it must use the full nested name or the right
         * import.
         */
        public static class ServiceListBean {

            private String audit_pass;
            /**
             * create_time is a String with no date parsing, so sorting it as text orders
             * characters, not times.
             */
            private String create_time;
            private String image;
            private String image_type;
            /**
             * The is_* and audit_pass fields are String flags and are stored exactly as received.
             */
            private String is_ask_service;
            private String is_warrant;
            private String keywords;
            private String label_lv1;
            private String label_lv2;
            /**
             * order_count is an int, while price beside it is a String, so the two need different
             * handling in arithmetic.
             */
            private int order_count;
            private String price;
            private String service_advantage;
            private String service_banner;
            private String service_detail_image;
            private String service_id;
            private String service_name;
            /**
             * state is a raw int code. No meaning is mapped to its values here, and unset it reads
             * 0.
             */
            private int state;
            /**
             * store_id is repeated on each service record, separately from the enclosing
             * DataBean's store_id.
             */
            private String store_id;

            public String getAudit_pass() {
                return audit_pass;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getImage() {
                return image;
            }

            public String getImage_type() {
                return image_type;
            }

            public String getIs_ask_service() {
                return is_ask_service;
            }

            public String getIs_warrant() {
                return is_warrant;
            }

            public String getKeywords() {
                return keywords;
            }

            public String getLabel_lv1() {
                return label_lv1;
            }

            public String getLabel_lv2() {
                return label_lv2;
            }

            public int getOrder_count() {
                return order_count;
            }

            public String getPrice() {
                return price;
            }

            public String getService_advantage() {
                return service_advantage;
            }

            public String getService_banner() {
                return service_banner;
            }

            public String getService_detail_image() {
                return service_detail_image;
            }

            public String getService_id() {
                return service_id;
            }

            public String getService_name() {
                return service_name;
            }

            public int getState() {
                return state;
            }

            public String getStore_id() {
                return store_id;
            }

            public void setAudit_pass(String audit_pass) {
                this.audit_pass = audit_pass;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setImage_type(String image_type) {
                this.image_type = image_type;
            }

            public void setIs_ask_service(String is_ask_service) {
                this.is_ask_service = is_ask_service;
            }

            public void setIs_warrant(String is_warrant) {
                this.is_warrant = is_warrant;
            }

            public void setKeywords(String keywords) {
                this.keywords = keywords;
            }

            public void setLabel_lv1(String label_lv1) {
                this.label_lv1 = label_lv1;
            }

            public void setLabel_lv2(String label_lv2) {
                this.label_lv2 = label_lv2;
            }

            public void setOrder_count(int order_count) {
                this.order_count = order_count;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setService_advantage(String service_advantage) {
                this.service_advantage = service_advantage;
            }

            public void setService_banner(String service_banner) {
                this.service_banner = service_banner;
            }

            public void setService_detail_image(String service_detail_image) {
                this.service_detail_image = service_detail_image;
            }

            public void setService_id(String service_id) {
                this.service_id = service_id;
            }

            public void setService_name(String service_name) {
                this.service_name = service_name;
            }

            public void setState(int state) {
                this.state = state;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }
        }


    }
}
