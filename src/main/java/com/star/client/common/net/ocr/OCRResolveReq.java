/*
 * Describes the JSON body of the screenshot recognition call: Request carries the image data and
 * the list of extraction types, and the outer class binds it to RequestBean as its payload type.
 */
package com.star.client.common.net.ocr;

import com.star.client.common.net.RequestBean;

import java.util.List;

/**
 * 包名：com.star.client.common.net.ocr
 * 说明：OCR识别请求
 */
public class OCRResolveReq extends RequestBean<OCRResolveReq.Request> {


    public static class Request {

        private String image;

        /**
         * Named with an underscore so Gson writes the key exactly as extract_type.
         */
        private List<String> extract_type;

        public Request(String image, List<String> extractType) {
            this.image = image;
            this.extract_type = extractType;
        }

        public List<String> getExtract_type() {
            return extract_type;
        }

        public String getImage() {
            return image;
        }

        public void setExtract_type(List<String> extractType) {
            this.extract_type = extractType;
        }

        public void setImage(String image) {
            this.image = image;

        }
    }
}
