/*
 * Vibrates the device for the given number of milliseconds, using the vibrator system service
 * obtained from the passed activity.
 */
package com.prisalin.agentapp.function.ocridentify.util;

import android.app.Activity;
import android.os.Vibrator;

public class VibrateHelper {

    /**
     * 震动
     *
     * @param millSec 震动毫秒
     */
    public static void vibrate2(Activity activity, long millSec) {
        Vibrator vib = (Vibrator) activity.getSystemService(activity.VIBRATOR_SERVICE);
        vib.vibrate(millSec);
    }
}
