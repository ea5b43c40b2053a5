/*
 * Holds the server's answer to a head icon change: the shared result, code and message fields plus
 * a data block with the icon address. data stays null until it is set, so getData() is checked
 * before getHeadIcon() is called.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.client.common.net.ResponseBean;

/**
 * Answer of the action market.appMarket.editHeadIcon: body {result, code, message[, data]}.
 */
public class AccountPictureRes extends ResponseBean<AccountPictureRes.Response> {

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

        /**
         * Wraps the single headIcon value the server returns for the changed icon.
         */
        public static class DataBean {

            private String headIcon;

            public String getHeadIcon() {
                return headIcon;
            }
        }
    }
}
