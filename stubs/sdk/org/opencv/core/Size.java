/*
 * Stand-in for OpenCV's Java API (org.opencv.core.Size). See CvType for why the OpenCV stand-in
 * exists.
 */
package org.opencv.core;

public class Size {
    public double width;
    public double height;

    public Size(double width, double height) {
        this.width = width;
        this.height = height;
    }
}
