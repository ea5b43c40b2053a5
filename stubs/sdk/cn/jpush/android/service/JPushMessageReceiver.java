/*
 * Stand-in for JPush's callback receiver (cn.jpush.android.service.JPushMessageReceiver). JPush is
 * not served by any registry and is a push service. In the real SDK the push service delivers its
 * results to this receiver; here nothing sends them, so onReceive ignores broadcasts and the
 * callbacks run only if something calls them directly (e.g. a test). The callbacks the app
 * overrides do nothing by default, as in the real class.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
