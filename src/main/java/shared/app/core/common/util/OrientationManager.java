/*
 * Keeps one process-wide instance built on the application context. The sensor listener writes the
 * latest snapped rotation into a volatile field, which getRotation can read from any thread. start
 * enables the listener only when the device can detect orientation.
 */
package shared.app.core.common.util;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * How the device is held, from the orientation sensor, as a rotation of 0, 90, 180 or 270
 * degrees (0 = upright portrait). Listens only between start and stop.
 */
public class OrientationManager {

    private static OrientationManager instance;

    private final OrientationEventListener listener;
    private volatile int rotation;

    private OrientationManager(Context context) {
        listener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation != ORIENTATION_UNKNOWN) {
                    // Rounds to the nearest quarter turn: 44 gives 0, 46 gives 90, and 330 gives
                    // 360, which the modulo wraps to 0.
                    rotation = ((orientation + 45) / 90 * 90) % 360;
                }
            }
        };
    }

    public static synchronized OrientationManager getInstance(Context context) {
        if (instance == null) {
            instance = new OrientationManager(context.getApplicationContext());
        }
        return instance;
    }

    public int getRotation() {
        return rotation;
    }

    public void start(Context context) {
        if (listener.canDetectOrientation()) {
            listener.enable();
        }
    }

    public void stop() {
        listener.disable();
    }
}
