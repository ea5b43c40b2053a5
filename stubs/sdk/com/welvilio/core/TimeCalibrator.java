/*
 * Stand-in for the Welvilio monitoring (APM) SDK's clock calibration (com.welvilio.core.
 * TimeCalibrator). The SDK is served by no registry. The real one aligns the device's uptime clock
 * with the SDK's time source; this build has no such source, so calibrate() changes nothing and
 * the offset stays 0: times are placed on the device's own uptime timeline (counted from boot).
 */
package com.welvilio.core;

public final class TimeCalibrator {

    private TimeCalibrator() {
    }

    /** Aligns the clocks; without a time source the device's clocks are taken as they are. */
    public static void calibrate() {
    }

    /** ms to take off SystemClock.uptimeMillis() to reach the SDK's timeline; 0: none known. */
    public static long getUptimeOffset() {
        return 0;
    }
}
