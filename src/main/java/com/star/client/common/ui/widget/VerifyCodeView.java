package com.star.client.common.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "get SMS code" button: a tap asks the listener to send a code; once the page reports the
 * code was sent (startCountDown), it counts maxTime seconds down ("59s") and cannot be tapped,
 * then offers to send again.
 */
public class VerifyCodeView extends AppCompatTextView implements View.OnClickListener {

    /** Asked to send a code. */
    public interface OnSendCodeListener {
        void onSendCode();
    }

    /** Same as OnSendCodeListener, under the name some pages use. */
    public interface SendCodeListener extends OnSendCodeListener {
    }

    private static final String TEXT_SEND = "获取验证码";
    private static final String TEXT_AGAIN = "重新获取";

    private OnSendCodeListener listener;
    private int maxTime = 60;
    private CountDownTimer timer;
    /** elapsedRealtime at which the running countdown ends, or 0 when none. */
    private long deadline;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (getText() == null || getText().length() == 0) {
            setText(TEXT_SEND);
        }
        setOnClickListener(this);
    }

    public void setSendCodeListener(OnSendCodeListener listener) {
        this.listener = listener;
    }

    public void setMaxTime(int seconds) {
        this.maxTime = seconds;
    }

    @Override
    public void onClick(View v) {
        if (timer == null && listener != null) {
            listener.onSendCode();
        }
    }

    /** Starts the countdown; the view cannot be tapped until it ends. */
    public void startCountDown() {
        stop();
        setEnabled(false);
        setText(maxTime + "s");
        deadline = SystemClock.elapsedRealtime() + maxTime * 1000L;
        runTimer(maxTime * 1000L);
    }

    private void runTimer(long millis) {
        timer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                timer = null;
                deadline = 0;
                setEnabled(true);
                setText(TEXT_AGAIN);
            }
        };
        timer.start();
    }

    public void startCountdown() {
        startCountDown();
    }

    private void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null && deadline != 0) {
            long left = deadline - SystemClock.elapsedRealtime();
            if (left > 0) {
                setText((left + 999) / 1000 + "s");
                runTimer(left);
            } else {
                deadline = 0;
                setEnabled(true);
                setText(TEXT_AGAIN);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
