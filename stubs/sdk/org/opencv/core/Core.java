/*
 * Stand-in for OpenCV's Java API (org.opencv.core.Core): the array operations the app calls,
 * done in plain Java. See CvType for why the OpenCV stand-in exists.
 */
package org.opencv.core;

public class Core {

    private Core() {
    }

    /** Mean of each channel over all pixels (0 for an empty Mat). */
    public static Scalar mean(Mat src) {
        int ch = src.channels();
        double[] sum = new double[4];
        int n = src.rows() * src.cols();
        int[] d = src.values();
        for (int i = 0; i < n; i++) {
            for (int c = 0; c < ch && c < 4; c++) {
                sum[c] += d[i * ch + c];
            }
        }
        if (n == 0) {
            return new Scalar(0);
        }
        return new Scalar(sum[0] / n, sum[1] / n, sum[2] / n, sum[3] / n);
    }
}
