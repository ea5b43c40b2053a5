/*
 * Reads an identity-card number from a photo with OpenCV preprocessing and Tesseract recognition,
 * through one shared instance. init creates that instance once; of scales and center-crops a
 * bitmap to 553 by 349 and stores it on the instance; detectId then runs processIdImage, feeds its
 * binary crop to Tesseract and passes the whitespace-free text to Identity.getId. processIdImage
 * looks for the number line as a wide, flat contour box and falls back to a fixed rectangle when
 * none qualifies. Each bitmap stage is kept in a field so output can write it to disk, and
 * clearSource drops the crops after each detection.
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
import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * All state lives on the single static instance, so each of() call replaces the images of the
 * previous caller; isDetecting is only a flag that callers can poll.
 */
public class IdcardOCR {
    private static IdcardOCR instance;
    /**
     * Created with the object but usable only after the constructor has called init with the data
     * path and language.
     */
    private TessBaseAPI tesseract = new TessBaseAPI();
    private Bitmap orginImage;
    private Bitmap normalizedImage;
    private Bitmap idImage;
    private Bitmap grayIdImage;
    private Bitmap binaryIdImage;
    private Bitmap contourImage;
    private boolean isDetecting;
    private int normalizedWidth;
    private int normalizedHeight;
    private Rect normalizedIdRect;

    /**
     * Must be called once before of(); a second call throws, so the Tesseract engine loads its
     * language data a single time.
     */
    public static void init(String datapath, String language) {
        if (instance != null) {
            throw new RuntimeException("Can not initial multy instance of idcardOCR.");
        }
        instance = new IdcardOCR(datapath, language);
    }

    public static IdcardOCR of(Bitmap orginImage) throws IOException {
        checkNullInstance();
        instance.orginImage = orginImage;
        // extractThumbnail scales and center-crops to exactly 553 by 349, so the pixel sizes and
        // coordinates used in processIdImage and normalizedIdRect refer to that size whatever the
        // input resolution.
        instance.normalizedImage = ThumbnailUtils.extractThumbnail(orginImage, instance.normalizedWidth, instance.normalizedHeight);
        return instance;
    }

    private static void checkNullInstance() {
        if (instance == null) {
            throw new RuntimeException("IdcardOCR must be initialized, call IdcardOCR.init() at the begining of any initial methods.");
        }
    }

    private IdcardOCR(String datapath, String language) {
        tesseract.init(datapath, language);
        // Restricts recognized characters to the ten digits and upper-case X.
        tesseract.setVariable("tessedit_char_whitelist", "0123456789X");
        normalizedWidth = 553;
        normalizedHeight = 349;
        // Fallback crop for when no contour qualifies: left 180, top 260, right 510, bottom 335,
        // so 330 by 75 pixels, which lies inside the 553 by 349 normalized image and is accepted
        // by createBitmap.
        normalizedIdRect = new Rect(180, 260, 510, 335);
    }

    /**
     * Deletes any existing file, then writes PNG data, for which the quality value 90 is ignored;
     * I/O errors are printed and swallowed, so callers are not told when a file was not written.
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

    /**
     * Runs after every detection: clears Tesseract's image and drops the source and crop bitmaps,
     * while normalizedImage and contourImage are kept.
     */
    private void clearSource() {
        tesseract.clear();
        orginImage = null;
        idImage = null;
        grayIdImage = null;
        binaryIdImage = null;
    }

