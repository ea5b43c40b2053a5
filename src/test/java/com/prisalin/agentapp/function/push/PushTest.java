/*
 * Feeds GeTui pass-through messages straight into YDPushIntentService and checks what the app does
 * with them. A pushed message is stored through PushMessageManager as unread, a feedback is
 * recorded through PushManager, and a notification is posted while the app counts as in the
 * background. Each notification test logs in, marks the process as cached, pushes one message,
 * then starts the notification's saved intent, which opens GeTuiOneActivity; that router picks the
 * next screens by the message's url field and by whether auto login is on. While the message list
 * is open on screen, a new message appears in it and no notification is posted.
 */
package com.prisalin.agentapp.function.push;

import static com.prisalin.agentapp.ServiceSteps.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.prisalin.agentapp.AgentScreens;
import com.prisalin.agentapp.ServiceSteps;
import com.prisalin.agentapp.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp.function.main.activity.HomeActivity;
import com.prisalin.agentapp.function.push.activity.GeTuiOneActivity;
import com.prisalin.agentapp.function.push.activity.MessageListActivity;
import com.prisalin.agentapp.function.push.activity.NotificationDetailsActivity;
import com.prisalin.agentapp.function.push.db.PushMessageManager;
import com.prisalin.agentapp.function.user.activity.LoginActivity;
import com.star.client.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import app.support.UserManager;
import localserver.LocalServer;

/** Push (GeTui): a message is stored and notified; tapping the notice routes by login state. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AgentScreens screens = new AgentScreens();
    private LocalServer server;

    @Before
    public void startServer() {
        ServiceSteps.freshProcess();
        server = LocalServer.start();
        UserManager.init();
        // a fresh process: no message has arrived yet
        YDPushIntentService.receiveCounter.setLength(0);
    }

    @After
    public void stopServer() {
        screens.closeAll();
        server.stop();
    }

    @Test
    public void aNoticeIsStoredAndNotifiedAndItsTapOpensItsDetail() {
        screens.logIn();
        // Marks the app as in the background, the case in which a notification is expected.
        inBackground();

        push("M1", "系统通知", "驿站将于明日10点盘点", "");

        assertEquals("驿站将于明日10点盘点", new PushMessageManager().getMessage("M1").getContent());
        assertEquals(0, new PushMessageManager().getMessage("M1").getIsread());
        // The feedback holds the task id T1 and message id M1 that push put into the intent,
        // followed by 90001.
        assertTrue(PushManager.getInstance().getFeedbacks().contains("T1/M1/90001"));
        Notification notice = lastNotification();
        assertEquals("系统通知", notice.extras.getString(Notification.EXTRA_TITLE));
        Activity router = tap(notice);
        // the hub with the message list on top of it
        Intent list = shadowOf(router).getNextStartedActivity();
        Intent home = shadowOf(router).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        Activity messages = AppDriver.start(list);
        Activity detail = AppDriver.follow(messages);

        // Opening the detail turns isread from 0 to 1; the detail text begins with two full-width
        // spaces.
        assertTrue(detail instanceof NotificationDetailsActivity);
        waitForText(detail, "　　驿站将于明日10点盘点");
        assertEquals(1, new PushMessageManager().getMessage("M1").getIsread());
    }

    @Test
    public void aSignNoticeOpensTheDeliveryList() {
        screens.logIn();
        inBackground();

        push("M2", "签收提醒", "有包裹已签收", "shipList");

        // A url of shipList routes the tap to the delivery list, flagged as a sign notification.
        Intent next = shadowOf(tap(lastNotification())).getNextStartedActivity();
        assertEquals(DeliveryListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sign_notification", next.getStringExtra("extra_flag"));
    }

    @Test
    public void aTapWhileLoggedOutOpensTheLogin() {
        screens.logIn();
        inBackground();
        push("M3", "系统通知", "请更新版本", "");
        // Auto login is turned off after the message arrived, so the tap finds the agent logged
        // out and routes to login.
        UserManager.getSettings().putBoolean("public_auto_login", false);

        Intent next = shadowOf(tap(lastNotification())).getNextStartedActivity();

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void onScreenTheOpenListShowsANewMessageWithoutANotification() {
        screens.logIn();
        Activity messages = AppDriver.start(new Intent(app, MessageListActivity.class));

        // Unlike the other tests there is no inBackground call, and the message list is on screen;
        // the message must show in it with no notification posted.
        push("M4", "活动通知", "本周短信充值有赠送", "");

        waitForText(messages, "活动通知");
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    /** GeTui hands the app a pass-through message, as its stand-in does. */
    private void push(String msgId, String title, String content, String url) {
        // The message JSON is built by concatenation, so title, content and url must hold no
        // quotes or backslashes; it is then quoted as one string inside the payload's data field,
        // so the payload carries JSON within JSON.
        String data = "{\"msgid\":\"" + msgId + "\",\"type\":\"1\",\"businesstype\":\"notice\",\"createtime\":\"2024-05-01 10:00:00\","
                + "\"text\":{\"title\":\"" + title + "\",\"content\":\"" + content + "\",\"picurl\":\"\",\"url\":\"" + url + "\"}}";
        String payload = "{\"for\":\"notice\",\"data\":" + org.json.JSONObject.quote(data) + "}";
        // The extras form a GeTui message-data intent; the task id T1 and the message id here are
        // the ones the feedback check reads back.
        Intent message = new Intent(app, YDPushIntentService.class)
                .putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_MESSAGE_DATA)
                .putExtra(GTIntentService.EXTRA_APPID, "stand-in")
                .putExtra(GTIntentService.EXTRA_TASK_ID, "T1")
                .putExtra(GTIntentService.EXTRA_MESSAGE_ID, msgId)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload.getBytes());
        // Runs the service's handling of this one intent on the test thread instead of starting
        // the service.
        Robolectric.buildIntentService(YDPushIntentService.class, message).create().handleIntent();
        AppDriver.waitFor(() -> true);
    }

    /** No screen of the app is on top. */
    private void inBackground() {
        // Reports a single running process for this package with cached importance, so no screen
        // of the app counts as visible.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    private Notification lastNotification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Fails unless exactly one notification was posted, so a second post for the same message
        // is caught as well.
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** Taps the notification: its intent opens the router screen. */
    private Activity tap(Notification notice) {
        // The notification's PendingIntent is read back through its shadow rather than sent, and
        // its intent is started directly.
        Intent opened = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(GeTuiOneActivity.class.getName(), opened.getComponent().getClassName());
        return AppDriver.start(opened);
    }
}
