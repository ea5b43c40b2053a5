package com.star.client.common.ui.listener;

/**
 * The filter popup's listener under the name the delivery list uses; same callback as
 * ScreenSelectListener.
 */
public interface OnScreenListener extends ScreenSelectListener {
}
