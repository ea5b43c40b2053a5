package com.star.client.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Handles the results JPush reports for alias, tag and mobile-number operations (delivered to
 * MyJPushMessageReceiver). Error code 0 means the operation succeeded: its value becomes the
 * current one. Any other code is logged with its sequence so the failed call can be told apart.
 */
public class PushOperationHandler {

    private static final String TAG = "JIGUANG-Example";
    private static volatile PushOperationHandler instance;

    private String alias;
    private final Set<String> tags = new LinkedHashSet<>();
    private String mobileNumber;

    private PushOperationHandler() {
    }

    public static PushOperationHandler getInstance() {
        if (instance == null) {
            synchronized (PushOperationHandler.class) {
                if (instance == null) {
                    instance = new PushOperationHandler();
                }
            }
        }
        return instance;
    }

    public void handleAliasResult(Context context, JPushMessage message) {
        if (!succeeded("alias", message)) {
            return;
        }
        synchronized (this) {
            alias = message.getAlias();
        }
        PushLogger.info(TAG, "[alias] set to " + message.getAlias() + ", sequence " + message.getSequence());
    }

    public void handleTagResult(Context context, JPushMessage message) {
        if (!succeeded("tags", message)) {
            return;
        }
        synchronized (this) {
            tags.clear();
            if (message.getTags() != null) {
                tags.addAll(message.getTags());
            }
        }
        PushLogger.info(TAG, "[tags] now " + message.getTags() + ", sequence " + message.getSequence());
    }

    public void handleCheckTagResult(Context context, JPushMessage message) {
        if (!succeeded("check tag", message)) {
            return;
        }
        PushLogger.info(TAG, "[check tag] " + message.getCheckTag() + " bound: "
                + message.getTagCheckStateResult());
    }

    public void handleMobileNumberResult(Context context, JPushMessage message) {
        if (!succeeded("mobile number", message)) {
            return;
        }
        synchronized (this) {
            mobileNumber = message.getMobileNumber();
        }
        PushLogger.info(TAG, "[mobile number] set to " + message.getMobileNumber());
    }

    /** The alias JPush last confirmed, null when none. */
    public synchronized String getAlias() {
        return alias;
    }

    /** The tags JPush last confirmed. */
    public synchronized Set<String> getTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(tags));
    }

    /** The mobile number JPush last confirmed, null when none. */
    public synchronized String getMobileNumber() {
        return mobileNumber;
    }

    private boolean succeeded(String operation, JPushMessage message) {
        if (message == null) {
            PushLogger.warn(TAG, "[" + operation + "] result without data");
            return false;
        }
        if (message.getErrorCode() != 0) {
            PushLogger.error(TAG, "[" + operation + "] failed, sequence " + message.getSequence()
                    + ", error code " + message.getErrorCode());
            return false;
        }
        return true;
    }
}
