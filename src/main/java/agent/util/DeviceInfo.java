/*
 * Static readers for the device model and an OS label, which is "Android" joined without a space
 * to Build.VERSION.RELEASE.
 */
package agent.util;

import android.os.Build;

/**
 * 设备信息
 */

public class DeviceInfo {
    public static  String getModel(){
        return Build.MODEL;
    }
    public static  String getOsVersion(){
        return "Android"+ Build.VERSION.RELEASE;
    }
}
