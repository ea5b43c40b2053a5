/*
 * Typed body of the photo-rule answer; PhoneExWarehouseActivity reads getData() only when
 * isResult() is true, and otherwise keeps its own value.
 */
package com.prisalin.agentapp.function.phone_ex_warehouse.net;

import com.star.client.common.net.ResponseBean;

/**
 * Answer of isUploadSignPhoto: whether this agent's sign-outs need a photo (data true / false).
 */
public class IsUploadExWarehouseRes extends ResponseBean<IsUploadExWarehouseRes.Response> {

    public static class Response {

        private boolean result;
        private int code;
        private String message;
        /**
         * A primitive, so it reads false when not filled; with a true result, that turns photos
         * off.
         */
        private boolean data;

        public boolean isResult() {
            return result;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean getData() {
            return data;
        }

        public void setData(boolean data) {
            this.data = data;
        }
    }
}
