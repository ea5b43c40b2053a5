/*
 * Carries the body of the standardization acceptance request.
 * StoreStandardNetManager.checkStoreAccept fills a Request with the current user's agent ID, the
 * two areas, an apply type, imgTude and a list of ImgData photos. It then sets that Request as the
 * data of this RequestBean subclass before sending. Areas travel as strings and the apply type as
 * an int.
 */
package com.prisalin.agentapp.function.standardization.net;

import com.star.client.common.net.RequestBean;

import java.io.Serializable;
import java.util.List;

/**
 * 标准化验收请求
 */
public class StoreAcceptReq extends RequestBean<StoreAcceptReq.Request> {

    /**
     * Plain holder with no checks: a field left unset stays null, or 0 for applyType, and
     * setImages stores the list reference it is given.
     */
    public static class Request {

        // 网点ID
        private String agentId;
        // 网点面积
        private String agentArea;
        // 仓储面积
        private String storageArea;
        // 申请类型
        private int applyType;

        private String imgTude;

        /**
         * Photos sent with the acceptance; each entry pairs an image payload string with an int
         * photo type.
         */
        private List<ImgData> images;

        public String getAgentArea() {
            return agentArea;
        }

        public String getAgentId() {
            return agentId;
        }

        public int getApplyType() {
            return applyType;
        }

        public List<ImgData> getImages() {
            return images;
        }

        public String getImgTude() {
            return imgTude;
        }

        public String getStorageArea() {
            return storageArea;
        }

        public void setAgentArea(String agentArea) {
            this.agentArea = agentArea;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setApplyType(int applyType) {
            this.applyType = applyType;
        }

        public void setImages(List<ImgData> images) {
            this.images = images;
        }

        public void setImgTude(String imgTude) {
            this.imgTude = imgTude;
        }

        public void setStorageArea(String storageArea) {
            this.storageArea = storageArea;
        }

        /**
         * One photo entry. Only this nested type implements Serializable; Request itself does not.
         */
        public static class ImgData implements Serializable {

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
