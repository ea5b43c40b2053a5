package com.prisalin.agentapp.function.userlist.net;

import com.star.client.common.net.ResponseBean;
import com.prisalin.agentapp.function.userlist.bean.UserInfoBean;
import java.util.List;

/**
 * Answer of the app server: body {result, code, message[, data]}.
 */
public class UserListRes extends ResponseBean<UserListRes.Response> {

    public static class Response {

        private boolean result;
        private int code;
        private String message;
        private DataBean data;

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

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {

            private int total;
            private List<UserInfoBean> rows;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public List<UserInfoBean> getRows() {
                return rows;
            }

            public void setRows(List<UserInfoBean> rows) {
                this.rows = rows;
            }
        }
    }
}
