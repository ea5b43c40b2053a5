package agent.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Resource and picture helpers: id arrays from array resources, camera target URIs, and the
 * decode / rotate / compress steps used before an image is uploaded.
 */
public class ResourceUtils {

    /**
     * The resource ids of an array resource, e.g. R.array.company_icon (a list of drawables), in
     * order. An item that is not a reference gives its integer value instead.
     */
    public static int[] getResourceIdArray(Context context, int arrayId) {
        TypedArray typedArray = context.getResources().obtainTypedArray(arrayId);
        try {
            int[] ids = new int[typedArray.length()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = typedArray.getResourceId(i, 0);
                if (ids[i] == 0) {
                    ids[i] = typedArray.getInt(i, 0);
                }
            }
            return ids;
        } finally {
            typedArray.recycle();
        }
    }

    /** Same as getResourceIdArray. */
    public static int[] getIntArray(Context context, int arrayId) {
        return getResourceIdArray(context, arrayId);
    }

    /** Same as getResourceIdArray. */
    public static int[] getResourceIds(Context context, int arrayId) {
        return getResourceIdArray(context, arrayId);
    }

    /**
     * A new, empty image entry for the camera to write into (pass it as MediaStore.EXTRA_OUTPUT).
     * The entry is a MediaStore image named prefix + the current time, so FileUtils.getPathFromUri
     * finds its file afterwards. Where there is no media store, a file in the app's pictures
     * folder is used instead.
     */
    public static Uri createImageUri(Context context, String prefix) {
        String name = (TextUtils.isEmpty(prefix) ? "IMG" : prefix) + "_" + System.currentTimeMillis() + ".jpg";
        Uri uri = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // The callers read the file back through FileUtils.getPathFromUri; an entry without a
            // file path is of no use to them, so it is dropped for the file fallback below.
            if (uri != null && TextUtils.isEmpty(FileUtils.getPathFromUri(context, uri))) {
                context.getContentResolver().delete(uri, null, null);
                uri = null;
            }
        } catch (RuntimeException e) {
            LogUtils.error(e.toString());
            uri = null;
        }
        if (uri != null) {
            return uri;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return Uri.fromFile(new File(dir, name));
    }

    /** Same as createImageUri. */
    public static Uri createPhotoUri(Context context, String prefix) {
        return createImageUri(context, prefix);
    }

    /**
     * Decodes the image file scaled down by a power of two so that it is still at least
     * reqWidth x reqHeight; null when the file is missing or not an image.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (reqWidth > 0 && reqHeight > 0) {
            while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The rotation (0, 90, 180 or 270) the camera wrote into the file's EXIF data. */
    public static int readPictureDegree(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            LogUtils.error(e.toString());
            return 0;
        }
    }

    /** The bitmap turned clockwise by degree; the same bitmap when degree is 0, null for null. */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The bitmap re-encoded as JPEG, lowering the quality step by step until it fits in maxKb
     * kilobytes (or the quality reaches 10); null for null.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return result != null ? result : bitmap;
    }
}
