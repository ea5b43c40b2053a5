package com.prisalin.agentapp.function.mine.activity.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * Outcome of one Alipay app payment, read from the map the Alipay SDK returns: resultStatus
 * ("9000" paid, "8000"/"6004" being confirmed, "6001" cancelled by the user, others failed), memo
 * (a message for the user) and result (the signed response for the server).
 */
public class PayResult {

    public static final String STATUS_SUCCESS = "9000";
    public static final String STATUS_PROCESSING = "8000";
    public static final String STATUS_UNKNOWN = "6004";
    public static final String STATUS_CANCEL = "6001";
    public static final String STATUS_FAILED = "4000";

    private final String status;
    private final String message;
    private final String data;

    public PayResult(String status, String message, String data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }

    public PayResult(Map<String, String> raw) {
        this(raw == null ? null : raw.get("resultStatus"),
                raw == null ? null : raw.get("memo"),
                raw == null ? null : raw.get("result"));
    }

    public String getStatus() {
        return status;
    }

    /** Text for the user; falls back to a description of the status. */
    public String getMessage() {
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        if (STATUS_SUCCESS.equals(status)) {
            return "支付成功";
        }
        if (STATUS_CANCEL.equals(status)) {
            return "用户取消";
        }
        if (STATUS_PROCESSING.equals(status) || STATUS_UNKNOWN.equals(status)) {
            return "支付结果确认中";
        }
        return "支付失败";
    }

    public String getData() {
        return data;
    }

    public boolean isSuccess() {
        return STATUS_SUCCESS.equals(status);
    }

    public boolean isCancel() {
        return STATUS_CANCEL.equals(status);
    }

    @Override
    public String toString() {
        return "resultStatus={" + status + "};memo={" + message + "};result={" + data + "}";
    }
}
