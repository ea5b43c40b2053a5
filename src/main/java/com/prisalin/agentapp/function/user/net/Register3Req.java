/*
 * Request for the step that submits an agent's details: RequestBean is typed with the nested
 * Request, a plain holder for agent and user IDs, agent type, ID card number, both ID card photos
 * and the agent's name. Fields are set one at a time through setters and read back unchanged, and
 * nothing checks that any field is filled.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.client.common.net.RequestBean;

/**
 * 类描述：提交代理信息请求
 *
 */

public class Register3Req extends RequestBean<Register3Req.Request> {
    public static class Request {

        private String agentId;//小站ID
        /**
         * A string here, while LoginRes's DataBean holds agentType as an int and
         * AgentTypeEnum.getValueByType returns an int, so a caller converts between them, for
         * example 3 to "3".
         */
        private String agentType;//网点类型
        private String idcard;//身份证
        private String idcardNegPhoto;//身份证反面照片
        private String idcardPosPhoto;//身份证正面照片
        private String userId;//用户ID
        private String username;//代理人名字

        public String getAgentId() {
            return agentId;
        }

        public String getAgentType() {
            return agentType;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getIdcardNegPhoto() {
            return idcardNegPhoto;
        }

        public String getIdcardPosPhoto() {
            return idcardPosPhoto;
        }

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setAgentType(String agentType) {
            this.agentType = agentType;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public void setIdcardNegPhoto(String idcardNegPhoto) {
            this.idcardNegPhoto = idcardNegPhoto;
        }

        public void setIdcardPosPhoto(String idcardPosPhoto) {
            this.idcardPosPhoto = idcardPosPhoto;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
