/*
 * Describes the request payload for binding a device to push messaging. The nested Request class
 * fills RequestBean's type parameter, so the base bean carries one Request as its body. Request is
 * a plain holder of eleven String fields with getters and setters and no checks, so any field
 * never set stays null.
 */
package com.prisalin.agentapp.function.push.net;

import com.star.client.common.net.RequestBean;

public class PushBindDeviceReq extends RequestBean<PushBindDeviceReq.Request> {

    /**
     * The class is static and nested, so it can be created on its own and then handed to the outer
     * request bean.
     */
    public static class Request{
        private String app_id ;
        private String device_code;
        /**
         * Six generic slots numbered 1 to 6, with no meaning given to them in this class; each is
         * read and written on its own.
         */
        private String user_defined1;
        private String user_defined2;
        private String user_defined3;
        private String user_defined4;
        private String user_defined5;
        private String user_defined6;
        private String open_id;
        private String client_id;
        /**
         * The device type is free text; this class enforces no set of allowed values.
         */
        private String device_type;

        /**
         * The accessors only store and return references, so setting one field never changes
         * another.
         */
        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getDevice_code() {
            return device_code;
        }

        public void setDevice_code(String device_code) {
            this.device_code = device_code;
        }

        public String getUser_defined1() {
            return user_defined1;
        }

        public void setUser_defined1(String user_defined1) {
            this.user_defined1 = user_defined1;
        }

        public String getUser_defined2() {
            return user_defined2;
        }

        public void setUser_defined2(String user_defined2) {
            this.user_defined2 = user_defined2;
        }

        public String getUser_defined3() {
            return user_defined3;
        }

        public void setUser_defined3(String user_defined3) {
            this.user_defined3 = user_defined3;
        }

        public String getUser_defined4() {
            return user_defined4;
        }

        public void setUser_defined4(String user_defined4) {
            this.user_defined4 = user_defined4;
        }

        public String getUser_defined5() {
            return user_defined5;
        }

        public void setUser_defined5(String user_defined5) {
            this.user_defined5 = user_defined5;
        }

        public String getUser_defined6() {
            return user_defined6;
        }

        public void setUser_defined6(String user_defined6) {
            this.user_defined6 = user_defined6;
        }

        public String getOpen_id() {
            return open_id;
        }

        public void setOpen_id(String open_id) {
            this.open_id = open_id;
        }

        public String getClient_id() {
            return client_id;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public String getDevice_type() {
            return device_type;
        }

        public void setDevice_type(String device_type) {
            this.device_type = device_type;
        }
    }

}
