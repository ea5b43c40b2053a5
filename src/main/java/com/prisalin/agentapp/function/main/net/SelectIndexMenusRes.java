package com.prisalin.agentapp.function.main.net;

import com.star.client.common.net.ResponseBean;
import java.util.List;

/**
 * Answer of the app server: body {result, code, message[, data]}.
 */
public class SelectIndexMenusRes extends ResponseBean<SelectIndexMenusRes.Response> {

    /** data: the home menu codes (HomeMenu) the agent chose, in order. */
    public static class Response {

        private boolean result;
        private int code;
        private String message;
        private List<Integer> data;

        public boolean isResult() {
            return result;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public List<Integer> getData() {
            return data;
        }

        public void setData(List<Integer> data) {
            this.data = data;
        }
    }
}
