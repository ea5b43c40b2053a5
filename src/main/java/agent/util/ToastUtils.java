/*
 * Shows short toasts from any thread by running them on the main thread, with the application
 * instance from BaseApplication as the context. runOnUiThread runs the task at once on the main
 * thread and otherwise posts it to the app's main handler. The same context serves string lookups,
 * layout inflation and sp conversion.
 */
package agent.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.star.client.common.ui.BaseApplication;

/**
 * App-wide toasts and the application-context helpers that go with them. The callers use several
 * names for the same short toast.
 */
public class ToastUtils {

    public static Context getContext() {
        return BaseApplication.getInstance();
    }

    public static void show(String message) {
        // Null or empty text shows nothing, so callers need not check it first.
        if (message == null || message.length() == 0) {
            return;
        }
        runOnUiThread(() -> Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show());
    }

    public static void showToast(String message) {
        show(message);
    }

    /** A string resource; same as showToastRes. */
    public static void showToast(int resId) {
        showToastRes(resId);
    }

    public static void showTip(String message) {
        show(message);
    }

    public static void showError(String message) {
        show(message);
    }

    public static void showErrorToast(String message) {
        show(message);
    }

    public static void showShortToast(String message) {
        show(message);
    }

    /** Shown only in debuggable builds. */
    public static void showDebugToast(String message) {
        if ((getContext().getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            show(message);
        }
    }

    /** A resource id of 0 shows nothing. */
    public static void showToastRes(int resId) {
        if (resId != 0) {
            show(getString(resId));
        }
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static View inflate(Context context, int layoutId) {
        // With a null root, the layout's own layout_* attributes are not applied until the view is
        // added to a parent.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static View inflate(int layoutId) {
        return inflate(getContext(), layoutId);
    }

    public static View inflateLayout(int layoutId) {
        return inflate(getContext(), layoutId);
    }

    public static int spToPx(int sp) {
        // applyDimension gives a float and the cast cuts off the fraction: 14 sp at scaled density
        // 2.75 is 38.5, so 38 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getContext().getResources().getDisplayMetrics());
    }

    public static void runOnUiThread(Runnable runnable) {
        // Comparing loopers tells whether the caller is on the main thread; there the task runs
        // inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // When BaseApplication has no handler, a new one on the main looper still delivers the
            // task to the main thread.
            Handler handler = BaseApplication.getMainHandler();
            (handler != null ? handler : new Handler(Looper.getMainLooper())).post(runnable);
        }
    }
}
