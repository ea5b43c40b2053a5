/*
 * Maps wheel index i to the text of minValue + i, over maxValue - minValue + 1 items. For example,
 * 1990..2020 gives 31 items, and index 5 reads "1995".
 */
package com.star.client.common.ui.view.wheelview.adapters;

import android.content.Context;

/**
 * The whole numbers minValue..maxValue as wheel items (none when maxValue < minValue).
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    private final Context context;
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemsCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes return null, which WheelView shows as empty text.
        return index >= 0 && index < getItemsCount() ? String.valueOf(minValue + index) : null;
    }
}
