/*
 * Typed answer to the carousel load, shaped like ADInfoRes. It has result, code, message and a
 * list of DataBean slides, each with a title, an image and a source URL.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.client.common.net.ResponseBean;
import java.util.List;

/**
 * Answer of the app server: body {result, code, message[, data]}.
 */
public class CarouselRes extends ResponseBean<CarouselRes.Response> {

    public static class Response {

        private boolean result;
        private int code;
        private String message;
        /**
         * One entry per slide; it holds null until assigned, so check it before iterating.
         */
        private List<DataBean> data;

        public boolean isResult() {
            return result;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Only title has a setter; image and sourceUrl have no setter in this class.
         */
        public static class DataBean {

            private String title;
            private String image;
            private String sourceUrl;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImage() {
                return image;
            }

            public String getSourceUrl() {
                return sourceUrl;
            }
        }
    }
}
