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
        private List<DataBean> data;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean implements Serializable {

            private int idx;
            private int code;
            private String desc;

            public int getIdx() {
                return idx;
            }

            public void setIdx(int idx) {
                this.idx = idx;
            }

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }
    }
}
