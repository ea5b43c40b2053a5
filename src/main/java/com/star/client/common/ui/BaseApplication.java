/*
 * Application subclass that exposes itself, a main-thread Handler and the main thread id through
 * static getters, all set in onCreate. It then selects the server configuration and installs the
 * crash handler only when the selected server is not the development one.
 */
package com.star.client.common.ui;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import app.config.ServerConfig;
import app.support.CrashHandler;

public class BaseApplication extends Application {
    private static BaseApplication instance;
    private static Handler mainHandler;
    /**
     * Stays -1 until onCreate runs.
     */
    private static int mainThreadId = -1;

    /**
     * get shared instance
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static int getMainThreadId() {
        return mainThreadId;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // onCreate runs on the main thread, so this records that thread's id.
        mainThreadId = android.os.Process.myTid();
        Thread mainThread = Thread.currentThread();
        // A Handler built with no arguments binds to the current thread's looper, here the main
        // one.
        mainHandler = new Handler();
        Looper mainLooper = getMainLooper();

        instance = this;

        // Must run before the devServer check below, which reads the selection it makes.
        ServerConfig.selectServer();
        if (!ServerConfig.devServer)
            CrashHandler.getInstance().init(getApplicationContext());
    }
}
