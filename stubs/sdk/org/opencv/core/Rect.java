/*
 * Stand-in for OpenCV's Java API (org.opencv.core.Rect): an upright rectangle in pixels. See
 * CvType for why the OpenCV stand-in exists.
 */
package org.opencv.core;

public class Rect {
    public int x;
    public int y;
    public int width;
    public int height;

    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Rect() {
        this(0, 0, 0, 0);
    }

    @Override
    public String toString() {
        return "{" + x + ", " + y + ", " + width + "x" + height + "}";
    }
}
