package com.prisalin.agentapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.insthub.cat.android.R;
import com.prisalin.agentapp.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp.function.main.activity.HomeActivity;
import com.prisalin.agentapp.function.main.activity.ScanDateListActivity;
import com.prisalin.agentapp.function.main.activity.TimeOutActivity;
import com.prisalin.agentapp.function.user.activity.LoginActivity;
import com.star.client.AppDriver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the courier-station agent side: logs the agent in on LoginActivity as the user does,
 * opens the hub's tiles and the screens they start, and destroys every screen it opened at the
 * end of a test (several agent screens keep their tabs in statics and register on EventBus until
 * they are destroyed).
 */
public final class AgentScreens {
    /** The seeded agent of 西湖文三路驿站 (agentId A30001). */
    public static final String PHONE = "13900000001";
    public static final String PASSWORD = "123456";

    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Starts afresh: tab pages that screens left open by other tests keep in statics are dropped. */
    public AgentScreens() {
        DeliveryListActivity.TabFragmentFactory.fragments.clear();
        TimeOutActivity.TimeOutPageCache.pageCache.clear();
        ScanDateListActivity.ScanPageCache.pageCache.clear();
    }

    /** Logs the seeded agent in and returns the hub LoginActivity goes to. */
    public HomeActivity logIn() {
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_go).performClick();
        return (HomeActivity) follow(login);
    }

    /** Clicks the hub's tile with this name once the agent's menus show, and opens its screen. */
    public Activity tile(HomeActivity hub, String name) {
        row(hub.findViewById(R.id.rv_home_menu), name).findViewById(R.id.rl_app_item).performClick();
        return follow(hub);
    }

    /** Waits until the activity starts another one (directly or for a result), then opens it. */
    public Activity follow(Activity from) {
        AppDriver.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Creates and shows the activity the intent names. */
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            opened.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The content of the dialog shown last, once it shows this text (loading dialogs come and go first). */
    public static View dialogWith(String text) {
        AppDriver.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && AppDriver.texts(dialog.getWindow().getDecorView()).contains(text);
        });
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The list row (the child of the ListView or RecyclerView) that shows this text, once it shows. */
    public static View row(View root, String text) {
        AppDriver.waitFor(() -> AppDriver.texts(root).contains(text));
        View view = find(root, text);
        while (!(view.getParent() instanceof AdapterView) && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Clicks the list row that shows this text as the user's tap does (item clicks for list views). */
    public static void clickRow(View root, String text) {
        View row = row(root, text);
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
        AppDriver.waitFor(() -> true);
    }

    private static View find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Destroys the opened screens, newest first. */
    public void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = opened.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
    }
}
