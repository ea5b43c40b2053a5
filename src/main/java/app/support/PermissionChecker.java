/*
 * Checks and requests runtime permissions for one activity.
 */
package app.support;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

public class PermissionChecker {
    private Activity activity;

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * 检查是否已获得该权限且无需展示申请说明，是则返回true，否则返回false
     */
    public boolean hasPermission(String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            // A granted permission still counts as missing when the system asks for a rationale,
            // so true needs both a grant and no rationale.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public void requestPermissions(List<String> permissions, int code) {
        // The outcome arrives later in the activity's permission result callback with the same
        // request code.
        ActivityCompat.requestPermissions(activity,
                permissions.toArray(new String[permissions.size()]),
                code);
    }
}
