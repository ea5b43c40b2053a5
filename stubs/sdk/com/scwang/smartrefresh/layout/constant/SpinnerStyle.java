/*
 * Stand-in for SmartRefreshLayout 1.x's header/footer placement styles (com.scwang.smartrefresh.
 * layout.constant.SpinnerStyle). SmartRefreshLayout 1.x is not served by any Maven registry. The
 * stand-in layout moves every header like Translate (the header slides in above the content).
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate,
    Scale
}
