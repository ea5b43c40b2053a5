/*
 * Stand-in for JPush's common service (cn.jpush.android.service.JCommonService), which the app
 * subclasses so the push SDK can keep its connection alive in the app's process. JPush is not
 * served by any registry and is a push service; this service does nothing and cannot be bound.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
