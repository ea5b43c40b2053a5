package com.yd.ocr.idcard;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Plain per-pixel filters for the OCR input: colour to gray (luma), and gray to black and white
 * around the image's mean brightness.
 */
public class ImageFilter {

    private ImageFilter() {
    }

    /** A new ARGB_8888 bitmap with each pixel replaced by its gray value (0.299R+0.587G+0.114B). */
    public static Bitmap bitmap2Gray(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int g = gray(pixels[i]);
            pixels[i] = Color.argb(Color.alpha(pixels[i]), g, g, g);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * A new ARGB_8888 bitmap of black and white pixels: darker than the image's mean gray becomes
     * black, the rest white.
     */
    public static Bitmap gray2Binary(Bitmap gray) {
        int w = gray.getWidth();
        int h = gray.getHeight();
        int[] pixels = new int[w * h];
        gray.getPixels(pixels, 0, w, 0, 0, w, h);
        long sum = 0;
        for (int p : pixels) {
            sum += gray(p);
        }
        int threshold = pixels.length == 0 ? 128 : (int) (sum / pixels.length);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = gray(pixels[i]) < threshold ? Color.BLACK : Color.WHITE;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static int gray(int pixel) {
        return (int) Math.round(0.299 * Color.red(pixel) + 0.587 * Color.green(pixel) + 0.114 * Color.blue(pixel));
    }
}
