/*
 * Lays out up to nine image cells as a grid of squares. setImageUrls keeps at most nine URLs,
 * grows or shrinks the child ImageViews to one per URL, starts a Glide load into each and requests
 * layout. onMeasure and onLayout both take the cell side from cellSize on the padded width, so
 * measured and placed sizes agree. One image gets a larger cell, and four images use two columns.
 */
package com.star.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture grid of a post ("朋友圈" style): up to nine images in rows of three square cells; a
 * single image is shown larger (two cells wide). Images load with Glide from their URLs.
 */
public class FriendsCircleImageLayout extends ViewGroup {

    private static final int MAX_IMAGES = 9;
    private static final int COLUMNS = 3;

    private final List<String> urls = new ArrayList<>();
    private final int spacing;

    public FriendsCircleImageLayout(Context context) {
        this(context, null);
    }

    public FriendsCircleImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendsCircleImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Gap between cells is 4dp rounded to whole pixels, e.g. density 2.75 gives 4 * 2.75 + 0.5
        // = 11.5, cast to 11.
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shows these images (only the first nine); null or empty clears the grid.
     */
    public void setImageUrls(List<String> imageUrls) {
        urls.clear();
        if (imageUrls != null) {
            for (String url : imageUrls) {
                // Stops at nine; a null entry is kept like any other URL.
                if (urls.size() == MAX_IMAGES) {
                    break;
                }
                urls.add(url);
            }
        }
        // Reuse the cells already there; add or drop cells to match.
        while (getChildCount() > urls.size()) {
            // Drops cells from the end, so the remaining ImageViews keep their indices and are
            // reloaded in place.
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < urls.size()) {
            ImageView cell = new ImageView(getContext());
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(cell);
        }
        for (int i = 0; i < urls.size(); i++) {
            ImageView cell = (ImageView) getChildAt(i);
            Glide.with(getContext()).load(urls.get(i)).into(cell);
        }
        requestLayout();
    }

    private int cellSize(int width) {
        int count = getChildCount();
        if (count == 1) {
            // A lone image is about two thirds of the width: width 300 and spacing 6 give (300 -
            // 6) * 2 / 3 = 196, against 96 for grid cells.
            return (width - spacing) * 2 / COLUMNS;
        }
        // Three cells and two gaps fill the width; integer division leaves any leftover pixels
        // unused at the right.
        return (width - spacing * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        if (count == 0 || width <= 0) {
            // With no images the view collapses to its padding height.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getPaddingTop() + getPaddingBottom());
            return;
        }
        int cell = cellSize(width);
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Four images make two rows of two; seven images in three columns give (7 + 2) / 3 = 3
        // rows.
        int columns = count == 4 ? 2 : COLUMNS;
        int rows = (count + columns - 1) / columns;
        // Gaps are counted between rows only, not after the last one; resolveSize then keeps the
        // height within the parent's limit.
        int height = rows * cell + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int cell = cellSize(width);
        // Four pictures sit in a 2 x 2 square, as in the usual picture wall.
        int columns = count == 4 ? 2 : COLUMNS;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int row = i / columns;
            int column = i % columns;
            int left = getPaddingLeft() + column * (cell + spacing);
            int top = getPaddingTop() + row * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
