/*
 * Stand-in for tess-two's TessBaseAPI (com.googlecode.tesseract.android), the Tesseract OCR
 * engine, which is native code that can't be loaded on a JVM and needs trained data files that
 * are not here. This stand-in recognises nothing: it accepts the settings and the image it is
 * given, init() reports whether the trained data file exists at datapath/tessdata/<language>.traineddata,
 * and getUTF8Text() returns "" (no text read). Callers therefore take their "nothing recognised"
 * path, and a person types the value instead.
 */
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import java.io.File;

public class TessBaseAPI {

    public TessBaseAPI() {
    }

    /** True when datapath/tessdata/language.traineddata exists (the real engine's precondition). */
    public boolean init(String datapath, String language) {
        if (datapath == null || language == null) {
            return false;
        }
        return new File(new File(datapath, "tessdata"), language + ".traineddata").isFile();
    }

    public boolean setVariable(String var, String value) {
        return true;
    }

    public void setImage(Bitmap bmp) {
    }

    /** Always "": there is no recognition engine here. */
    public String getUTF8Text() {
        return "";
    }

    public void clear() {
    }

    public void end() {
    }
}
