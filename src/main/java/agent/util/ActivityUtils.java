package agent.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.star.client.common.ui.view.MaterialDialog;

import java.util.HashSet;
import java.util.Set;

/**
 * Location-service and runtime-permission checks for screens that need the position or the
 * camera.
 * <p>
 * setup (and its other names init, initActivity, initContext, addActivity, checkLocationService,
 * checkPermissionSettings) checks that the system location service is on. If it is off, the user
 * is asked to turn it on in the system settings, opened for result with REQUEST_CODE; the screen
 * asks for the location permission again when it comes back.
 */
public class ActivityUtils {

    /** Request code of the location settings screen opened by setup(). */
    public static final int REQUEST_CODE = 2001;
    /** Same request code under the names other screens use. */
    public static final int REQUEST_CODE_LOCATION_PERMISSION = REQUEST_CODE;
    public static final int REQUEST_LOCATION = REQUEST_CODE;
    public static final int REQUEST_PERMISSION = REQUEST_CODE;
    /** Location permission request / its app-settings screen. */
    public static final int REQUEST_LOCATION_PERMISSION = 2002;
    /** Camera permission request / its app-settings screen. */
    public static final int cameraPermissionRequestCode = 2003;

    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    /** Permissions already asked for in this process, to tell "denied for good" apart. */
    private static final Set<String> askedPermissions = new HashSet<>();

    /**
     * True when GPS or network location is enabled.
     */
    public static boolean isLocationServiceEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Asks to turn the location service on when it is off (see the class comment).
     */
    public static void setup(final Activity activity) {
        if (activity == null || activity.isFinishing() || isLocationServiceEnabled(activity)) {
            return;
        }
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("定位服务未开启");
        dialog.setMessage("请在系统设置中开启定位服务，以便为您推荐附近的商家和服务。");
        dialog.setPositiveButton("去设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                try {
                    activity.startActivityForResult(intent, REQUEST_CODE);
                } catch (Exception e) {
                    LogUtils.error("no location settings screen: " + e);
                }
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void init(Activity activity) {
        setup(activity);
    }

    public static void initActivity(Activity activity) {
        setup(activity);
    }

    public static void initContext(Activity activity) {
        setup(activity);
    }

    public static void addActivity(Activity activity) {
        setup(activity);
    }

    public static void checkLocationService(Activity activity) {
        setup(activity);
    }

    public static void checkPermissionSettings(Activity activity) {
        setup(activity);
    }

    // Runtime permissions

    public static boolean checkLocationPermission(Context context) {
        return hasAny(context, LOCATION_PERMISSIONS);
    }

    /**
     * Asks for the location permission (REQUEST_LOCATION_PERMISSION). After a refusal with "don't
     * ask again" the app's settings page is opened for result instead.
     */
    public static void requestLocationPermission(Activity activity) {
        request(activity, LOCATION_PERMISSIONS, REQUEST_LOCATION_PERMISSION);
    }

    public static boolean hasCameraPermission(Context context) {
        return hasAny(context, CAMERA_PERMISSIONS);
    }

    /** As requestLocationPermission, for the camera (cameraPermissionRequestCode). */
    public static void requestCameraPermission(Activity activity) {
        request(activity, CAMERA_PERMISSIONS, cameraPermissionRequestCode);
    }

    private static boolean hasAny(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    private static void request(Activity activity, String[] permissions, int requestCode) {
        if (activity == null || hasAny(activity, permissions)) {
            return;
        }
        boolean askedBefore = askedPermissions.contains(permissions[0]);
        boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]);
        if (askedBefore && !rationale) {
            // Denied for good: only the settings page can grant it now.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                LogUtils.error("no app settings screen: " + e);
            }
            return;
        }
        askedPermissions.add(permissions[0]);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
