/*
 * Stand-in for OpenCV's Java API (org.opencv, OpenCV for Android 3.x). The real library is Java
 * over native code (libopencv_java) that can't be loaded on a JVM; this stand-in does the same
 * image maths in plain Java over a pixel array, for the members the ID-card recogniser calls.
 */
package org.opencv.core;

/** Element types: depth in the low 3 bits, channels - 1 above them (as in OpenCV). */
public final class CvType {
    public static final int CV_8U = 0;
    public static final int CV_8UC1 = 0;
    public static final int CV_8UC4 = 24;

    private CvType() {
    }

    public static int channels(int type) {
        return (type >> 3) + 1;
    }

    public static int depth(int type) {
        return type & 7;
    }

    public static int makeType(int depth, int channels) {
        return (depth & 7) + ((channels - 1) << 3);
    }
}
