/*
 * Holds the phone, user ID and agent ID gathered during registration in one shared instance, so
 * every step that calls getRegisterInfo reads and writes the same object.
 */
package com.prisalin.agentapp.function.user.bean;

/**
 * 类描述：注册信息单例
 *
 */
public class RegisterInfo {

    private static RegisterInfo info;

    private String phone;
    private String userId;
    private String agentId;

    private RegisterInfo() {
    }

    public static RegisterInfo getRegisterInfo() {
        // The instance is built on the first call and then kept, so values set in an earlier step
        // stay until a setter overwrites them.
        if (info == null) {
            info = new RegisterInfo();
        }
        return info;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
