package com.star.client.mine.net;

/**
 * 修改用户信息 请求
 * Carries both the avatar address and the nickname; callers send the current value of the one
 * they do not change.
 */
public class UpdateUserInfoReq {

    private String head_image;
    private String name;
    private String token;
    private String user_id;

    public String getHead_image() {
        return head_image;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
