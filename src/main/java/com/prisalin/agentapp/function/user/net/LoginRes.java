/*
 * Describes the login reply: the generic ResponseBean is typed with the nested Response, which
 * carries a status code, a result flag, a message, session strings and a nested DataBean with the
 * account's profile. Each class here only stores values through paired getters and setters, with
 * no checks or conversion. The city, county and province fields each have two getter names and two
 * setter names that read and write one shared field, so either name may be used to fill or read
 * them.
 */
package com.prisalin.agentapp.function.user.net;

import com.star.client.common.net.ResponseBean;

/**
 * 类描述：登录返回
 *
 */

public class LoginRes extends ResponseBean<LoginRes.Response> {
    /**
     * Payload type for ResponseBean; it is a static nested class, so it can be created without an
     * enclosing LoginRes instance.
     */
    public static class Response {

        /**
         * openid, publicKey and token are plain strings kept exactly as set; nothing in this class
         * parses or checks them.
         */
        private String openid;
        /**
         * Nested profile block, null until setData runs, so callers must check it before reading
         * any profile field.
         */
        private DataBean data;
        /**
         * Numeric status kept apart from result and message; as a primitive it reads 0 until
         * setCode runs.
         */
        private int code;
        private String publicKey;
        private String token;
        /**
         * Primitive boolean, so a reply whose flag was never set reads as false rather than null.
         */
        private boolean result;
        private String message;

        public int getCode() {
            return code;
        }

        public DataBean getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public String getOpenid() {
            return openid;
        }

        public String getPublicKey() {
            return publicKey;
        }

        public String getToken() {
            return token;
        }

