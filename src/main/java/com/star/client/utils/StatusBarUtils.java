package com.star.client.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styling for full-bleed screens that draw their own title bar under the status bar
 * (the caller then pushes its title bar down by the status bar height).
 */
public class StatusBarUtils {

    /**
     * Makes the status bar transparent with the page laid out under it.
     *
     * @param fitsSystemWindows true to pad the page below the status bar instead
     * @param darkIcons         true for dark status bar icons on a light page (SDK 23 and above)
     */
    public static void setStatusBarStyle(Activity activity, boolean fitsSystemWindows, boolean darkIcons) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);

        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View page = content.getChildAt(0);
            page.setFitsSystemWindows(fitsSystemWindows);
            page.requestApplyInsets();
        }
    }
}
