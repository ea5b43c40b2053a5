package com.prisalin.agentapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.insthub.cat.android.R;
import com.prisalin.agentapp.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp.function.main.activity.HomeActivity;
import com.prisalin.agentapp.function.main.activity.ScanDateListActivity;
import com.prisalin.agentapp.function.main.activity.TimeOutActivity;
import com.prisalin.agentapp.function.user.activity.LoginActivity;
import com.star.client.AppDriver;
import com.star.client.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Drives the courier-station agent side: logs the agent in on LoginActivity as the user does,
 * opens the hub's tiles, and destroys every screen the test opened (AppDriver.start and follow) at
 * the end of a test (several agent screens keep their tabs in statics and register on EventBus
 * until they are destroyed).
 */
public final class AgentScreens {
    /** The seeded agent of 西湖文三路驿站 (agentId A30001). */
    public static final String PHONE = "13900000001";
    public static final String PASSWORD = "123456";

    /** Starts afresh: tab pages that screens left open by other tests keep in statics are dropped. */
    public AgentScreens() {
        DeliveryListActivity.TabFragmentFactory.fragments.clear();
        TimeOutActivity.TimeOutPageCache.pageCache.clear();
        ScanDateListActivity.ScanPageCache.pageCache.clear();
    }

    /** Logs the seeded agent in and returns the hub LoginActivity goes to. */
    public HomeActivity logIn() {
        Activity login = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_go).performClick();
        return (HomeActivity) AppDriver.follow(login);
    }

    /**
     * Clicks the hub's tile with this name once the agent's menus show, and opens its screen; the
     * grid shows as many rows as fit, so it is scrolled as a user would until the tile shows.
     */
    public Activity tile(HomeActivity hub, String name) {
        RecyclerView menu = hub.findViewById(R.id.rv_home_menu);
        AppDriver.waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);
        for (int i = 0; i < menu.getAdapter().getItemCount() && !AppDriver.texts(menu).contains(name); i++) {
            menu.scrollToPosition(i);
            AppDriver.waitFor(() -> true);
        }
        Screens.rowOf(menu, name).findViewById(R.id.rl_app_item).performClick();
        return AppDriver.follow(hub);
    }

    /** The content of the dialog shown last, once it shows this text (loading dialogs come and go first). */
    public static View dialogWith(String text) {
        AppDriver.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && AppDriver.texts(dialog.getWindow().getDecorView()).contains(text);
        });
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Clicks the list row that shows this text as the user's tap does (item clicks for list views). */
    public static void clickRow(View root, String text) {
        View row = Screens.rowOf(root, text);
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
        AppDriver.waitFor(() -> true);
    }

    /** Destroys the screens opened in this test, newest first. */
    public void closeAll() {
        List<ActivityController<? extends Activity>> opened = AppDriver.opened();
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = opened.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
    }
}
