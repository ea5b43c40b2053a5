package agent.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A main-thread Handler around a Handler.Callback, with the short names the screens use for
 * delayed and repeated messages.
 */
public class MessageHandler {

    private final Handler handler;

    public MessageHandler(Handler.Callback callback) {
        handler = new Handler(Looper.getMainLooper(), callback);
    }

    public Message obtainMessage() {
        return handler.obtainMessage();
    }

    public boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    /** Sends an empty message what now. */
    public boolean sendMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    /** Sends message what after delayMillis. */
    public boolean sendDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /** Handles msg now, on the calling thread. */
    public void dispatch(Message msg) {
        handler.dispatchMessage(msg);
    }

    public void cancelMessage(int what) {
        handler.removeMessages(what);
    }

    public void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }
}
