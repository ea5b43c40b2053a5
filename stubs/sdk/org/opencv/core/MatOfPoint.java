/*
 * Stand-in for OpenCV's Java API (org.opencv.core.MatOfPoint): a list of points, here the
 * outline of one contour. See CvType for why the OpenCV stand-in exists.
 */
package org.opencv.core;

public class MatOfPoint extends Mat {
    private Point[] points = new Point[0];

    public MatOfPoint(Point... points) {
        super();
        fromArray(points);
    }

    public void fromArray(Point... points) {
        this.points = points == null ? new Point[0] : points.clone();
    }

    public Point[] toArray() {
        return points.clone();
    }

    @Override
    public int rows() {
        return points.length;
    }

    @Override
    public int cols() {
        return 1;
    }
}
