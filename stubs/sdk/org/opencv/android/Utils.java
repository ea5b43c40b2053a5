/*
 * Stand-in for OpenCV's Android helpers (org.opencv.android.Utils): copies between an Android
 * Bitmap and org.opencv.core.Mat in plain Java (the real class calls native code that can't be
 * loaded on a JVM). A Bitmap becomes an RGBA Mat (CV_8UC4); a Mat of 1, 3 or 4 channels is
 * written back as an ARGB_8888 Bitmap of the same size.
 */
package org.opencv.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    private Utils() {
    }

    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] v = new int[w * h * 4];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            v[i * 4] = Color.red(p);
            v[i * 4 + 1] = Color.green(p);
            v[i * 4 + 2] = Color.blue(p);
            v[i * 4 + 3] = Color.alpha(p);
        }
        mat.assign(h, w, CvType.CV_8UC4, v);
    }

    /** The Bitmap must be mutable and of the Mat's size. */
    public static void matToBitmap(Mat mat, Bitmap bmp) {
        int w = mat.cols();
        int h = mat.rows();
        if (bmp.getWidth() != w || bmp.getHeight() != h) {
            throw new IllegalArgumentException("Bitmap size " + bmp.getWidth() + "x" + bmp.getHeight()
                    + " differs from Mat " + w + "x" + h);
        }
        int ch = mat.channels();
        int[] v = mat.values();
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            if (ch == 1) {
                int g = v[i];
                pixels[i] = Color.argb(255, g, g, g);
            } else {
                int a = ch == 4 ? v[i * ch + 3] : 255;
                pixels[i] = Color.argb(a, v[i * ch], v[i * ch + 1], v[i * ch + 2]);
            }
        }
        bmp.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
