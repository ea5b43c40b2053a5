/*
 * Stand-in for OpenCV's loader (org.opencv.android.OpenCVLoader). The real one loads the native
 * library libopencv_java; this stand-in's classes are plain Java, so there is nothing to load and
 * initDebug() reports success.
 */
package org.opencv.android;

public class OpenCVLoader {

    private OpenCVLoader() {
    }

    public static boolean initDebug() {
        return true;
    }
}
