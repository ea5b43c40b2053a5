package com.star.client.common.net;

/**
 * The envelope of every answer of the app server's interface: JSON {"code", "msg", "body"}.
 * code {@value #CODE_OK} means the server ran the action, and body then holds the action's own
 * answer (which says with its result/message whether the action succeeded); any other code is a
 * refusal of the request itself (unknown action, session expired, ...) explained by msg.
 *
 * @param <T> the type of the action's answer
 */
public class ResponseBean<T> {

    public static final String CODE_OK = "0000";

    private String code;
    private String msg;
    private T body;

    public boolean isSuccess() {
        return CODE_OK.equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getBody() {
        return body;
    }
}
