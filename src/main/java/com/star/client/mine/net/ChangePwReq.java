/*
 * Holds the new and old password strings, a token and a user id for a password change request,
 * each read and written through a plain getter and setter with no checks.
 */
package com.star.client.mine.net;

public class ChangePwReq {
    private String new_pwd;
    private String old_pwd;
    private String token;
    private String user_id;

    public String getNew_pwd() {
        return new_pwd;
    }

    public String getOld_pwd() {
        return old_pwd;
    }

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setNew_pwd(String new_pwd) {
        this.new_pwd = new_pwd;
    }

    public void setOld_pwd(String old_pwd) {
        this.old_pwd = old_pwd;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
