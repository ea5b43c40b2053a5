package com.prisalin.agentapp.function.complaints.bean;

import com.google.gson.annotations.SerializedName;
import com.star.client.common.net.ResponseBean;

/**
 * Answer of the app server: body {result, code, message[, data]}.
 */
public class ComplaintsIncreaseRes extends ResponseBean<ComplaintsIncreaseRes.Response> {

    public static class Response {

        private boolean result;
        private int code;
        private String message;
        private DataBean data;

        public boolean isResult() {
            return result;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /** Complaint counts by state: "1" handled, "3" newly added. */
        public static class DataBean {

            @SerializedName("1")
            private int _$1;
            @SerializedName("3")
            private int _$3;

            public int get_$1() {
                return _$1;
            }

            public void set_$1(int _$1) {
                this._$1 = _$1;
            }

            public int get_$3() {
                return _$3;
            }

            public void set_$3(int _$3) {
                this._$3 = _$3;
            }
        }
    }
}
