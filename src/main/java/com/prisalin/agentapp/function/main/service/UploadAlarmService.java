/*
 * Runs a ten-minute countdown and broadcasts it over EventBus under the key "upload_alarm". Each
 * second it posts the remaining time as formatted text, and at the end it posts the value "-1",
 * after which the service stops itself. The timer is made in onCreate, started in onStartCommand
 * and cancelled in onDestroy.
 */
package com.prisalin.agentapp.function.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import app.model.KeyValue;
import agent.util.DateUtils;
import agent.util.StringUtils;

/**
 * 描述：上传闹钟任务调度 服务
 */
public class UploadAlarmService extends Service {

    private UploadCountDownTimer countDownTimer;

    @Override
    public void onCreate() {
        super.onCreate();
        // 600 * 1000 ms is 600000 ms, or ten minutes, with a tick every 1000 ms.
        countDownTimer = new UploadCountDownTimer(600 * 1000, 1000);
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            // Cancelling stops pending ticks, so no events are posted after the service is gone.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, and returning null refuses any binding.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command calls start again, which recomputes the end time as ten minutes from
        // now.
        countDownTimer.start();
        return super.onStartCommand(intent, flags, startId);
    }

    class UploadCountDownTimer extends CountDownTimer {
        public UploadCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // "-1" marks the end, so subscribers can tell it apart from the formatted times sent
            // by onTick.
            org.greenrobot.eventbus.EventBus.getDefault().post(new KeyValue("upload_alarm", "-1"));
            UploadAlarmService.this.stopSelf();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String formatTime = DateUtils.formatTime(millisUntilFinished, DateUtils.TIME_FORMAT);
            // A blank result from formatTime is dropped instead of posted.
            if (StringUtils.isBlank(formatTime)) {
                return;
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new KeyValue("upload_alarm", formatTime));
        }
    }
}
