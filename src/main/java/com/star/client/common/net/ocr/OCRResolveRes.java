/*
 * Models the two reply shapes of a text-recognition call on a screenshot: Response carries the
 * recognised text and any contact pulled from it, and ResolveError carries the failure. The path
 * to a contact runs Response.result, then extracted_data, then contact_info, whose name, phone and
 * address are plain strings. The text blocks sit beside it in words_block_list. Every member is
 * read-only, with getters and no setters.
 */
package com.star.client.common.net.ocr;

import java.util.List;

/**
 * 包名：com.star.client.common.net.ocr
 * 说明：OCR识别返回（截图文字识别）。字段名即JSON键名。
 */
public class OCRResolveRes {

    /**
     * Successful reply: result holds the recognised text blocks and the extracted contact.
     */
    public static class Response {
        private ResolveResult result;

        public ResolveResult getResult() {
            return result;
        }
    }

    public static class ResolveResult {
        /**
         * Each block is one piece of recognised text; the list order is kept as given.
         */
        private List<ResolveWord> words_block_list;
        private ExtractedData extracted_data;

        public List<ResolveWord> getWords_block_list() {
            return words_block_list;
        }

        public ExtractedData getExtracted_data() {
            return extracted_data;
        }
    }

    /** One recognised text block. */
    public static class ResolveWord {
        private String words;

        public String getWords() {
            return words;
        }
    }

    public static class ExtractedData {
        /**
         * A reader reaching a contact must check each level for null, because every reference
         * field here starts null and no class sets one itself.
         */
        private ResolveContactInfo contact_info;

        public ResolveContactInfo getContact_info() {
            return contact_info;
        }
    }

    /** Contact found in the text (extract_type "contact_info"). */
    public static class ResolveContactInfo {
        private String name;
        private String phone;
        private String address;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }
    }

    /** Failed reply: the service's error code and message. */
    public static class ResolveError {
        private String error_code;
        private String error_msg;

        public String getError_msg() {
            return error_msg;
        }
    }
}
