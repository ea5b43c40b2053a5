/*
 * Stand-in for MobTech's MobSDK (com.mob.MobSDK), the base of ShareSDK. Not served by any Maven
 * registry, and a network service. init connects nowhere.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
