/*
 * Receives pass-through messages from the Getui push SDK and turns each JSON payload whose "for"
 * field is "notice" into a stored message, a list-refresh event and, when the app is not in the
 * foreground, a system notification. Data flows from onReceiveMessageData to parseAndDispatch,
 * which calls saveMessage and then handleTextMessage, which may call showNotification. Because of
 * that order, the message is saved before the refresh event is posted. The static receiveCounter
 * grows by one character per non-null payload, and GeTuiOneActivity reads its length when the
 * notification is tapped.
 */
package com.prisalin.agentapp.function.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.model.KeyValue;
import app.model.UserInfo;
import app.support.UserManager;
import agent.util.GsonHelper;
import agent.util.LogUtils;
import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.prisalin.agentapp.function.push.activity.GeTuiOneActivity;
import com.prisalin.agentapp.function.push.bean.TextMessageJx;
import com.prisalin.agentapp.function.push.db.PushMessage;
import com.prisalin.agentapp.function.push.db.PushMessageManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class YDPushIntentService extends GTIntentService {

    /**
     * Assigned in handleTextMessage just before showNotification can run, so showNotification
     * relies on that call having set it.
     */
    private NotificationManager notificationManager;
    private Notification notification;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    /**
     * 解析消息
     *
     * @param context
     * @param jsonText
     */
    public void parseAndDispatch(Context context, String jsonText) {
        // An empty or invalid payload only produces a toast and is not parsed.
        if (!StringUtils.isValidObject(jsonText)) {
            ToastUtils.showShortToast("消息为空");
            return;
        }

        try {
            JSONObject object = new JSONObject(jsonText);

            // getString throws JSONException when "for" or "data" is missing, so the whole message
            // is dropped by the catch below; "data" holds a second JSON text that Gson parses.
            String type = object.getString("for");
            String text = object.getString("data");
            if ("notice".equals(type)) {
                TextMessageJx message = null;
                try {
                    // A parse failure is only printed and leaves message null, so nothing is saved
                    // or shown.
                    message = GsonHelper.parseObject(text, TextMessageJx.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (message != null) {
                    saveMessage(type, message);
                    handleTextMessage(context, message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtils.infoWithTag("GTIntentService", "ClientId----->" + clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        System.out.println("接收到推送消息了------>");
        // 第三方回执调用接口
        boolean ret = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        Log.d("GTIntentService", "call sendFeedbackMessage = " + (ret ? "success" : "failed"));
        Log.d("GTIntentService", "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "
                + pkg + "\ncid = " + cid);

        if (payload == null) {
            Log.e("GTIntentService", "receiver payload = null");
        } else {
            // Decodes the bytes with the platform default charset.
            String data = new String(payload);

            // payloadBuffer keeps every payload appended and is not cleared here; receiveCounter
            // gains one "b" per payload, so its length counts payloads received since the class
            // was loaded, e.g. 1 after the first.
            payloadBuffer.append(data);
            receiveCounter.append("b");
            LogUtils.infoWithTag("GetuiSdkDemo", "receiver payload : " + receiveCounter.length());

            // 解析和分发消息
            parseAndDispatch(context, data);
        }
    }

    public void saveMessage(String fortype, TextMessageJx message) {
        if (message.getText() == null) {
            return;
        }

        // The current user's phone is stored as the login account, tying the message to whoever is
        // logged in when it arrives.
        UserInfo userInfo = UserManager.getUserInfo();
        PushMessageManager messageDao = new PushMessageManager();
        TextMessageJx.TextBean textBean = message.getText();
        if (textBean != null) {
            PushMessage pushMessage = new PushMessage();
            pushMessage.setFortype(fortype);
            pushMessage.setLoginAccount(userInfo.phone);
            pushMessage.setMsgID(message.getMsgid());
            pushMessage.setBusinesstype(message.getBusinesstype());
            pushMessage.setCreatetime(message.getCreatetime());
            pushMessage.setType(message.getType());
            pushMessage.setTitle(textBean.getTitle());
            pushMessage.setContent(textBean.getContent());
            pushMessage.setPicurl(textBean.getPicurl());
            pushMessage.setUrl(textBean.getUrl());
            // Every new message starts unread (0).
            pushMessage.setIsread(0);

            messageDao.addMessage(pushMessage);
        }
    }

    /**
     * 处理文本消息
     *
     * @param context
     * @param message
     */
    public void handleTextMessage(Context context, TextMessageJx message) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        TextMessageJx.TextBean textBean = message.getText();
        if (textBean == null) {
            return;
        }

        LogUtils.infoWithTag("GTIntentService", "推送消息:" + textBean.toString());

        // The resolved url is passed on, but showNotification attaches it only when the raw url is
        // not blank.
        String url = PushHelper.resolveUrl(textBean.getUrl());

        // 发出刷新消息列表的通知
        KeyValue<String> event = new KeyValue<>("updateMessage", "updateMessage");
        // MessageListActivity subscribes to KeyValue events and reloads its list when the key is
        // "updateMessage".
        org.greenrobot.eventbus.EventBus.getDefault().post(event);

        // 发出通知
        if (!PushHelper.isAppInForeground(context)) {
            showNotification(context, url, message.getMsgid(), textBean);
        }
    }

    /**
     * 显示通知.
     *
     * @param context
     * @param url
     * @param msgID
     * @param textBean
     */
    public void showNotification(Context context, String url, String msgID, TextMessageJx.TextBean textBean) {
        LogUtils.infoWithTag("GTIntentService", msgID + textBean.getTitle() + textBean.getContent());

        Intent intent = new Intent(context, GeTuiOneActivity.class);
        // GeTuiOneActivity reads this id back as "needOpenID" to decide which message to open.
        intent.putExtra("needOpenID", msgID);
        if (!StringUtils.isBlank(textBean.getUrl())) {
            intent.putExtra("needUrl", url);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are replaced by the latest message's, which matches the fixed id 225 below:
        // each new notification replaces the previous one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification = PushHelper.buildNotification(context, textBean.getTitle(), textBean.getContent(), pendingIntent);

        notificationManager.notify(225, notification);
    }

    /**
     * Static, so the buffers outlive service instances and are shared with GeTuiOneActivity for
     * the life of the process.
     */
    public static StringBuilder payloadBuffer;
    public static StringBuilder receiveCounter;

    static {
        payloadBuffer = new StringBuilder();
        receiveCounter = new StringBuilder();
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

}
