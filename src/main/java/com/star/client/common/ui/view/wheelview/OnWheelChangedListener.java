package com.star.client.common.ui.view.wheelview;

/**
 * Told when a WheelView's current item changes, and when a scroll of the wheel by hand ends.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);

    void onScrollingFinished(WheelView wheel, int scrollingState);
}
