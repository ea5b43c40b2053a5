package com.star.client.home.net;

import java.util.List;

/**
 * Reply to getCategory.do. Status "10001" means success; data holds the service's categories.
 */
public class GetCategoryResp {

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

        private List<CategoryListBean> categoryList;

        public List<CategoryListBean> getCategoryList() {
            return categoryList;
        }

        /**
         * One category of the service: its id, its name and its price as text ("45.00").
         */
        public static class CategoryListBean {

            private String service_type_id;
            private String name;
            private String price;

            public String getService_type_id() {
                return service_type_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
