package com.star.client.common.net;

/**
 * The envelope of every request to the app server's interface (ServerConfig "http_server_url"):
 * the action names the server operation, version its revision, data the operation's own fields.
 * Sent as JSON {"action", "version", "data"}; HttpTask adds the session of the signed-in user.
 *
 * @param <T> the type of the operation's fields
 */
public class RequestBean<T> {

    private String action;
    private String version;
    private T data;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
