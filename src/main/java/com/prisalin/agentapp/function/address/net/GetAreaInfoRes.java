/*
 * Carries the area-info reply: a result flag, a code, a remark, and data that maps string keys to
 * lists of strings. Response is a plain bean with one getter and one setter per field.
 */
package com.prisalin.agentapp.function.address.net;

import com.star.client.common.net.ResponseBean;

import java.util.HashMap;
import java.util.List;

public class GetAreaInfoRes extends ResponseBean<GetAreaInfoRes.Response> {

    public static class Response {

        private String code;
        /**
         * Maps each string key to a list of strings. It stays null until setData is called.
         */
        private HashMap<String,List<String>> data;
        private String remark;

        private boolean result;

        public String getCode() {
            return code;
        }

        public HashMap<String, List<String>> getData() {
            return data;
        }

        public String getRemark() {
            return remark;
        }

        public boolean isResult() {
            return result;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setData(HashMap<String, List<String>> data) {
            this.data = data;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }
}
