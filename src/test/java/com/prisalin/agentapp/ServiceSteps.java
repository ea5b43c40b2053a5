package com.prisalin.agentapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import com.insthub.cat.android.R;
import com.prisalin.agentapp.function.main.activity.HomeActivity;
import com.prisalin.agentapp.function.receiver.activity.ReceiverListActivity;
import com.prisalin.agentapp.function.userlist.activity.UserListActivity;
import com.star.client.AppDriver;
import com.star.client.Screens;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import agent.util.PhoneUtil;
import lib.shared.core.http.HttpUtils;
import okhttp3.OkHttpClient;

/**
 * More steps for the agent's service screens (SMS, pickups, send orders, customers, complaints,
 * recharge, standardization, freight), besides AgentScreens and AgentDriver.
 */
public final class ServiceSteps {
    public static final String AGENT_ID = "A30001";

    private ServiceSteps() {
    }

    /**
     * Logs the agent in and taps the hub tile with this name; returns the screen it opens. A tile
     * the agent has not chosen is tapped in "更多" (AddApplicationActivity), which offers the others;
     * the phone is tall enough for the hub to show all its tiles.
     */
    public static Activity openTile(AgentScreens screens, String tile) {
        RuntimeEnvironment.setQualifiers("h800dp");
        HomeActivity hub = screens.logIn();
        View menu = hub.findViewById(R.id.rv_home_menu);
        AppDriver.waitFor(() -> AppDriver.texts(menu).contains("更多"));
        if (AppDriver.texts(menu).contains(tile)) {
            return screens.tile(hub, tile);
        }
        Activity more = screens.tile(hub, "更多");
        Screens.rowOf(more.findViewById(R.id.rv_other_application), tile).findViewById(R.id.rl_app_item).performClick();
        return AppDriver.follow(more);
    }

    /**
     * Starts as a fresh process would: no screen of an earlier test subscribed to EventBus or
     * cached as a tab page (screens other tests left open would answer this test's events), and no
     * tap remembered by the tap guard (each test's clock starts anew).
     */
    public static void freshProcess() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field lastTap = PhoneUtil.class.getDeclaredField("lastClickTime");
            lastTap.setAccessible(true);
            lastTap.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        UserListActivity.FragmentCache.fragments.clear();
        ReceiverListActivity.TabFragmentCache.fragmentCache.clear();
    }

    /** Types the text into the field, the cursor ending after it. */
    public static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        field.setText(text);
        field.setSelection(field.length());
        AppDriver.waitFor(() -> true);
    }

    /** Waits until the screen shows the text. */
    public static void waitForText(Activity screen, String text) {
        AppDriver.waitFor(() -> AppDriver.texts(screen.getWindow().getDecorView()).contains(text));
    }

    /**
     * Waits until no request of the app is under way and every answer has been handled (a tab
     * that loads twice must not answer over a later action).
     */
    public static void settle() {
        AppDriver.waitFor(() -> {
            try {
                Field field = HttpUtils.class.getDeclaredField("client");
                field.setAccessible(true);
                OkHttpClient client = (OkHttpClient) field.get(null);
                return client == null || client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        AppDriver.waitFor(() -> true);
    }

    /** The view with this id in the shown dialog, once a dialog with it shows. */
    public static View inDialog(int id) {
        AppDriver.waitFor(() -> Screens.dialog().findViewById(id) != null);
        return Screens.dialog().findViewById(id);
    }

    /** The view with this id in the list row (of any list) that shows the text. */
    public static View part(Activity screen, String text, int id) {
        waitForText(screen, text);
        View view = AppDriver.findText(screen.getWindow().getDecorView(), text);
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    /** Taps the item of the list (ListView, GridView ...) whose row shows the text, shown or scrolled away. */
    public static void pick(AbsListView list, String text) {
        AppDriver.waitFor(() -> position(list, text) >= 0);
        int position = position(list, text);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppDriver.waitFor(() -> true);
    }

    private static int position(AbsListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (AppDriver.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Hands the result of a screen that finished to the screen that started it for a result. */
    public static void returnResult(Activity child, Activity parent) {
        AppDriver.waitFor(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppDriver.waitFor(() -> true);
    }
}
