/*
 * Stand-in for the GeTui push SDK's com.igexin.sdk.PushManager (the SDK is not served by any
 * registry and needs the GeTui cloud). Here the device's push identity and the receipts the app
 * sends back: getClientid gives this install's client id (made once, kept in the app's
 * preferences "getui_stand_in"); sendFeedbackMessage records a receipt (task, message, action)
 * that getFeedbacks() lists, and answers whether it was well formed.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PushManager {

    private static final String PREFS = "getui_stand_in";
    private static final String KEY_CLIENT_ID = "client_id";
    private static PushManager instance;

    /** One receipt: "taskId/messageId/actionId". */
    private final List<String> feedbacks = new ArrayList<>();

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /** This install's client id (32 hex digits), made on first use. */
    public synchronized String getClientid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, id).apply();
        }
        return id;
    }

    /** Reports that a message was handled (actionId 90001-90999 is the app's own range). */
    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (context == null || TextUtils.isEmpty(taskId) || TextUtils.isEmpty(messageId)
                || actionId < 90001 || actionId > 90999) {
            return false;
        }
        feedbacks.add(taskId + "/" + messageId + "/" + actionId);
        return true;
    }

    /** The receipts sent so far, oldest first. */
    public synchronized List<String> getFeedbacks() {
        return Collections.unmodifiableList(new ArrayList<>(feedbacks));
    }
}
