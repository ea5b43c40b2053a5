/*
 * Adapts any View so the refresh layout can use it as a header. It returns the wrapped view and
 * works out a spinner style from the view's layout params. On initialization it passes the params'
 * background color to the kernel. Every drag, pull, release, state and animation callback is
 * empty, onFinish returns 0 and horizontal drag is reported as unsupported, so the wrapped view
 * draws no refresh animation of its own.
 */
package com.scwang.smartrefresh.layout.impl;

import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 自定义视图
 */
public class RefreshHeaderWrapper implements RefreshHeader {

    private View view;
    /**
     * Holds the resolved style and stays null until getSpinnerStyle first settles on one. After
     * that, every call returns it without reading the layout params again.
     */
    private com.scwang.smartrefresh.layout.constant.SpinnerStyle spinnerStyle;

    public RefreshHeaderWrapper(View view) {
        this.view = view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onHorizontalDrag(float drawerOffset,  int drawerOffsetPixes, int drawerHeight) {

    }

    @Override
    public com.scwang.smartrefresh.layout.constant.SpinnerStyle getSpinnerStyle() {
        if (spinnerStyle != null) {
            return spinnerStyle;
        }
        // The layout params are consulted only until a style is cached, so later changes to the
        // view's params do not change the answer. For example, a height of MATCH_PARENT with no
        // style in the params yields Scale, while WRAP_CONTENT or a fixed 120 yields Translate.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A style set in SmartRefreshLayout.LayoutParams params wins. If that style is null, it falls back to
        // the height rule.
        if (lp instanceof SmartRefreshLayout.LayoutParams) {
            spinnerStyle = ((SmartRefreshLayout.LayoutParams) lp).spinnerStyle;
            if (spinnerStyle != null) {
                return spinnerStyle;
            }
        }
        //Scale 会固定高度，所以不设置不固定高度，则认为是平移样式 Translate
        if (lp != null && lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            return spinnerStyle = com.scwang.smartrefresh.layout.constant.SpinnerStyle.Scale;
        }
        return spinnerStyle = com.scwang.smartrefresh.layout.constant.SpinnerStyle.Translate;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {}

    @Override
    public void onReleased(RefreshLayout refreshLayout, int fullDrawerOffset, int drawerHeight) {}

    @Override
    public void onInitialized(RefreshKernel kernel, int drawerHeight, int fullDrawerHeight) {
        // The kernel call is made only when the params are SmartRefreshLayout.LayoutParams. Otherwise nothing
        // is passed on.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof SmartRefreshLayout.LayoutParams) {
            kernel.requestDrawBackgroundForHeader(((SmartRefreshLayout.LayoutParams) lp).backgroundColor);
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int fullDrawerOffset, int drawerHeight) {}

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // The result is 0 no matter whether success is true or false.
        return 0;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int ...colors) { }

    @Override
    public void onPulling(float percent, int offset, int footerHeight, int extendHeight) {}

    @Override
    public void onReleasing(float percent, int offset, int footerHeight, int extendHeight) {}

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }
}
