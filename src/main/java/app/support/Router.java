package app.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import agent.util.LogUtils;

/**
 * Opens what a web page asks the app to open (JsBridge "call" actions). The target is a phone
 * number (opens the dialer with it, nothing is dialled without the user) or an address with a
 * scheme (tel:, http:, https:, ...), opened by whatever app handles it.
 */
public class Router {

    private static final String TAG = "Router";
    private final Context context;

    private Router(Context context) {
        this.context = context;
    }

    /**
     * A router starting screens from context (the calling screen, or the application). Not kept
     * between calls, so no screen is held after it closes.
     */
    public static Router getInstance(Context context) {
        return new Router(context);
    }

    /** Opens target; returns false when it is empty, not understood or nothing can open it. */
    public boolean call(String target) {
        if (TextUtils.isEmpty(target) || context == null) {
            return false;
        }
        String value = target.trim();
        Intent intent;
        if (value.matches("\\+?[0-9][0-9 \\-]{2,}")) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value.replaceAll("[ \\-]", "")));
        } else if (value.matches("[a-zA-Z][a-zA-Z0-9+.\\-]*:.+")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
        } else {
            LogUtils.warnWithTag(TAG, "not a route: " + value);
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtils.warnWithTag(TAG, "nothing opens " + value);
            return false;
        }
    }
}
