/*
 * Checks which screen MyStarReceiver opens for a tapped notification. The choice depends on the
 * alert text and the JSON extras. tap() builds the JPush "notification opened" intent and, when
 * extras are given, adds them as a JSON string. It then calls onReceive directly and returns the
 * activity intent the application recorded, after checking it has the new-task flag. Each test
 * then compares the target class name and, for the home screen, the tab extra.
 */
package com.star.client.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.star.client.ask.activity.AskOrderListActivity;
import com.star.client.association.AssociationListActivity;
import com.star.client.main.StarHomeActivity;
import com.star.client.order.activity.MyOrdersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Where a tapped notification leads, as MyStarReceiver decides from its text and extras. */
@RunWith(RobolectricTestRunner.class)
public class MyStarReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aNewOfferOpensTheInquiries() {
        // An offer notice opens the inquiry list; its ask_id is 801.
        assertEquals(AskOrderListActivity.class.getName(), tap("您收到一条新报价", "{\"ask_id\":\"801\"}").getComponent().getClassName());
    }

    @Test
    public void aCompletedOrderOpensTheListOfItsKind() {
        assertEquals(MyOrdersActivity.class.getName(), tap("您的订单已完成", "{\"order_type\":\"1\"}").getComponent().getClassName());
        // order_type picks the list: 1 opens orders, 2 opens inquiries, 3 opens agreements.
        assertEquals(AskOrderListActivity.class.getName(), tap("您的订单已完成", "{\"order_type\":\"2\"}").getComponent().getClassName());
        assertEquals(AssociationListActivity.class.getName(), tap("您的订单已完成", "{\"order_type\":\"3\"}").getComponent().getClassName());
    }

    @Test
    public void anyOtherNoticeWithExtrasOpensTheAgreements() {
        // Any other text that has extras falls through to the agreement list.
        assertEquals(AssociationListActivity.class.getName(), tap("商家已发货", "{\"store_id\":\"201\"}").getComponent().getClassName());
    }

    @Test
    public void aNoticeWithoutExtrasOpensTheFirstHomeTab() {
        Intent home = tap("欢迎使用", null);

        assertEquals(StarHomeActivity.class.getName(), home.getComponent().getClassName());
        // Default -1 proves the tab extra is actually set, to 0.
        assertEquals(0, home.getIntExtra(StarHomeActivity.EXTRA_TAB, -1));
    }

    /** Delivers a tapped notification to the receiver; returns the screen it started. */
    private Intent tap(String alert, String extras) {
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.ALERT", alert);
        // With null, the extras key is left out entirely, not set to an empty value.
        if (extras != null) {
            opened.putExtra("cn.jpush.android.EXTRA", extras);
        }
        new MyStarReceiver().onReceive(app, opened);
        Intent started = shadowOf(app).getNextStartedActivity();
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from the application
        // context, so every route must set it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        return started;
    }
}
