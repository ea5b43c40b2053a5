/*
 * Types the answer that lists problem types: a success flag, a code and a message, plus a list of
 * DataBean entries, each with an index, a code and a description.
 */
package com.prisalin.agentapp.function.synotia.net;

import com.star.client.common.net.ResponseBean;
import java.io.Serializable;
import java.util.List;

/**
 * Answer of the app server: body {result, code, message[, data]}.
 */
public class GetProblemTypeRes extends ResponseBean<GetProblemTypeRes.Response> {

    public static class Response {

        private boolean result;
        private int code;
        private String message;
        /**
         * This is a list, not a single object, and it is null unless set, so check it before
         * iterating.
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

        public static class DataBean implements Serializable {

            /**
             * Each entry's code is separate from the response's own status code. DataBean is
             * Serializable, so a single entry can be passed on with Java serialization.
             */
            private int idx;
            private int code;
            private String desc;

            public int getIdx() {
                return idx;
            }

            public int getCode() {
                return code;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
