/*
 * Stand-in for Tencent MMKV (com.tencent:mmkv). The served AAR cannot load on a desktop JVM or
 * under Robolectric: MMKV.initialize calls System.loadLibrary("mmkv"), whose .so files are
 * Android builds. This stand-in keeps the same calls working as a plain key-value store backed by
 * SharedPreferences (file "<mmapID>" in shared_prefs, e.g. "mmkv.default"), so values written
 * through it survive a restart. Only the members the app calls are here.
 *
 * Test hook: read what was stored with
 *   context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE)
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class MMKV {

    private static final String DEFAULT_MMAP_ID = "mmkv.default";

    private static Context appContext;
    private static String rootDir;

    private final SharedPreferences store;

    private MMKV(SharedPreferences store) {
        this.store = store;
    }

    /**
     * Remembers the application context and returns the root directory, as the real SDK does
     * (files/mmkv under the app's files dir).
     */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File dir = new File(appContext.getFilesDir(), "mmkv");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        rootDir = dir.getAbsolutePath();
        return rootDir;
    }

    /** The shared instance. Like the real SDK, it needs initialize() first. */
    public static MMKV defaultMMKV() {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(appContext.getSharedPreferences(DEFAULT_MMAP_ID, Context.MODE_PRIVATE));
    }

    public boolean encode(String key, long value) {
        return store.edit().putLong(key, value).commit();
    }

    public boolean encode(String key, String value) {
        return store.edit().putString(key, value).commit();
    }
}
