/*
 * Turns one NV21 camera preview frame into a JPEG, decodes it to an ARGB_8888 bitmap, cuts out a
 * region set by cropX and cropY, and runs ID-number OCR on that region. The text is returned and
 * also stored in a fresh Person. The constructor also sets up a media scanner whose callbacks scan
 * imageFile as a JPEG once connected, then disconnect once that scan completes.
 */
package com.prisalin.agentapp.function.ocridentify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import agent.util.LogUtils;

import com.yd.ocr.idcard.IdcardOCR;
import com.prisalin.agentapp.function.ocridentify.bean.Person;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * function:身份证解析
 */
public class IdCardProcessor implements ActivityCompat.OnRequestPermissionsResultCallback {
    private Context context;
    /**
     * Path read by the scanner's connected callback, so it must be set before the scanner
     * connects.
     */
    File imageFile = null;
    final MediaScannerConnection scanner;
    /**
     * Replaced on every recognizeId call, so it holds only the latest result.
     */
    private Person person;
    /**
     * Left edge, in frame pixels, of the region passed to OCR.
     */
    private float cropX;
    /**
     * Top edge of the OCR region; it is also taken off both the top and bottom of the frame height
     * to get the region's height.
     */
    private float cropY;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }


    public IdCardProcessor(Context context, float cropX, float cropY, String modelName) {
        // context 字段此时尚未赋值
        scanner = new MediaScannerConnection(this.context, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                // Scanning can only start once the connection is up, which is why it happens in
                // this callback.
                IdCardProcessor.this.scanner.scanFile(imageFile.getPath(), "image/jpeg");
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                // One scan per connection: the connection is closed as soon as that file is done.
                IdCardProcessor.this.scanner.disconnect();
            }
        });
        this.context = context;
        this.cropX = cropX;
        this.cropY = cropY;

        String machineModel = Build.MODEL;
    }


    /**
     * Returns the OCR text, an empty string if OCR throws, or null if JPEG compression fails;
     * imageData must be NV21 bytes sized for the camera's current preview size.
     */
    public String recognizeId(byte[] imageData, Camera camera) {

        person = new Person();

        // 获取相机预览传来的照片的尺寸
        Camera.Size previewSize = null;
        try {
            previewSize = camera.getParameters().getPreviewSize();
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
        // The same preview size builds the YuvImage and bounds the crop, so the frame must have
        // been captured at this size.
        int width = previewSize.width;
        int height = previewSize.height;
        Log.e("w-h", width + "+++" + height);

        YuvImage yuvimage = new YuvImage(imageData, ImageFormat.NV21, width, height, null);

        // YuvImage.compressToJpeg 后保存到 outputSteam 中
        ByteArrayOutputStream outputstream = new ByteArrayOutputStream(imageData.length);
        // Compresses the whole frame at quality 100; a false return ends the call with null before
        // any bitmap is made.
        if (!yuvimage.compressToJpeg(new Rect(0, 0, width, height), 100, outputstream)) {
            return null;
        }

        //把 outputSteam 中转出成 bmp array
        byte[] bmpArray = outputstream.toByteArray();
        // jpeg to bitmap
        //设置色彩模式
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap bitmap = BitmapFactory.decodeByteArray(bmpArray, 0, bmpArray.length, options);

        // 对转出来的图片再进行截取
        int bitmapWidth = (int) (cropX);
        int bitmapHeight = (int) (cropY);
        // Height is frame height minus 2*cropY and width follows 856:540 with integer division;
        // for example, a 1280x720 frame with cropX=cropY=100 gives 520 high and 520*856/540=824
        // wide, starting at (100,100), so x+824 must stay within the bitmap width or createBitmap
        // throws.
        Bitmap tempBitmap = Bitmap.createBitmap(bitmap, bitmapWidth, bitmapHeight,
                (int) (height - cropY * 2) * 856 / 540, (int) (height - cropY * 2));
        String result;
        try {
            // A failing OCR call is turned into an empty string, so callers see "" rather than an
            // exception.
            result = IdcardOCR.of(tempBitmap).detectId();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("result", e.toString() + "....");
            result = "";
        }

        // Both bitmaps are freed here because only the text is needed after OCR.
        bitmap.recycle();
        tempBitmap.recycle();
        System.gc();

        // 得到身份证信息
        person.setId(result);
        Log.d("result gc", person.getId().toString() + ".....");
        return result;
    }


}
