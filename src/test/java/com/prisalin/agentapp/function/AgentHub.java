package com.prisalin.agentapp.function;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.insthub.cat.android.R;
import com.prisalin.agentapp.function.main.activity.HomeActivity;
import com.prisalin.agentapp.function.user.activity.LoginActivity;
import com.star.client.AppDriver;
import com.star.client.Screens;

import org.robolectric.Robolectric;

/** Logs the agent in through the agent launcher, as the program does, and opens the hub's tiles. */
public final class AgentHub {
    public static final String PHONE = "13900000001";
    public static final String PASSWORD = "123456";

    private AgentHub() {
    }

    /** Logs 13900000001 in on LoginActivity; returns the hub (HomeActivity) it opens. */
    public static HomeActivity login() {
        return (HomeActivity) AppDriver.follow(signIn());
    }

    /** Logs 13900000001 in on LoginActivity and waits until it starts the hub (not opened). */
    public static Activity signIn() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_go).performClick();
        AppDriver.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    /** Logs in, taps the hub's tile with this name and returns the screen it opens. */
    public static Activity openTile(String name) {
        HomeActivity hub = login();
        RecyclerView menu = (RecyclerView) hub.findViewById(R.id.rv_home_menu);
        AppDriver.waitFor(() -> menu.getAdapter().getItemCount() > 0);
        // the grid shows as many rows as fit; scroll it as a user would until the tile shows
        for (int i = 0; i < menu.getAdapter().getItemCount() && !AppDriver.texts(menu).contains(name); i++) {
            menu.scrollToPosition(i);
            AppDriver.waitFor(() -> true);
        }
        Screens.rowOf(menu, name).performClick();
        return AppDriver.follow(hub);
    }
}