    /**
     * The flag is raised for the whole call and lowered in finally, so isDetecting reports false
     * again even when preprocessing or recognition throws; the exception is rethrown unchanged.
     */
    public String detectId() throws Exception {
        instance.setDetecting(true);
        String text;
        try {
            processIdImage();
            tesseract.setImage(binaryIdImage);
            // Whitespace, including line breaks from Tesseract, is stripped before Identity.getId
            // receives the text.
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
     * Writes the bitmaps from the last processIdImage run; after detectId the crop fields are null
     * because clearSource ran in its finally block.
     */
    public void output(File dir) throws IOException {
        File normalizedFile = new File(dir.getAbsolutePath() + File.separator + "normalizedIdImage.jpg");
        File IdFile = new File(dir.getAbsolutePath() + File.separator + "IdImage.jpg");
        File grayIdFile = new File(dir.getAbsolutePath() + File.separator + "grayIdImage.jpg");
        File binaryIdFile = new File(dir.getAbsolutePath() + File.separator + "binaryIdImage.jpg");
        File contourIdFile = new File(dir.getAbsolutePath() + File.separator + "contourIdImage.jpg");
        saveBitmap(grayIdImage, grayIdFile);
        saveBitmap(binaryIdImage, binaryIdFile);
        saveBitmap(normalizedImage, normalizedFile);
        saveBitmap(contourImage, contourIdFile);
        saveBitmap(idImage, IdFile);
    }

    /**
     * of() must have run first so normalizedImage is set; fills idImage, grayIdImage,
     * binaryIdImage and contourImage.
     */
    public IdcardOCR processIdImage() throws IOException {
        Mat grayMat = new Mat();
        Mat oMat = new Mat();
        Mat dMat = new Mat();
        Mat srcMat = new Mat();

        int k = 15;
        Mat kernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(k, k));
        Utils.bitmapToMat(normalizedImage, srcMat);
        Imgproc.cvtColor(srcMat, grayMat, Imgproc.COLOR_RGB2GRAY);
        // A pixel turns white when it is above the mean of its 45 by 45 neighbourhood minus 60, so
        // only marks much darker than their surroundings stay black.
        Imgproc.adaptiveThreshold(grayMat, oMat, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY, 45, 60);
        // Erosion with the 15 by 15 kernel spreads the black pixels, merging the characters of a
        // line into one solid blob whose outline findContours can box.
        Imgproc.erode(oMat, dMat, kernel);

        List<MatOfPoint> contours = new ArrayList<>();
        // RETR_TREE returns hole contours as well as outer ones, so the dark blobs inside white
        // areas are outlined too.
        Imgproc.findContours(dMat, contours, new Mat(), Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_SIMPLE);
        double max = 0;
        org.opencv.core.Rect maxRect = null;
        // Keep the widest line-shaped box, which is taken as the ID number line
        for (int i = 0; i < contours.size(); i++) {
            org.opencv.core.Rect rect = Imgproc.boundingRect(contours.get(i));
            double ratio = ((double) rect.width) / rect.height;
            // Example: a 300 by 30 box has ratio 10, passes the height test and the 6 to 16 range,
            // and is kept unless an earlier box had a larger ratio; a 400 by 20 box fails the
            // height test.
            if (rect.height > 20 && ratio > 6 && ratio < 16 && ratio > max) {
                maxRect = rect;
                max = ratio;
            }
        }
        // Debug image only: every contour drawn 2 pixels thick in black on white, independent of
        // the chosen box.
        Mat temp = new Mat(dMat.size(), CvType.CV_8U, new Scalar(255));
        Imgproc.drawContours(temp, contours, -1, new Scalar(0), 2);
        contourImage = Bitmap.createBitmap(temp.width(), temp.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(temp, contourImage);
        if(maxRect != null){
            idImage = Bitmap.createBitmap(normalizedImage, maxRect.x, maxRect.y, maxRect.width, maxRect.height, null, false);
        } else {
            idImage = Bitmap.createBitmap(normalizedImage, normalizedIdRect.left, normalizedIdRect.top, normalizedIdRect.width(), normalizedIdRect.height(), null, false);
        }

        Mat image = new Mat();
        Utils.bitmapToMat(idImage, image);
        Mat id_g = new Mat();
        Imgproc.cvtColor(image, id_g, Imgproc.COLOR_RGB2GRAY);
        grayIdImage = Bitmap.createBitmap(idImage.getWidth(), idImage.getHeight(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(id_g, grayIdImage);
        Scalar mean = Core.mean(id_g);
        // Brighten dark images before binarization
        if (mean.val[0] < 100) {
            // Contrast stretch for dark crops: a pixel of 40 becomes 40 * 2 + 50 = 130, and
            // results above 255 saturate to 255 in an 8-bit Mat.
            id_g.convertTo(id_g, -1, 2.0, 50);
        }
        Mat id_b = new Mat();
        binaryIdImage = Bitmap.createBitmap(idImage.getWidth(), idImage.getHeight(), Bitmap.Config.ARGB_8888);
        // Only strokes more than 50 below the mean of their 25 by 25 neighbourhood become black,
        // giving Tesseract dark text on white.
        Imgproc.adaptiveThreshold(id_g, id_b, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY, 25, 50);
        Utils.matToBitmap(id_b, binaryIdImage);

        return this;
    }

    /**
     * Public, so callers can change the flag outside detectId.
     */
    public void setDetecting(boolean detecting) {
        this.isDetecting = detecting;
    }
}
