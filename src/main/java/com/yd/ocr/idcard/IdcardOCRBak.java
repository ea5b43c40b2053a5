/*
 * Crops the number line from a photo at a fixed position and recognises it with Tesseract through
 * one shared instance. init loads Tesseract once, of scales and center-crops the image to 553 by
 * 349, and detectId runs processIdImage, recognises the binary crop and hands the whitespace-free
 * text to Identity.getId. Grayscale conversion and binarisation are left to ImageFilter, and the
 * intermediate bitmaps stay in fields for output until clearSource drops them.
 */
package com.yd.ocr.idcard;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.ThumbnailUtils;

import com.googlecode.tesseract.android.TessBaseAPI;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class IdcardOCRBak {
    private static IdcardOCRBak instance;
    private TessBaseAPI tesseract = new TessBaseAPI();
    private Bitmap orginImage;
    private Bitmap normalizedImage;
    private Bitmap idImage;
    private Bitmap grayIdImage;
    private Bitmap binaryIdImage;
    private boolean isDetecting;
    private int normalizedWidth;
    private int normalizedHeight;
    private Rect normalizedIdRect;

    /**
     * A second call throws and the instance is never reset, so the data path and language cannot
     * be changed later.
     */
    public static void init(String datapath, String language) {
        if (instance != null) {
            throw new RuntimeException("Can not initial multy instance of idcardOCR.");
        }
        instance = new IdcardOCRBak(datapath, language);
    }

    /**
     * Throws if init has not run; otherwise replaces the image on the shared instance and returns
     * that instance.
     */
    public static IdcardOCRBak of(Bitmap orginImage) throws IOException {
        checkNullInstance();
        instance.orginImage = orginImage;
        instance.normalizedImage = ThumbnailUtils.extractThumbnail(orginImage, instance.normalizedWidth, instance.normalizedHeight);
        return instance;
    }

    private static void checkNullInstance() {
        if (instance == null) {
            throw new RuntimeException("IdcardOCR must be initialized, call IdcardOCR.init() at the begining of any initial methods.");
        }
    }

    /**
     * No character whitelist is set here, so Tesseract may return any character of the loaded
     * language.
     */
    private IdcardOCRBak(String datapath, String language) {
        tesseract.init(datapath, language);
        normalizedWidth = 553;
        normalizedHeight = 349;
        // Fixed crop of 330 by 75 pixels with its top-left corner at (180, 260), inside the 553 by
        // 349 normalized image.
        normalizedIdRect = new Rect(180, 260, 510, 335);
    }

    /**
     * Writes PNG data with the quality value ignored; failures are only printed.
     */
    private void saveBitmap(Bitmap image, File file){
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream xfos = new FileOutputStream(file);
            try {
                image.compress(Bitmap.CompressFormat.PNG, 90, xfos);
                xfos.flush();
            } finally {
                xfos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void clearSource() {
        tesseract.clear();
        orginImage = null;
        idImage = null;
        grayIdImage = null;
        binaryIdImage = null;
    }

    /**
     * The flag is cleared and clearSource runs in finally, so the crops are gone after every call,
     * whether it succeeds or throws.
     */
    public String detectId() throws Exception {
        instance.setDetecting(true);
        String text;
        try {
            processIdImage();
            tesseract.setImage(binaryIdImage);
            text = Identity.getId(tesseract.getUTF8Text().replaceAll("\\s", ""));
        } catch (Exception e) {
            throw e;
        } finally {
            clearSource();
            instance.setDetecting(false);
        }
        return text;
    }

    public boolean isDetecting() {
        return isDetecting;
    }

    /**
     * Call after processIdImage and before detectId; idImage, grayIdImage and binaryIdImage are
     * null once clearSource has run.
     */
    public void output(File dir) throws IOException {
        File normalizedFile = new File(dir.getAbsolutePath() + File.separator + "normalizedImage.jpg");
        File IdFile = new File(dir.getAbsolutePath() + File.separator + "IdImage.jpg");
        File grayIdFile = new File(dir.getAbsolutePath() + File.separator + "grayIdImage.jpg");
        File binaryIdFile = new File(dir.getAbsolutePath() + File.separator + "binaryIdImage.jpg");
        saveBitmap(grayIdImage, grayIdFile);
        saveBitmap(binaryIdImage, binaryIdFile);
        saveBitmap(normalizedImage, normalizedFile);
        saveBitmap(idImage, IdFile);
    }

    public IdcardOCRBak processIdImage() throws IOException {
        // No detection step: the crop always comes from normalizedIdRect, so the number line has
        // to sit at that spot after normalization.
        idImage = Bitmap.createBitmap(normalizedImage, normalizedIdRect.left, normalizedIdRect.top, normalizedIdRect.width(), normalizedIdRect.height(), null, false);
        grayIdImage = ImageFilter.bitmap2Gray(idImage);
        binaryIdImage = ImageFilter.gray2Binary(grayIdImage);
        return this;
    }

    public void setDetecting(boolean detecting) {
        this.isDetecting = detecting;
    }
}
