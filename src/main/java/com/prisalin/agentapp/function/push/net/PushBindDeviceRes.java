/*
 * Describes the reply to the device-binding request. The nested PushBindDeviceResponse fills
 * ResponseBean's type parameter and holds a code, a remark, a result flag and an untyped data
 * payload.
 */
package com.prisalin.agentapp.function.push.net;

import com.star.client.common.net.ResponseBean;

public class PushBindDeviceRes extends ResponseBean<PushBindDeviceRes.PushBindDeviceResponse> {


    public static class PushBindDeviceResponse {

        private String code;
        /**
         * Data is typed as Object, so callers must cast it to the shape they expect.
         */
        private Object data;
        private String remark;
        /**
         * This is a primitive boolean, so it reads false unless it has been set.
         */
        private boolean result;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }
}
