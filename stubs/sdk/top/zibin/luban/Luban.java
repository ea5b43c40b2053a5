/*
 * Stand-in for Luban (top.zibin.luban.Luban, top.zibin:Luban 1.1.x), an image compressor that no
 * registry serves. Same calls as the 1.1 API the app uses:
 * Luban.with(context).load(path).setCompressListener(listener).launch(). The compression is real
 * and small: the photo is decoded downsampled so that its longer side is at most 1280 px, then
 * written as JPEG (quality 60) to <cache dir>/luban_disk_cache; the work runs on a background
 * thread and the listener is called on the main thread (onStart first, then onSuccess or onError).
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String path;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        }

        public Builder load(String path) {
            this.path = path;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses in the background; the listener hears about it on the main thread. */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final OnCompressListener target = listener;
            final String source = path;
            if (target != null) {
                main.post(target::onStart);
            }
            new Thread(() -> {
                try {
                    final File file = compress(source);
                    if (target != null) {
                        main.post(() -> target.onSuccess(file));
                    }
                } catch (final IOException | RuntimeException e) {
                    if (target != null) {
                        main.post(() -> target.onError(e));
                    }
                }
            }, "luban").start();
        }

        private File compress(String source) throws IOException {
            if (source == null || !new File(source).isFile()) {
                throw new IOException("no image at " + source);
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source, bounds);
            int longer = Math.max(bounds.outWidth, bounds.outHeight);
            int sample = 1;
            while (longer / sample > MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(source, options);
            if (bitmap == null) {
                throw new IOException("not an image: " + source);
            }
            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                    throw new IOException("cannot write " + out);
                }
            }
            return out;
        }
    }
}
