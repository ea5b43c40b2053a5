/*
 * Obtains a single position fix from the AMap location client and reports it through a callback.
 * The constructor builds a high-accuracy client with a one-second interval, and startLocating
 * stores the callback and starts the client. The first update stops and destroys the client, so
 * each start gives at most one callback. A later start builds a fresh client from the kept
 * application context.
 */
package app.support;

import android.content.Context;

import agent.util.LogUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.lang.ref.WeakReference;

public class LocationHelper {

    private static final String TAG = "e";
    private AMapLocationClient client;
    private AMapLocationClientOption option;
    private LocationCallback callback;
    private Context appContext;

    public LocationHelper(Context context) {
        initClient(context);
    }

    private void initClient(Context context) {
        WeakReference<Context> ref = new WeakReference<>(context);
        // Only the application context is kept, not the context that was passed in.
        appContext = ref.get().getApplicationContext();
        client = new AMapLocationClient(appContext);
        option = new AMapLocationClientOption();
        // listener is a field initializer, which runs before the constructor body, so it is
        // already set when it is registered here.
        client.setLocationListener(listener);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(1000);
        client.setLocationOption(option);
    }

    public void startLocating(LocationCallback callback) {
        // A second call before an update arrives replaces the callback, so only the latest one is
        // notified.
        this.callback = callback;
        if (client == null) {
            initClient(appContext);
        }
        client.startLocation();
    }

    private AMapLocationListener listener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {

            if (client != null) {
                client.stopLocation();
                client.onDestroy();
                client = null;
            }

            // A null location ends the request without calling either callback.
            if (aMapLocation != null) {
                // Error code 0 means success; any other code calls onLocationFailed and logs the
                // code and message.
                if (aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    int type = aMapLocation.getLocationType();
                    double lat = aMapLocation.getLatitude();
                    double lng = aMapLocation.getLongitude();
                    float accuracy = aMapLocation.getAccuracy();
                    if (callback != null) {
                        callback.onLocationReceived(aMapLocation);
                    }

                } else {
                    if (callback != null) {
                        callback.onLocationFailed();
                    }

                    LogUtils.warnWithTag(TAG, "AMapError Location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }

        }
    };

    public interface LocationCallback {
        public void onLocationReceived(AMapLocation aMapLocation);

        public void onLocationFailed();
    }
}
