package lib.core.app.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler on the main looper that hands its messages to a Handler.Callback, so a service or
 * screen can post work from a timer thread without subclassing Handler (and without keeping an
 * implicit reference to an outer class).
 */
public class SafeHandler extends Handler {

    public SafeHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }
}
