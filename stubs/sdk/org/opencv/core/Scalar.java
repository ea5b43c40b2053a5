/*
 * Stand-in for OpenCV's Java API (org.opencv.core.Scalar): up to four channel values. See CvType
 * for why the OpenCV stand-in exists.
 */
package org.opencv.core;

public class Scalar {
    public double[] val;

    public Scalar(double v0, double v1, double v2, double v3) {
        val = new double[]{v0, v1, v2, v3};
    }

    public Scalar(double v0) {
        this(v0, 0, 0, 0);
    }
}
