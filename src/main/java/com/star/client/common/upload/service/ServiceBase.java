/*
 * Fixes the start-up order for a service: onCreate runs the framework setup, then attachContext,
 * then the initService hook. Binding is final and always delegates to createBinder, which returns
 * null unless a subclass overrides it.
 */
package com.star.client.common.upload.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class ServiceBase extends Service {

    public ServiceBase() {
    }

    public final IBinder onBind(Intent intent) {
        return this.createBinder(intent);
    }

    public void onCreate() {
        super.onCreate();
        this.attachContext(this);
        this.initService();
    }

    private void attachContext(Context context) {

    }

    protected void initService() {

    }

    protected IBinder createBinder(Intent clazz) {
        return null;
    }
}
