/*
 * Reads package information through PackageManager using the context held by ToastUtils, and uses
 * the app's own package when none is given. The version getters build on getPackageInfo and return
 * null or -1 when no context is available or the package is not found.
 */
package agent.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

    /**
     * 获取指定包名的PackageInfo。
     *
     * @param packageName 指定包名。为空则返回当前包信息
     * @return
     */
    public static PackageInfo getPackageInfo(String packageName) {
        PackageInfo packInfo = null;
        Context ctx = ToastUtils.getContext();
        if(ctx == null)
            return null;
        if (StringUtils.isBlank(packageName)) {
            packageName = ctx.getPackageName();
        }
        PackageManager packageManager = ctx.getPackageManager();
        try {
            // A missing package is logged and null is returned.
            packInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logException(e);
        }
        return packInfo;
    }


    /**
     * 获取版本名称
     * @return 成功返回版本名称，失败返回null
     */
    public static String getVersionName() {
        PackageInfo packInfo = getPackageInfo(null);
        if (packInfo != null) {
            return packInfo.versionName;
        }
        return null;
    }
    /**
     * 获取版本号
     * @return 成功返回版本号，失败返回-1
     */
    public static int getVersionCode() {
        PackageInfo packInfo = getPackageInfo(null);
        if (packInfo != null) {
            return packInfo.versionCode;
        }
        return -1;
    }

}
