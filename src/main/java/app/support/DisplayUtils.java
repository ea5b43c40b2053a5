package app.support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

/**
 * Status bar helpers for screens that draw under the status bar.
 */
public class DisplayUtils {

    /**
     * Colour given to the window's status bar on SDK 21 and above. BaseActivity draws its own
     * status-bar-sized view under it, so the default is transparent and that view's drawable shows
     * through.
     */
    public static int statusBarColor = Color.TRANSPARENT;

    /**
     * The system status bar height in pixels, or 0 if the platform does not declare the dimen.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId <= 0) {
            return 0;
        }
        return resources.getDimensionPixelSize(resourceId);
    }
}
