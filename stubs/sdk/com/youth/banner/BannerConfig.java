/*
 * Stand-in for youth banner 1.4.x constants (com.youth.banner.BannerConfig). Banner 1.x is not
 * served by any Maven registry (2.x is, but without loader.ImageLoader and Transformer). The app
 * passes these values as plain ints: setBannerStyle(1) = CIRCLE_INDICATOR and
 * setIndicatorGravity(6) = CENTER.
 */
package com.youth.banner;

public class BannerConfig {
    /** Indicator styles for setBannerStyle. */
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;
    public static final int NUM_INDICATOR_TITLE = 3;
    public static final int CIRCLE_INDICATOR_TITLE = 4;
    public static final int CIRCLE_INDICATOR_TITLE_INSIDE = 5;
    /** Indicator positions for setIndicatorGravity. */
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
    /** Defaults. */
    public static final int TIME = 2000;
    public static final boolean IS_AUTO_PLAY = true;
}
