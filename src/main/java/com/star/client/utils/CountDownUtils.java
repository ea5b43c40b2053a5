package com.star.client.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Resend countdown on a "get code" button: the button is disabled and shows the seconds left
 * ("60s后重发", "59s后重发", ...); after 60 seconds it is enabled again with its old text.
 */
public class CountDownUtils {

    public static final long COUNT_DOWN_MILLIS = 60_000L;
    /** Countdowns running per button; weak, so a closed screen's button is not kept. */
    private static final Map<TextView, Timer> RUNNING = new WeakHashMap<>();

    public static void startCountDown(final TextView button) {
        if (button == null) {
            return;
        }
        // A countdown already running on this button is restarted.
        Timer running = RUNNING.get(button);
        final CharSequence originalText;
        if (running != null) {
            running.cancel();
            originalText = running.originalText;
        } else {
            originalText = button.getText();
        }
        Timer timer = new Timer(button, originalText);
        RUNNING.put(button, timer);
        button.setEnabled(false);
        timer.start();
    }

    private static class Timer extends CountDownTimer {
        private final TextView button;
        private final CharSequence originalText;

        Timer(TextView button, CharSequence originalText) {
            super(COUNT_DOWN_MILLIS, 1000L);
            this.button = button;
            this.originalText = originalText;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            button.setText((millisUntilFinished + 999) / 1000 + "s后重发");
        }

        @Override
        public void onFinish() {
            button.setText(originalText);
            button.setEnabled(true);
            RUNNING.remove(button);
        }
    }
}
