package com.prisalin.agentapp;

import app.support.UserManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.star.client.AppDriver;
import com.star.client.login.net.StarUserInfo;

import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;

/** What the agent side's tests share (see AppDriver): a signed-in agent, its server row, toasts. */
public final class AgentDriver {
    private AgentDriver() {
    }

    /** Signs the seeded agent with this phone in, as a login does: a server session and the stored user. */
    public static StarUserInfo signIn(LocalServer server, String phone) {
        JsonObject row = server.store().find("agentUsers", "phone", phone);
        row.addProperty("token", "token-" + row.get("userId").getAsString());
        StarUserInfo user = new Gson().fromJson(row, StarUserInfo.class);
        UserManager.getUserStore().saveUser(user);
        return user;
    }

    /** The agent's row on the server. */
    public static JsonObject agent(LocalServer server, String phone) {
        return server.store().find("agentUsers", "phone", phone);
    }

    /** Waits until this toast shows. */
    public static void toast(String text) {
        AppDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
