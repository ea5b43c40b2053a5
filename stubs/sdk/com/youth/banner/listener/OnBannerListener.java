/*
 * Stand-in for youth banner 1.4.x's click listener (com.youth.banner.listener.OnBannerListener).
 * Banner 1.x is not served by any Maven registry. position is the 0-based image index.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
