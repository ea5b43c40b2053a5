package com.prisalin.agentapp.function.push;

import android.content.Context;

import com.igexin.sdk.PushManager;

/**
 * 个推 ClientId
 * <p>
 * The push service's id of this install, which the server binds to the signed-in account
 * (PushNetManager.bindPushServiceRequest).
 */
public class PushClientIdHelper {

    private PushClientIdHelper() {
    }

    /** The client id; "" without a context. */
    public static String getClientId(Context context) {
        if (context == null) {
            return "";
        }
        String id = PushManager.getInstance().getClientid(context);
        return id == null ? "" : id;
    }
}
