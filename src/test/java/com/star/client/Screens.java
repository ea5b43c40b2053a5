package com.star.client;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** More of what tests of list screens, dialogs, popups and implicit actions need (see AppDriver). */
public final class Screens {
    private Screens() {
    }

    /** The list row (the child of the RecyclerView, ListView or other AdapterView) that shows this text, once it shows. */
    public static View rowOf(View root, String text) {
        AppDriver.waitFor(() -> AppDriver.texts(root).contains(text));
        View view = AppDriver.findText(root, text);
        while (!(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The content of the dialog shown last, once it shows. */
    public static View dialog() {
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Makes WeChat an installed app, as the payment dialog checks before it asks for a prepay. */
    public static void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** The content of the popup window shown last, once it shows. */
    public static View popup() {
        AppDriver.waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        return latestPopup().getContentView();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the activity an implicit intent names by its action, as the system would. */
    public static Activity open(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity declares " + intent.getAction(), info);
        return AppDriver.start(new Intent(intent).setClassName(RuntimeEnvironment.getApplication(), info.activityInfo.name));
    }
}
