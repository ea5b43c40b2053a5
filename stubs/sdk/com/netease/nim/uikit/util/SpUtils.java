/*
 * Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit). The UIKit was a source module of the
 * vendor demo, never a published artifact, so no registry serves it. This plain version works on the
 * in-memory NIM SDK stand-in; its screens build their views in code. Only the members the project
 * calls, plus what its own screens need.
 */
package com.netease.nim.uikit.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.local.LocalServer;

import java.util.HashMap;
import java.util.Map;

/**
 * String settings of the kit, kept in the preferences file "nim_uikit" of the app. Before the kit
 * (or the IM) has a context they are kept in memory for the run.
 */
public final class SpUtils {

    private static final String FILE = "nim_uikit";
    private static final SpUtils INSTANCE = new SpUtils();

    private final Map<String, String> memory = new HashMap<>();

    private SpUtils() {
    }

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    public String getString(String key, String defaultValue) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            return preferences.getString(key, defaultValue);
        }
        synchronized (memory) {
            return memory.containsKey(key) ? memory.get(key) : defaultValue;
        }
    }

    public void putString(String key, String value) {
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
            return;
        }
        synchronized (memory) {
            memory.put(key, value);
        }
    }

    private static SharedPreferences preferences() {
        Context context = NimUIKitImpl.getContext();
        if (context == null) {
            context = LocalServer.get().getContext();
        }
        return context != null ? context.getSharedPreferences(FILE, Context.MODE_PRIVATE) : null;
    }
}
