/*
 * Carries the body of the store application request. StoreStandardNetManager.applyStore fills a
 * Request with the current user's agent ID, latitude and longitude as strings, an int apply type,
 * imgTude and a list of ImgsBean photos. It then sets that Request as the data of this RequestBean
 * subclass. The layout matches StoreAcceptReq, except that coordinates take the place of the two
 * areas.
 */
package com.prisalin.agentapp.function.standardization.net;

import com.star.client.common.net.RequestBean;

import java.io.Serializable;
import java.util.List;

/**
 * 网点申请
 */
public class StoreApplyReq extends RequestBean<StoreApplyReq.Request> {

    /**
     * Plain holder with no checks: unset strings stay null, applyType defaults to 0, and setImages
     * keeps the caller's list reference.
     */
    public static class Request {

        // 网点纬度
        private String agentLatitude;
        // 网点经度
        private String agentLongitude;
        // 申请类型
        private int applyType;
        //网点ID
        private String agentId;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        /**
         * Declared below the agentId accessors but still an ordinary instance field of Request,
         * passed through unchanged from applyStore's tude argument.
         */
        private String imgTude;

        /**
         * Photos attached to the application, in the order the caller supplied them.
         */
        private List<ImgsBean> images;

        public String getAgentLatitude() {
            return agentLatitude;
        }

        public String getAgentLongitude() {
            return agentLongitude;
        }

        public int getApplyType() {
            return applyType;
        }

        public List<ImgsBean> getImages() {
            return images;
        }

        public String getImgTude() {
            return imgTude;
        }

        public void setAgentLatitude(String agentLatitude) {
            this.agentLatitude = agentLatitude;
        }

        public void setAgentLongitude(String agentLongitude) {
            this.agentLongitude = agentLongitude;
        }

        public void setApplyType(int applyType) {
            this.applyType = applyType;
        }

        public void setImages(List<ImgsBean> images) {
            this.images = images;
        }

        public void setImgTude(String imgTude) {
            this.imgTude = imgTude;
        }

        /**
         * One photo entry with the same shape as StoreAcceptReq's ImgData but a separate type, so
         * the two lists can't be swapped between requests.
         */
        public static class ImgsBean implements Serializable {

            private String imgStream;
            // 照片类型
            private int imgType;

            public String getImgStream() {
                return imgStream;
            }

            public int getImgType() {
                return imgType;
            }

            public void setImgStream(String imgStream) {
                this.imgStream = imgStream;
            }

            public void setImgType(int imgType) {
                this.imgType = imgType;
            }
        }
    }
}
