/*
 * Background service that calls UploadManager.uploadPhoto every 15 seconds while it runs. onCreate
 * keeps the application context and starts a Timer whose task sends message 1 through a
 * MessageHandler, whose callback calls uploadPhoto. onDestroy cancels the timer and drops pending
 * messages. START_STICKY asks the system to recreate the service after it is killed.
 */
package com.prisalin.agentapp.function.phone_ex_warehouse.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import agent.util.LogUtils;
import agent.util.MessageHandler;

import com.prisalin.agentapp.function.phone_ex_warehouse.net.manager.UploadManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 上传出库图片
 */
public class UploadPhotoService extends Service {

    private Timer timer;
    private int interval;
    private Context context;
    private MessageHandler handler = new MessageHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 1){
                UploadManager.uploadPhoto(context);
            }
            return false;
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.error("onCreate");
        setup();
    }

    @Override
    public void onDestroy() {
        LogUtils.error("onDestroy");
        // The timer is cancelled first, stopping further runs before the handler they use is
        // cleared.
        timer.cancel();
        timer = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.error("onStartCommand");
        return START_STICKY;
    }

    private void setup() {
        // 15000 ms is both the first delay and the period between runs.
        interval = 1000*15;
        // The application context is used for uploads, so they do not hold onto the service
        // itself.
        context = getApplicationContext();
        startTimer();
    }

    private void startTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                handler.dispatch(msg);
            }
        }, interval, interval);
    }
}
