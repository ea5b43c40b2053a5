/*
 * Reply for the settings query. Response carries code, message and result, plus a DataBean holding
 * two reminder settings as strings. The data field is reached through getDataBean and setDataBean
 * rather than a getData pair, so code reading this reply must use those names.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.client.common.net.ResponseBean;

/**
 * 获取设置的返回实体类
 */
public class GetSettingRes extends ResponseBean<GetSettingRes.Response> {

    public static class Response {

        private int code;

        /**
         * The field type is the outer class's DataBean, not a nested type of Response.
         */
        private GetSettingRes.DataBean data;

        private String message;
        private boolean result;

        public int getCode() {
            return code;
        }

        public DataBean getDataBean() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setDataBean(GetSettingRes.DataBean data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

    }

    /**
     * DataBean is a non-static inner class of GetSettingRes. Creating one in code needs an
     * enclosing instance, written as outer.new DataBean(), and each instance keeps a reference to
     * that outer object.
     */
    public class DataBean {
        private String doorReminderSetting;
        private String firstReminderSetting;

        public String getDoorReminderSetting() {
            return doorReminderSetting;
        }

        public String getFirstReminderSetting() {
            return firstReminderSetting;
        }

        public void setDoorReminderSetting(String doorReminderSetting) {
            this.doorReminderSetting = doorReminderSetting;
        }

        public void setFirstReminderSetting(String firstReminderSetting) {
            this.firstReminderSetting = firstReminderSetting;
        }
    }
}
