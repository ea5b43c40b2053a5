/*
 * Stand-in for OpenCV's Java API (org.opencv.imgproc.Imgproc): the image processing the ID-card
 * recogniser calls (colour to gray, adaptive mean threshold, erosion with a rectangle, contours of
 * a binary image, bounding boxes, drawing contours), done in plain Java over org.opencv.core.Mat.
 * The real class calls native code that can't be loaded on a JVM. Results follow OpenCV's rules
 * closely enough for the app's use; contour outlines are the border pixels of each connected
 * region rather than OpenCV's traced and compressed chains.
 */
package org.opencv.imgproc;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class Imgproc {

    public static final int COLOR_RGB2GRAY = 7;
    public static final int COLOR_BGR2GRAY = 6;
    public static final int MORPH_RECT = 0;
    public static final int ADAPTIVE_THRESH_MEAN_C = 0;
    public static final int THRESH_BINARY = 0;
    public static final int THRESH_BINARY_INV = 1;
    public static final int RETR_EXTERNAL = 0;
    public static final int RETR_TREE = 3;
    public static final int CHAIN_APPROX_SIMPLE = 2;

    private Imgproc() {
    }

    /** Colour (3 or 4 channels, RGB or BGR order by code) to one gray channel. */
    public static void cvtColor(Mat src, Mat dst, int code) {
        int rows = src.rows();
        int cols = src.cols();
        int ch = src.channels();
        int[] in = src.values();
        int[] out = new int[rows * cols];
        boolean bgr = code == COLOR_BGR2GRAY;
        for (int i = 0; i < rows * cols; i++) {
            if (ch < 3) {
                out[i] = in[i * ch];
                continue;
            }
            int r = in[i * ch + (bgr ? 2 : 0)];
            int g = in[i * ch + 1];
            int b = in[i * ch + (bgr ? 0 : 2)];
            out[i] = clamp((int) Math.round(0.299 * r + 0.587 * g + 0.114 * b));
        }
        dst.assign(rows, cols, CvType.CV_8UC1, out);
    }

    /**
     * One-channel threshold against the mean of each pixel's blockSize x blockSize neighbourhood
     * (edges replicated): THRESH_BINARY gives maxValue where src > mean - C, else 0.
     */
    public static void adaptiveThreshold(Mat src, Mat dst, double maxValue, int adaptiveMethod,
                                         int thresholdType, int blockSize, double C) {
        int rows = src.rows();
        int cols = src.cols();
        int[] in = src.values();
        int half = blockSize / 2;
        // Integral image over the replicated border.
        int w = cols + 2 * half;
        int h = rows + 2 * half;
        long[] sum = new long[(w + 1) * (h + 1)];
        for (int y = 0; y < h; y++) {
            int sy = Math.min(rows - 1, Math.max(0, y - half));
            long line = 0;
            for (int x = 0; x < w; x++) {
                int sx = Math.min(cols - 1, Math.max(0, x - half));
                line += rows == 0 || cols == 0 ? 0 : in[sy * cols + sx];
                sum[(y + 1) * (w + 1) + x + 1] = sum[y * (w + 1) + x + 1] + line;
            }
        }
        int[] out = new int[rows * cols];
        double area = (double) blockSize * blockSize;
        int max = clamp((int) Math.round(maxValue));
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                int x0 = x, y0 = y, x1 = x + blockSize, y1 = y + blockSize;
                long s = sum[y1 * (w + 1) + x1] - sum[y0 * (w + 1) + x1] - sum[y1 * (w + 1) + x0]
                        + sum[y0 * (w + 1) + x0];
                double threshold = s / area - C;
                boolean above = in[y * cols + x] > threshold;
                if (thresholdType == THRESH_BINARY_INV) {
                    above = !above;
                }
                out[y * cols + x] = above ? max : 0;
            }
        }
        dst.assign(rows, cols, CvType.CV_8UC1, out);
    }

    /** A structuring element; MORPH_RECT is all ones. */
    public static Mat getStructuringElement(int shape, Size ksize) {
        return new Mat(ksize, CvType.CV_8UC1, new Scalar(1));
    }

    /** Erosion of a one-channel image: each pixel becomes the minimum under the kernel's box. */
    public static void erode(Mat src, Mat dst, Mat kernel) {
        int rows = src.rows();
        int cols = src.cols();
        int kw = Math.max(1, kernel.cols());
        int kh = Math.max(1, kernel.rows());
        int[] in = src.values();
        int[] tmp = new int[rows * cols];
        int ax = kw / 2;
        int ay = kh / 2;
        // Separable minimum: along rows, then along columns (a rectangle of ones).
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                int m = 255;
                for (int k = x - ax; k < x - ax + kw; k++) {
                    if (k >= 0 && k < cols) {
                        m = Math.min(m, in[y * cols + k]);
                    }
                }
                tmp[y * cols + x] = m;
            }
        }
        int[] out = new int[rows * cols];
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                int m = 255;
                for (int k = y - ay; k < y - ay + kh; k++) {
                    if (k >= 0 && k < rows) {
                        m = Math.min(m, tmp[k * cols + x]);
                    }
                }
                out[y * cols + x] = m;
            }
        }
        dst.assign(rows, cols, CvType.CV_8UC1, out);
    }

    /**
     * Contours of a binary one-channel image: one per 8-connected region of non-zero pixels and,
     * unless mode is RETR_EXTERNAL, one per enclosed region of zero pixels (a hole: a region that
     * does not touch the image edge). Each contour is the region's border pixels. The hierarchy
     * Mat is left empty.
     */
    public static void findContours(Mat image, List<MatOfPoint> contours, Mat hierarchy, int mode, int method) {
        int rows = image.rows();
        int cols = image.cols();
        int[] in = image.values();
        int[] label = new int[rows * cols];
        int next = 1;
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int start = 0; start < rows * cols; start++) {
            if (label[start] != 0) {
                continue;
            }
            boolean on = in[start] != 0;
            List<Integer> region = new ArrayList<>();
            boolean touchesEdge = false;
            label[start] = next;
            queue.add(start);
            while (!queue.isEmpty()) {
                int p = queue.poll();
                region.add(p);
                int px = p % cols;
                int py = p / cols;
                if (px == 0 || py == 0 || px == cols - 1 || py == rows - 1) {
                    touchesEdge = true;
                }
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        int nx = px + dx;
                        int ny = py + dy;
                        if ((dx == 0 && dy == 0) || nx < 0 || ny < 0 || nx >= cols || ny >= rows) {
                            continue;
                        }
                        // Foreground joins over 8 neighbours, background over 4 (as contour
                        // tracing sees them).
                        if (!on && dx != 0 && dy != 0) {
                            continue;
                        }
                        int q = ny * cols + nx;
                        if (label[q] == 0 && (in[q] != 0) == on) {
                            label[q] = next;
                            queue.add(q);
                        }
                    }
                }
            }
            int id = next++;
            if (!on && (touchesEdge || mode == RETR_EXTERNAL)) {
                continue;
            }
            List<Point> border = new ArrayList<>();
            for (int p : region) {
                int px = p % cols;
                int py = p / cols;
                if (px == 0 || py == 0 || px == cols - 1 || py == rows - 1
                        || label[p - 1] != id || label[p + 1] != id
                        || label[p - cols] != id || label[p + cols] != id) {
                    border.add(new Point(px, py));
                }
            }
            contours.add(new MatOfPoint(border.toArray(new Point[0])));
        }
        if (hierarchy != null) {
            hierarchy.create(0, 0, CvType.CV_8UC1);
        }
    }

    /** The smallest upright rectangle holding every point. */
    public static Rect boundingRect(MatOfPoint points) {
        Point[] p = points.toArray();
        if (p.length == 0) {
            return new Rect();
        }
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (Point q : p) {
            minX = Math.min(minX, q.x);
            minY = Math.min(minY, q.y);
            maxX = Math.max(maxX, q.x);
            maxY = Math.max(maxY, q.y);
        }
        return new Rect((int) minX, (int) minY, (int) (maxX - minX) + 1, (int) (maxY - minY) + 1);
    }

    /** Paints the points of one contour (index) or all (-1) with the colour, thickness wide. */
    public static void drawContours(Mat image, List<MatOfPoint> contours, int contourIdx, Scalar color, int thickness) {
        int rows = image.rows();
        int cols = image.cols();
        int half = Math.max(0, (thickness - 1) / 2);
        for (int i = 0; i < contours.size(); i++) {
            if (contourIdx >= 0 && i != contourIdx) {
                continue;
            }
            for (Point p : contours.get(i).toArray()) {
                for (int dy = -half; dy <= half; dy++) {
                    for (int dx = -half; dx <= half; dx++) {
                        int x = (int) p.x + dx;
                        int y = (int) p.y + dy;
                        if (x >= 0 && y >= 0 && x < cols && y < rows) {
                            image.put(y, x, color.val);
                        }
                    }
                }
            }
        }
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
