/*
 * A transparent SurfaceView stacked above the camera preview that paints a guide frame once per
 * surface creation. It dims the whole surface, clears a rectangle to leave a see-through window,
 * marks that window's corners with short lines, and centres a hint text above it. The constructor
 * reads text size, line colour and hint from XML attributes, then sets up the paints.
 * setBorderPosition computes the window's place and size from the screen height. Its values must
 * be set before the surface is created, because the draw thread paints a single frame and then
 * ends.
 */
package com.prisalin.agentapp.function.ocridentify;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.insthub.cat.android.R;

/**
 * function: 预览框
 */
public class PreviewBorderView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private SurfaceHolder holder;
    /**
     * Kept as a field so the finally block in drawBorder can post whatever was locked.
     */
    private Canvas canvas;
    /**
     * Started on each surfaceCreated; it runs drawBorder once and then returns.
     */
    private Thread drawThread;
    private int lineColor;
    private Paint maskPaint;
    private DisplayMetrics displayMetrics;
    /**
     * Derived from borderHeight in setBorderPosition using an 856:540 width-to-height ratio.
     */
    private float borderWidth;
    /**
     * Screen height minus offsetY above and below the window.
     */
    private float borderHeight;
    private float screenWidth;
    private float screenHeight;
    private Paint linePaint;
    /**
     * Left edge of the window in pixels; it only positions the window and does not change its
     * size.
     */
    private float offsetX;
    /**
     * Top edge of the window, also used as the bottom margin.
     */
    private float offsetY;
    private String hintText;
    private float textSize;

    public PreviewBorderView(Context context) {
        this(context, null);
    }

    public PreviewBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * readAttributes must run first, since setupView copies lineColor into linePaint.
     */
    public PreviewBorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        setupView(context);
    }

    /**
     * 读取属性值
     *
     * @param context
     * @param attrs
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PreviewBorderView);
        try {
            // Reads styleable indices 2, 1 and 0 as text size, line colour and hint; the text size
            // defaults to 16dp converted to pixels.
            textSize = typedArray.getDimension(2,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
            lineColor = typedArray.getColor(1, Color.GREEN);
            hintText = typedArray.getString(0);
            if (hintText == null) {
                hintText = "请将身份证正面正着放在框内,并对齐边框";
            }

        } finally {
            // Recycled in finally so the TypedArray is returned even if a read throws.
            typedArray.recycle();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        getWidth();
        getHeight();
        // 在surface创建时启动绘制线程
        drawThread = new Thread(this);
        drawThread.start();
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 在surface的大小发生改变时激发
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 在surface销毁时激发
        try {
            drawThread.interrupt();
            // Dropping the reference lets the next surfaceCreated start a new thread.
            drawThread = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        drawBorder();
    }

    /**
     * 设置画笔、画布等属性
     */
    private void setupView(Context context) {
        holder = getHolder();
        // 设置画布背景透明
        holder.addCallback(this);
        // A transparent surface format combined with setZOrderOnTop places this surface over the
        // window and the preview, so cleared pixels show the camera image through.
        holder.setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(true);
        // 设置画笔
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.WHITE);
        maskPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The CLEAR mode makes shapes drawn with this paint erase pixels to transparent; the white
        // colour has no visible effect.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        /**
         * 设置画笔
         */
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        // Corner marks are drawn 6 pixels thick.
        linePaint.setStrokeWidth(6);
        // 保持屏幕常亮
        setKeepScreenOn(true);
        displayMetrics = context.getResources().getDisplayMetrics();

    }

    /**
     * 画边框
     */
    private void drawBorder() {
        try {
            // 获取canvas绘图
            canvas = holder.lockCanvas();
            // Black at alpha 100 of 255 dims everything outside the window.
            canvas.drawARGB(100, 0, 0, 0);
            Log.e("框尺寸", "宽度" + borderWidth + "====" + "高度" + borderHeight + "screenwidth=" + screenWidth + "screenheight=" + screenHeight);
            // 绘制矩形镂空
            canvas.drawRect(new RectF(offsetX, offsetY, offsetX + borderWidth, offsetY + borderHeight), maskPaint);

            // 绘制边框的四大边角
            canvas.drawLine(offsetX, offsetY, offsetX, offsetY + 50, linePaint);
            canvas.drawLine(offsetX, offsetY, offsetX + 50, offsetY, linePaint);
            canvas.drawLine(offsetX + borderWidth, offsetY, offsetX + borderWidth - 50, offsetY, linePaint);
            canvas.drawLine(offsetX + borderWidth, offsetY, offsetX + borderWidth, offsetY + 50, linePaint);
            canvas.drawLine(offsetX + borderWidth, offsetY + borderHeight, offsetX + borderWidth, offsetY + borderHeight - 50, linePaint);
            canvas.drawLine(offsetX + borderWidth, offsetY + borderHeight, offsetX + borderWidth - 50, offsetY + borderHeight, linePaint);
            canvas.drawLine(offsetX, offsetY + borderHeight, offsetX + 50, offsetY + borderHeight, linePaint);
            canvas.drawLine(offsetX, offsetY + borderHeight, offsetX, offsetY + borderHeight - 50, linePaint);

            // 绘制边框上方的文字
            linePaint.setTextSize(textSize); // 设置文字大小
            linePaint.setAntiAlias(true); // 消除锯齿
            linePaint.setDither(true); // 保留防抖
            float width = linePaint.measureText(hintText); // 获取长度
            // The text is centred on the window's middle, and its baseline sits one text size
            // above the window's top edge.
            canvas.drawText(hintText, (offsetX + borderWidth / 2) - width / 2, offsetY - textSize, linePaint);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                // Unlocks only when a canvas was locked, which also posts the frame to the screen.
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * 设置边框的起始位置
     *
     * @param x
     * @param y
     */
    public void setBorderPosition(float x, float y) {
        // Example: on a 1080-pixel-high screen with y=100, borderHeight is 1080-200=880 and
        // borderWidth is 880*856/540≈1394.96, whatever x is.
        offsetX = x;
        offsetY = y;
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        borderHeight = screenHeight - offsetY * 2;
        borderWidth = (borderHeight * 856) / 540;
    }

}
