/*
 * Stand-in for MobTech's MobSDK (com.mob.MobSDK), the base of ShareSDK. Not served by any Maven
 * registry, and a network service. init only records the call.
 *
 * Test hook (not in the real SDK): MobSDK.isInitialized().
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    private static volatile boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    /** Test hook: whether init was called. */
    public static boolean isInitialized() {
        return initialized;
    }
}