        /**
         * Named isResult, following the JavaBean rule for boolean getters, so bean tools see the
         * property as result.
         */
        public boolean isResult() {
            return result;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public void setToken(String token) {
            this.token = token;
        }

        /**
         * Profile of the account returned at login; most fields are strings, while agentType and
         * the three bind flags are ints that read 0 until set.
         */
        public static class DataBean {

            private String accType;//帐号类型
            private String accountName;//提现账号名称
            private String address;//地址
            /**
             * Stored as a string, the same form the registration requests below use for agentId.
             */
            private String agentId;
            /**
             * agentName and branchName carry the same note but are separate fields, each set and
             * read on its own.
             */
            private String agentName;//网点名称
            /**
             * Held as an int here, while the registration requests send agentType as a string, so
             * copying between them needs a conversion such as String.valueOf(2) giving "2".
             */
            private int agentType;//网点类型
            private String alipayAccount;//支付宝帐号
            private String assignId;//机构ID
            private String assignName;//机构名称
            private String auditState;//审核状态
            /**
             * Kept as a string even though its note describes a yes-or-no choice, so callers
             * compare text, not a boolean.
             */
            private String batchInput;//是否录入笔数
            /**
             * bindBranch, bindStore and bindUser are ints rather than booleans; each reads 0 until
             * set, so an unset flag cannot be told apart from an explicit 0.
             */
            private int bindBranch;//是否绑定网点
            private int bindStore;//是否绑定驿站
            private int bindUser;//是否绑定管理员
            private String branchId;//网点ID
            private String branchName;//网点名称
            /**
             * A single string here, while RegisterBranch3ReqReq sends opening hours as separate
             * start and end values.
             */
            private String businessTime;//营业时间
            /**
             * city, county and province hold IDs, with the readable names kept in cityName,
             * countyName and provinceName.
             */
            private String city;//城市id
            private String cityName;//城市
            private String contactPhone;//联系人电话
            private String county;//区县id
            private String countyName;//区县
            /**
             * Door and first reminders each have a mode and a setting string, stored
             * independently; no method ties a mode to its setting.
             */
            private String doorReminderMode;//上门提醒方式
            private String doorReminderSetting;//上门提醒设置
            private String firstReminderMode;//首次提醒方式
            private String firstReminderSetting;//首次提醒设置
            private String headIcon;//头像
            private String memo;//备注
            private String movePackMode;//移库方式
            private String phone;//手机号码
            private String photo;//照片
            private String pickMode;//接货方式
            /**
             * pickTime sits beside separate start and end fields; the class keeps all three
             * independently and never derives one from the others.
             */
            private String pickTime;//揽件时间
            private String pickTimeEnd;//揽件截止时间
            private String pickTimeStart;//揽件开始时间
            private String province;//省份id
            private String provinceName;//省份
            private String smsMode;//短信模版样式
            private String smsTempMode;//短信模版模式
            private String staffCode;//工号
            private String state;//注册状态
            /**
             * userId here is a string, the same form the registration requests use when they send
             * it.
             */
            private String userId;//用户ID
            /**
             * Spelled username here but userName in RegisterBranch3ReqReq, so the property names
             * differ between the two classes.
             */
            private String username;//代理用户姓名

            /**
             * Getters return the stored values directly: null for any string never set and 0 for
             * any int never set.
             */
            public String getAccType() {
                return accType;
            }

            public String getAccountName() {
                return accountName;
            }

            public String getAddress() {
                return address;
            }

            public String getAgentId() {
                return agentId;
            }

            public String getAgentName() {
                return agentName;
            }

            public int getAgentType() {
                return agentType;
            }

            public String getAlipayAccount() {
                return alipayAccount;
            }

            public String getAssignId() {
                return assignId;
            }

            public String getAssignName() {
                return assignName;
            }

            public String getAuditState() {
                return auditState;
            }

            public String getBatchInput() {
                return batchInput;
            }

            public int getBindBranch() {
                return bindBranch;
            }

            public int getBindStore() {
                return bindStore;
            }

            public int getBindUser() {
                return bindUser;
            }

            public String getBranchId() {
                return branchId;
            }

            public String getBranchName() {
                return branchName;
            }

            public String getBusinessTime() {
                return businessTime;
            }

            public String getCity() {
                return city;
            }

            /**
             * Second name for the city getter; it returns the same field as getCity, so the two
             * always agree.
             */
            public String getCityId() {
                return city;
            }

            public String getCityName() {
                return cityName;
            }

            public String getContactPhone() {
                return contactPhone;
            }

            public String getCounty() {
                return county;
            }

            /**
             * Returns the same county field as getCounty.
             */
            public String getCountyId() {
                return county;
            }

            public String getCountyName() {
                return countyName;
            }

            public String getDoorReminderMode() {
                return doorReminderMode;
            }

            public String getDoorReminderSetting() {
                return doorReminderSetting;
            }

            public String getFirstReminderMode() {
                return firstReminderMode;
            }

            public String getFirstReminderSetting() {
                return firstReminderSetting;
            }

            public String getHeadIcon() {
                return headIcon;
            }

            public String getMemo() {
                return memo;
            }

            public String getMovePackMode() {
                return movePackMode;
            }

            public String getPhone() {
                return phone;
            }

            public String getPhoto() {
                return photo;
            }

            public String getPickMode() {
                return pickMode;
            }

            public String getPickTime() {
                return pickTime;
            }

            public String getPickTimeEnd() {
                return pickTimeEnd;
            }

            public String getPickTimeStart() {
                return pickTimeStart;
            }

            public String getProvince() {
                return province;
            }

            /**
             * Returns the same province field as getProvince.
             */
            public String getProvinceId() {
                return province;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public String getSmsMode() {
                return smsMode;
            }

            public String getSmsTempMode() {
                return smsTempMode;
            }

            public String getStaffCode() {
                return staffCode;
            }

            public String getState() {
                return state;
            }

            public String getUserId() {
                return userId;
            }

            public String getUsername() {
                return username;
            }

            /**
             * Setters only assign; none trims, validates or rejects null, so each field holds
             * exactly what the caller passed.
             */
            public void setAccType(String accType) {
                this.accType = accType;
            }

            public void setAccountName(String accountName) {
                this.accountName = accountName;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setAgentId(String agentId) {
                this.agentId = agentId;
            }

            public void setAgentName(String agentName) {
                this.agentName = agentName;
            }

            public void setAgentType(int agentType) {
                this.agentType = agentType;
            }

            public void setAlipayAccount(String alipayAccount) {
                this.alipayAccount = alipayAccount;
            }

            public void setAssignId(String assignId) {
                this.assignId = assignId;
            }

            public void setAssignName(String assignName) {
                this.assignName = assignName;
            }

            public void setAuditState(String auditState) {
                this.auditState = auditState;
            }

            public void setBatchInput(String batchInput) {
                this.batchInput = batchInput;
            }

            public void setBindBranch(int bindBranch) {
                this.bindBranch = bindBranch;
            }

            public void setBindStore(int bindStore) {
                this.bindStore = bindStore;
            }

            public void setBindUser(int bindUser) {
                this.bindUser = bindUser;
            }

            public void setBranchId(String branchId) {
                this.branchId = branchId;
            }

            public void setBranchName(String branchName) {
                this.branchName = branchName;
            }

            public void setBusinessTime(String businessTime) {
                this.businessTime = businessTime;
            }

            public void setCity(String city) {
                this.city = city;
            }

            /**
             * Writes the same field as setCity, so the last call wins: setCity("a") then
             * setCityId("b") makes getCity return "b".
             */
            public void setCityId(String city) {
                this.city = city;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public void setContactPhone(String contactPhone) {
                this.contactPhone = contactPhone;
            }

            public void setCounty(String county) {
                this.county = county;
            }

            /**
             * Writes the same county field as setCounty; whichever of the two runs last decides
             * the stored value.
             */
            public void setCountyId(String county) {
                this.county = county;
            }

            public void setCountyName(String countyName) {
                this.countyName = countyName;
            }

            public void setDoorReminderMode(String doorReminderMode) {
                this.doorReminderMode = doorReminderMode;
            }

            public void setDoorReminderSetting(String doorReminderSetting) {
                this.doorReminderSetting = doorReminderSetting;
            }

            public void setFirstReminderMode(String firstReminderMode) {
                this.firstReminderMode = firstReminderMode;
            }

            public void setFirstReminderSetting(String firstReminderSetting) {
                this.firstReminderSetting = firstReminderSetting;
            }

            public void setHeadIcon(String headIcon) {
                this.headIcon = headIcon;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }

            public void setMovePackMode(String movePackMode) {
                this.movePackMode = movePackMode;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public void setPickMode(String pickMode) {
                this.pickMode = pickMode;
            }

            public void setPickTime(String pickTime) {
                this.pickTime = pickTime;
            }

            public void setPickTimeEnd(String pickTimeEnd) {
                this.pickTimeEnd = pickTimeEnd;
            }

            public void setPickTimeStart(String pickTimeStart) {
                this.pickTimeStart = pickTimeStart;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            /**
             * Writes the same province field as setProvince; whichever of the two runs last
             * decides the stored value.
             */
            public void setProvinceId(String province) {
                this.province = province;
            }

            public void setProvinceName(String provinceName) {
                this.provinceName = provinceName;
            }

            public void setSmsMode(String smsMode) {
                this.smsMode = smsMode;
            }

            public void setSmsTempMode(String smsTempMode) {
                this.smsTempMode = smsTempMode;
            }

            public void setStaffCode(String staffCode) {
                this.staffCode = staffCode;
            }

            public void setState(String state) {
                this.state = state;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }
    }
}
