package com.star.client.common.ui.listener;

/**
 * Choice made in the filter popup (ScreenPopupWindow). Indices are list positions, 0 for "全部";
 * company and date are the chosen values, empty for "全部".
 */
public interface ScreenSelectListener {
    void onScreenSelected(int companyIndex, String company, int dateIndex, String date);
}
