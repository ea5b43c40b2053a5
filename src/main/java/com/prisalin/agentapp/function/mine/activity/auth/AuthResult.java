package com.prisalin.agentapp.function.mine.activity.auth;

import java.util.Map;

/**
 * Outcome of an Alipay authorization: resultStatus "9000" with result code "200" is success; the
 * result string carries the auth code ("...&auth_code=xxx&...") that the server exchanges for the
 * Alipay account.
 */
public class AuthResult {

    public static final String STATUS_SUCCESS = "9000";
    public static final String STATUS_CANCEL = "6001";
    public static final String STATUS_FAILED = "4000";

    private final String resultStatus;
    private final String memo;
    private final String result;

    public AuthResult(String resultStatus, String memo, String result) {
        this.resultStatus = resultStatus;
        this.memo = memo;
        this.result = result;
    }

    public AuthResult(Map<String, String> raw) {
        this(raw == null ? STATUS_FAILED : raw.get("resultStatus"),
                raw == null ? null : raw.get("memo"), raw == null ? null : raw.get("result"));
    }

    public boolean isSuccess() {
        return STATUS_SUCCESS.equals(resultStatus) && "200".equals(field("result_code"));
    }

    /** The auth code of a successful authorization, or null. */
    public String getAccount() {
        return field("auth_code");
    }

    private String field(String name) {
        if (result == null) {
            return null;
        }
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return pair.substring(eq + 1).replace("\"", "");
            }
        }
        return null;
    }
}
