/*
 * Stand-in for OpenCV's Java API (org.opencv.core.Point). See CvType for why the OpenCV stand-in
 * exists.
 */
package org.opencv.core;

public class Point {
    public double x;
    public double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
