/*
 * Converts between bytes and Base64 text; bitmaps are encoded as full-quality JPEG first and
 * decoded back through BitmapFactory. Encoding uses NO_WRAP, so the text is one line without line
 * breaks.
 */
package agent.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Base64 text of bytes, files and bitmaps, as the server takes keys, passwords and photos.
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encodeFile(File file) {
        return FileUtils.encodeBase64(file);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail JPEG allows, so the text can be long for large photos.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return encode(out.toByteArray());
    }

    public static String encodeBitmap(Bitmap bitmap) {
        return bitmapToBase64(bitmap);
    }

    public static Bitmap decodeBitmap(String text) {
        byte[] bytes = decode(text);
        // BitmapFactory returns null when the decoded bytes are not an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
