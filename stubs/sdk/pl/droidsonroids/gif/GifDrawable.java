/*
 * Stand-in for android-gif-drawable (pl.droidsonroids.gif.GifDrawable,
 * pl.droidsonroids.gif:android-gif-drawable 1.2.x). The served library decodes GIFs in native code
 * (relinker + .so), and `new GifDrawable(...)` fails on a JVM (ExceptionInInitializerError). This
 * drawable shows the GIF resource's first frame (decoded by BitmapFactory) and, while "playing",
 * pulses it (alpha), redrawn every 100 ms; start()/stop()/isPlaying() are the calls the app makes
 * (the app uses the playing state as its voice-input on/off flag).
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.IOException;

public class GifDrawable extends Drawable implements Animatable, Runnable {

    private static final long FRAME_MS = 100;

    private final Bitmap frame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean playing;
    private int step;

    /** Decodes the GIF resource; throws IOException when it is not an image. */
    public GifDrawable(Resources res, int id) throws IOException {
        try {
            frame = BitmapFactory.decodeResource(res, id);
        } catch (Resources.NotFoundException e) {
            throw new IOException("GIF resource not found: " + id, e);
        }
        if (frame == null) {
            throw new IOException("not an image: " + id);
        }
        // Like the library, a new drawable plays at once.
        playing = true;
    }

    @Override
    public void start() {
        if (!playing) {
            playing = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        playing = false;
        step = 0;
        unscheduleSelf(this);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return playing;
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void run() {
        if (playing) {
            step = (step + 1) % 10;
            invalidateSelf();
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int base = paint.getAlpha();
        if (playing) {
            // 10 steps from full to half opacity and back.
            int phase = step < 5 ? step : 10 - step;
            paint.setAlpha(255 - phase * 25);
        }
        canvas.drawBitmap(frame, null, bounds, paint);
        paint.setAlpha(base);
    }

    @Override
    public int getIntrinsicWidth() {
        return frame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
