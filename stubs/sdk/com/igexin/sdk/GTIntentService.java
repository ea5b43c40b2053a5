/*
 * Stand-in for the GeTui push SDK's com.igexin.sdk.GTIntentService (the SDK is not served by any
 * registry and needs the GeTui cloud). The app subclasses it and declares the subclass in its
 * manifest; the SDK hands it what arrives as intents. Here those intents carry the event in
 * extras, which onHandleIntent turns into the callbacks:
 *   EXTRA_ACTION = ACTION_MESSAGE_DATA  -> onReceiveMessageData(GTTransmitMessage)
 *                  with EXTRA_APPID, EXTRA_TASK_ID, EXTRA_MESSAGE_ID, EXTRA_PAYLOAD (byte[]);
 *   ACTION_CLIENT_ID (EXTRA_CLIENT_ID)  -> onReceiveClientId;
 *   ACTION_ONLINE_STATE (EXTRA_ONLINE)  -> onReceiveOnlineState;
 *   ACTION_PID (EXTRA_PID)              -> onReceiveServicePid;
 *   ACTION_COMMAND_RESULT               -> onReceiveCommandResult(GTCmdMessage).
 * The client id and package of every message are this install's (PushManager.getClientid).
 */
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {

    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_APPID = "appid";
    public static final String EXTRA_TASK_ID = "taskid";
    public static final String EXTRA_MESSAGE_ID = "messageid";
    public static final String EXTRA_PAYLOAD = "payload";
    public static final String EXTRA_CLIENT_ID = "clientid";
    public static final String EXTRA_ONLINE = "online";
    public static final String EXTRA_PID = "pid";

    public static final int ACTION_MESSAGE_DATA = 10001;
    public static final int ACTION_CLIENT_ID = 10002;
    public static final int ACTION_ONLINE_STATE = 10007;
    public static final int ACTION_PID = 10008;
    public static final int ACTION_COMMAND_RESULT = 10010;

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Context context = this;
        String clientId = PushManager.getInstance().getClientid(context);
        String appid = intent.getStringExtra(EXTRA_APPID);
        switch (intent.getIntExtra(EXTRA_ACTION, 0)) {
            case ACTION_MESSAGE_DATA:
                onReceiveMessageData(context, new GTTransmitMessage(appid, intent.getStringExtra(EXTRA_TASK_ID),
                        intent.getStringExtra(EXTRA_MESSAGE_ID), getPackageName(), clientId,
                        intent.getByteArrayExtra(EXTRA_PAYLOAD)));
                break;
            case ACTION_CLIENT_ID:
                String id = intent.getStringExtra(EXTRA_CLIENT_ID);
                onReceiveClientId(context, id == null ? clientId : id);
                break;
            case ACTION_ONLINE_STATE:
                onReceiveOnlineState(context, intent.getBooleanExtra(EXTRA_ONLINE, false));
                break;
            case ACTION_PID:
                onReceiveServicePid(context, intent.getIntExtra(EXTRA_PID, android.os.Process.myPid()));
                break;
            case ACTION_COMMAND_RESULT:
                onReceiveCommandResult(context, new GTCmdMessage(appid, clientId));
                break;
            default:
                break;
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
}
