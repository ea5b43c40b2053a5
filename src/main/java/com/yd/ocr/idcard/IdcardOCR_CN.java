/*
 * Reads the name field of an identity card from a photo with OpenCV preprocessing and Tesseract,
 * through one shared instance. init loads Tesseract once; of scales and center-crops the photo to
 * 553 by 349; detectName runs processIdImage, recognises the binary crop and prefixes the text
 * with ERROR: when Identity.checkNameByRegex rejects it. processIdImage picks the topmost suitably
 * shaped contour box in the upper-left quarter of the image, falls back to a fixed rectangle, and
 * releases its native Mats before returning. Intermediate bitmaps stay in fields for output until
 * clearSource drops the crops.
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

public class IdcardOCR_CN {

    /**
     * Single shared instance: each of() call replaces the images held for earlier callers.
     */
    private static IdcardOCR_CN instance;
    private TessBaseAPI tesseract = new TessBaseAPI();
    private Bitmap orginImage;
    private Bitmap normalizedImage;
    private Bitmap nameImage;
    private Bitmap grayImage;
    private Bitmap binaryImage;
    private Bitmap contourImage;
    private boolean isDetecting;
    private int normalizedWidth;
    private int normalizedHeight;
    private Rect normalizedNameRect;

    /**
     * Throws on a second call, so Tesseract loads its language data once.
     */
    public static void init(String datapath, String language) {
        if (instance != null) {
            throw new RuntimeException("Can not initial multy instance of idcardOCR.");
        }
        instance = new IdcardOCR_CN(datapath, language);
    }

    /**
     * Throws if init has not run; scaling to the fixed 553 by 349 size makes the pixel limits in
     * processIdImage independent of the input resolution.
     */
    public static IdcardOCR_CN of(Bitmap orginImage) throws IOException {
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

    private IdcardOCR_CN(String datapath, String language) {
        tesseract.init(datapath, language);
        normalizedWidth = 553;
        normalizedHeight = 349;
        // Fallback name crop: left 112, top 27, right 200, bottom 70, so 88 by 43 pixels, inside
        // the normalized image.
        normalizedNameRect = new Rect(112, 27, 200, 70);
    }

    /**
     * Deletes any old file and writes PNG data; exceptions are printed, not passed on.
     */
    private void saveBitmap(Bitmap image, File file){
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream xfos = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.PNG, 90, xfos);
            xfos.flush();
            xfos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves normalizedImage and contourImage in place, so after detectName output still has those
     * two while the crop fields are null.
     */
    private void clearSource() {
        tesseract.clear();
        orginImage = null;
        nameImage = null;
        grayImage = null;
        binaryImage = null;
    }

    /**
     * A failed name check yields the text with an ERROR: prefix rather than an exception; the flag
     * reset and clearSource sit in finally so they also run when processing throws.
     */
    public String detectName() throws Exception {
        instance.setDetecting(true);
        String text;
        try {
            processIdImage();
            tesseract.setImage(binaryImage);
            // All whitespace is removed first, so words that Tesseract splits apart are checked
            // and returned as one string.
            String txt = tesseract.getUTF8Text().replaceAll("\\s", "");
            if(!Identity.checkNameByRegex(txt)){
                txt = "ERROR:" + txt;
            }
            text = txt;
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

    public void output(File dir) throws IOException {
        File normalizedFile = new File(dir.getAbsolutePath() + File.separator + "normalizedNameImage.jpg");
        File NameFile = new File(dir.getAbsolutePath() + File.separator + "nameImage.jpg");
        File grayNameFile = new File(dir.getAbsolutePath() + File.separator + "grayNameImage.jpg");
        File binaryNameFile = new File(dir.getAbsolutePath() + File.separator + "binaryNameImage.jpg");
        File contourNameFile = new File(dir.getAbsolutePath() + File.separator + "contourNameImage.jpg");
        saveBitmap(grayImage, grayNameFile);
        saveBitmap(binaryImage, binaryNameFile);
        saveBitmap(normalizedImage, normalizedFile);
        saveBitmap(contourImage, contourNameFile);
        saveBitmap(nameImage, NameFile);
    }

    /**
     * Needs of() first so normalizedImage is set; fills nameImage, grayImage, binaryImage and
     * contourImage.
     */
    public IdcardOCR_CN processIdImage() throws IOException {
        Mat grayMat = new Mat();
        Mat oMat = new Mat();
        Mat dMat = new Mat();
        Mat srcMat = new Mat();

        int k = 15;
        // Size takes width then height, so the kernel is 19 wide and 15 tall and erosion joins
        // characters slightly more along a line than across lines.
        Mat kernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(k + 4, k));
        Utils.bitmapToMat(normalizedImage, srcMat);
        Imgproc.cvtColor(srcMat, grayMat, Imgproc.COLOR_RGB2GRAY);
        // Pixels stay white unless more than 55 below the mean of their 55 by 55 neighbourhood;
        // erosion then grows the remaining dark marks into blobs.
        Imgproc.adaptiveThreshold(grayMat, oMat, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY, 55, 55);
        Imgproc.erode(oMat, dMat, kernel);
        List<MatOfPoint> contours = new ArrayList<>();
        Mat hierarchy = new Mat();
        Imgproc.findContours(dMat, contours, hierarchy, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_SIMPLE);
        // Starting at the full height means the first qualifying box always passes the rect.y <
        // min test, since its top is below 174.
        double min = normalizedHeight;
        org.opencv.core.Rect maxRect = null;
        // Keep the topmost box in the upper-left quarter, which is taken as the name field
        for (int i = 0; i < contours.size(); i++) {
            org.opencv.core.Rect rect = Imgproc.boundingRect(contours.get(i));
            double ratio = ((double) rect.width) / rect.height;
            // Integer division gives limits of 174 for the bottom edge and 276 for the right edge.
            // Example: a box at x 120, y 30, 80 by 40 has bottom 70, right 200, ratio 2 and height
            // over 20, so it is kept unless an earlier box started higher.
            if (rect.height > 20 && rect.height+rect.y < normalizedHeight/2 && rect.y < min && rect.x+rect.width < normalizedWidth/2 && ratio > 1 && ratio < 4) {
                maxRect = rect;
                min = rect.y;
            }
        }
        // Contour debug image for output; it does not affect which box is chosen.
        Mat temp = new Mat(dMat.size(), CvType.CV_8U, new Scalar(255));
        Imgproc.drawContours(temp, contours, -1, new Scalar(0), 2);
        contourImage = Bitmap.createBitmap(temp.width(), temp.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(temp, contourImage);

        if(maxRect != null){
            nameImage = Bitmap.createBitmap(normalizedImage, maxRect.x, maxRect.y, maxRect.width, maxRect.height, null, false);
        } else {
            nameImage = Bitmap.createBitmap(normalizedImage, normalizedNameRect.left, normalizedNameRect.top, normalizedNameRect.width(), normalizedNameRect.height(), null, false);
        }

        Mat image = new Mat();
        Utils.bitmapToMat(nameImage, image);
        Mat name_g = new Mat();
        Imgproc.cvtColor(image, name_g, Imgproc.COLOR_RGB2GRAY);
        grayImage = Bitmap.createBitmap(nameImage.getWidth(), nameImage.getHeight(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(name_g, grayImage);
        Scalar mean = Core.mean(name_g);
        // Brighten dark images before binarization
        if (mean.val[0] < 100) {
            // Contrast stretch for dark crops: a value of 40 becomes 130, and anything that would
            // exceed 255 saturates to 255.
            name_g.convertTo(name_g, -1, 2.0, 50);
        }

        Mat name_b = new Mat();
        binaryImage = Bitmap.createBitmap(nameImage.getWidth(), nameImage.getHeight(), Bitmap.Config.ARGB_8888);
        // A block of 25 and offset 35 on the small crop give black strokes on white for Tesseract.
        Imgproc.adaptiveThreshold(name_g, name_b, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY, 25, 35);
        Utils.matToBitmap(name_b, binaryImage);

        // Mats hold native memory outside the Java heap, so each one, including every contour, is
        // released explicitly once the bitmaps have been copied out.
        grayMat.release();
        oMat.release();
        dMat.release();
        srcMat.release();
        kernel.release();
        hierarchy.release();
        for (MatOfPoint contour : contours) {
            contour.release();
        }
        temp.release();
        image.release();
        name_g.release();
        name_b.release();

        return this;
    }

    /**
     * Public setter; detectName sets and clears the flag itself.
     */
    public void setDetecting(boolean detecting) {
        this.isDetecting = detecting;
    }
}
