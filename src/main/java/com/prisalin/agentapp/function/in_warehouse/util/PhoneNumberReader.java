package com.prisalin.agentapp.function.in_warehouse.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import agent.util.FileUtils;
import agent.util.LogUtils;

import com.googlecode.tesseract.android.TessBaseAPI;
import com.yd.ocr.idcard.ImageFilter;

import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a receiver's mobile number off a camera frame of a waybill: the middle band of the frame
 * (where the screen's guide box is) is turned to black and white and given to the OCR engine
 * (Tesseract, digits only); the first 11-digit mobile number in the text is the answer.
 */
public class PhoneNumberReader {

    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    private PhoneNumberReader() {
    }

    /** The first mobile number in the text (non-digits between digits are ignored), or "". */
    public static String extractPhone(String text) {
        if (text == null) {
            return "";
        }
        String digits = text.replaceAll("[\\s\\-]", "");
        Matcher m = MOBILE.matcher(digits);
        while (m.find()) {
            int end = m.end();
            // A longer run of digits (a waybill number) is not a phone number.
            boolean before = m.start() > 0 && Character.isDigit(digits.charAt(m.start() - 1));
            boolean after = end < digits.length() && Character.isDigit(digits.charAt(end));
            if (!before && !after) {
                return m.group();
            }
        }
        return "";
    }

    /**
     * Reads the number from an NV21 preview frame of the given size, turned by rotation degrees
     * (the camera's display orientation) so it stands as on screen; "" when none was read.
     */
    public static String readFrame(byte[] nv21, int width, int height, int rotation) {
        if (nv21 == null || width <= 0 || height <= 0) {
            return "";
        }
        try {
            YuvImage yuv = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (!yuv.compressToJpeg(new Rect(0, 0, width, height), 90, out)) {
                return "";
            }
            byte[] jpeg = out.toByteArray();
            Bitmap frame = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            if (frame == null) {
                return "";
            }
            if (rotation % 360 != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                frame = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
            }
            return readBitmap(frame);
        } catch (RuntimeException e) {
            LogUtils.error("phone ocr: " + e);
            return "";
        }
    }

    /** Reads the number from the middle band of a picture; "" when none was read. */
    public static String readBitmap(Bitmap picture) {
        int w = picture.getWidth();
        int h = picture.getHeight();
        int bandHeight = Math.max(1, h / 5);
        Bitmap band = Bitmap.createBitmap(picture, 0, (h - bandHeight) / 2, w, bandHeight);
        Bitmap binary = ImageFilter.gray2Binary(ImageFilter.bitmap2Gray(band));
        TessBaseAPI tesseract = new TessBaseAPI();
        try {
            String dir = FileUtils.getDirectory("tesseract");
            if (!tesseract.init(dir == null ? "" : dir, "eng")) {
                LogUtils.error("phone ocr: no trained data");
                return "";
            }
            tesseract.setVariable("tessedit_char_whitelist", "0123456789");
            tesseract.setImage(binary);
            return extractPhone(tesseract.getUTF8Text());
        } finally {
            tesseract.end();
        }
    }
}
