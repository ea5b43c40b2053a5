/*
 * Holds a reply as a three-level tree. Response carries a numeric code, a message, a result flag
 * and a list of DataBean groups, each DataBean pairs a date string with a list of ContentBean
 * records, and each ContentBean is a flat record of eighteen string fields. A reader walks
 * Response.getData(), then each group's getContent(), and any level can be null when the value was
 * never set. DataBean and ContentBean implement Serializable, so a group and its records can be
 * passed through Java serialization together.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.client.common.net.ResponseBean;

import java.io.Serializable;
import java.util.List;

public class InformationQueryRes extends ResponseBean<InformationQueryRes.Response> {


    /**
     * Not Serializable itself, unlike the two nested bean classes.
     */
    public static class Response {


        /**
         * A primitive, so it reads 0 when no value was set.
         */
        private int code;
        /**
         * Null until set; an empty reply and an unset one differ only in whether this is null or
         * an empty list.
         */
        private List<DataBean> data;
        private String message;
        /**
         * Reads false when no value was set, so an unset flag looks the same as an explicit false.
         */
        private boolean result;

        public int getCode() {
            return code;
        }

        public List<DataBean> getData() {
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

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /**
         * Java serialization of a DataBean also writes every ContentBean in its list, which is why
         * ContentBean is Serializable too; the list's own class must also be serializable, or
         * writing fails with NotSerializableException.
         */
        public static class DataBean implements Serializable{

            private String date;
            /**
             * Null until set; a group can exist with no records.
             */
            private List<ContentBean> content;

            public List<ContentBean> getContent() {
                return content;
            }

            public String getDate() {
                return date;
            }

            public void setContent(List<ContentBean> content) {
                this.content = content;
            }

            public void setDate(String date) {
                this.date = date;
            }

            /**
             * Every field is a String, including contentCount and sendRealCount, so a caller
             * needing a number must parse it and handle null or non-numeric text itself.
             */
            public static class ContentBean implements Serializable{

                private String agentId;
                private String company;
                private String contentCount;
                private String createTime;
                private String id;
                private String pickCode;
                private String recePhone;
                private String resend;
                private String returnDesc;
                private String sendContent;
                private String sendPhone;
                private String sendRealCount;
                private String sendStatus;
                private String sendType;
                private String shipId;
                private String simId;
                private String source;
                private String updateTime;

                public String getAgentId() {
                    return agentId;
                }

                public String getCompany() {
                    return company;
                }

                public String getContentCount() {
                    return contentCount;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public String getId() {
                    return id;
                }

                public String getPickCode() {
                    return pickCode;
                }

                public String getRecePhone() {
                    return recePhone;
                }

                public String getResend() {
                    return resend;
                }

                /**
                 * getReturnDesc and getReturn_desc both read the one returnDesc field, and
                 * setReturnDesc and setReturn_desc both write it, so the value is reachable under
                 * both property names returnDesc and return_desc. Removing either pair makes any
                 * caller of that name fail to compile.
                 */
                public String getReturnDesc() {

                    return returnDesc;
                }

                public String getReturn_desc() {

                    return returnDesc;
                }

                public String getSendContent() {
                    return sendContent;
                }

                public String getSendPhone() {
                    return sendPhone;
                }

                public String getSendRealCount() {
                    return sendRealCount;
                }

                public String getSendStatus() {
                    return sendStatus;
                }

                public String getSendType() {
                    return sendType;
                }

                public String getShipId() {
                    return shipId;
                }

                public String getSimId() {
                    return simId;
                }

                public String getSource() {
                    return source;
                }

                public String getUpdateTime() {
                    return updateTime;
                }

                public void setAgentId(String agentId) {
                    this.agentId = agentId;
                }

                public void setCompany(String company) {
                    this.company = company;
                }

                public void setContentCount(String contentCount) {
                    this.contentCount = contentCount;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setPickCode(String pickCode) {
                    this.pickCode = pickCode;
                }

                public void setRecePhone(String recePhone) {
                    this.recePhone = recePhone;
                }

                public void setResend(String resend) {
                    this.resend = resend;
                }

                public void setReturnDesc(String returnDesc) {
                    this.returnDesc = returnDesc;
                }

                /**
                 * Shares the field with setReturnDesc, so if both setters run on one record, the
                 * value from the last call is kept.
                 */
                public void setReturn_desc(String returnDesc)
                {
                    this.returnDesc = returnDesc;
                }

                public void setSendContent(String sendContent) {
                    this.sendContent = sendContent;
                }

                public void setSendPhone(String sendPhone) {
                    this.sendPhone = sendPhone;
                }

                public void setSendRealCount(String sendRealCount) {
                    this.sendRealCount = sendRealCount;
                }

                public void setSendStatus(String sendStatus) {
                    this.sendStatus = sendStatus;
                }

                public void setSendType(String sendType) {
                    this.sendType = sendType;
                }

                public void setShipId(String shipId) {
                    this.shipId = shipId;
                }

                public void setSimId(String simId) {
                    this.simId = simId;
                }

                public void setSource(String source) {
                    this.source = source;
                }

                public void setUpdateTime(String updateTime) {
                    this.updateTime = updateTime;
                }
            }
        }
    }
}
