/*
 * Stand-in for tess-two's TessBaseAPI (com.googlecode.tesseract.android), the Tesseract OCR
 * engine, which is native code that can't be loaded on a JVM and needs trained data files that
 * are not here. This stand-in recognises nothing: it keeps the settings and the image it is given,
 * init() reports whether the trained data file exists at datapath/tessdata/<language>.traineddata,
 * and getUTF8Text() returns "" (no text read). Callers therefore take their "nothing recognised"
 * path, and a person types the value instead.
 */
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TessBaseAPI {

    private final Map<String, String> variables = new HashMap<>();
    private String dataPath;
    private String language;
    private Bitmap image;

    public TessBaseAPI() {
    }

    /** True when datapath/tessdata/language.traineddata exists (the real engine's precondition). */
    public boolean init(String datapath, String language) {
        this.dataPath = datapath;
        this.language = language;
        if (datapath == null || language == null) {
            return false;
        }
        return new File(new File(datapath, "tessdata"), language + ".traineddata").isFile();
    }

    public boolean setVariable(String var, String value) {
        variables.put(var, value);
        return true;
    }

    public String getVariable(String var) {
        return variables.get(var);
    }

    public void setImage(Bitmap bmp) {
        this.image = bmp;
    }

    /** Always "": there is no recognition engine here. */
    public String getUTF8Text() {
        return "";
    }

    public void clear() {
        image = null;
    }

    public void end() {
        clear();
        variables.clear();
    }
}
