/*
 * Runs a repeating timer that posts message 1 to a handler every five minutes, and the handler
 * builds a fresh DataUploader and reloads the pending upload lists from the database. The timer
 * starts in onCreate and is cancelled in onDestroy, while onUnbind clears the handler so that
 * later ticks post nothing.
 */
package com.star.client.common.upload.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import lib.core.app.common.util.SafeHandler;

import java.util.Timer;
import java.util.TimerTask;

public class UploadService extends ServiceBase {
    private Context context;
    private Timer timer;
    private int uploadInterval;

    /**
     * 创建数据上传handler 处理数据上传数据库任务
     */
    private SafeHandler handler = new SafeHandler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch(msg.what) {
                case 1:
                    //消息为1时候从数据库加载待上传数据
                    new DataUploader(context).loadUploadLists();
                    break;
            }

            // Returning false lets the Handler's own handleMessage run as well, per the
            // Handler.Callback contract.
            return false;
        }
    });

    public UploadService() {
    }

    public void onCreate() {
        super.onCreate();
        this.timer = new Timer();
        // 300000 ms is five minutes; the same value is used as the first delay, so the first tick
        // comes one interval after creation rather than at once.
        this.uploadInterval = 300000;
        this.context = this.getApplicationContext();
        this.scheduleUpload();

    }

    public void onDestroy() {
        super.onDestroy();
        this.timer.cancel();
    }

    public boolean onUnbind(Intent intent) {
        this.handler = null;
        // Returning true asks the system to call onRebind when clients bind again.
        return true;
    }

    private void scheduleUpload() {
        // 每隔uploadInterval毫秒发送一次上传消息
        this.timer.schedule(new TimerTask() {
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                // The timer thread copies the field once, so a null set by onUnbind between the
                // check and the send cannot cause a NullPointerException.
                SafeHandler current = handler;
                if (current != null) {
                    current.sendMessage(msg);
                }
            }
        }, this.uploadInterval, this.uploadInterval);
    }
}
