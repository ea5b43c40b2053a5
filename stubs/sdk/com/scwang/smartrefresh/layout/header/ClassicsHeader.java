/*
 * Stand-in for SmartRefreshLayout 1.x's classic header (com.scwang.smartrefresh.layout.header.
 * ClassicsHeader). SmartRefreshLayout 1.x is not served by any Maven registry. A 60dp strip with a
 * progress spinner and the library's texts: "下拉可以刷新" while pulling, "释放立即刷新" once far
 * enough, "正在刷新..." while refreshing and "刷新完成" when finished (shown for 500 ms).
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Shows a horizontal strip with a spinner and a title whose text and visibility follow the
 * layout's state callbacks: onStateChanged picks the text per state, onStartAnimator shows the
 * spinner, and onFinish hides it, sets the finish or failure text and returns 500 ms. A primary
 * color set before onInitialized is stored and forwarded to the kernel once that call supplies
 * one. The pull, release and horizontal-drag callbacks do nothing here, so this stub has no
 * per-offset animation.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    public static String REFRESH_HEADER_PULLING = "下拉可以刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_FINISH = "刷新完成";
    public static String REFRESH_HEADER_FAILED = "刷新失败";

    private static final int FINISH_DURATION = 500;

    private final TextView titleText;
    private final ProgressBar progressView;
    private RefreshKernel kernel;
    private int backgroundColor;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(dp(60));

        progressView = new ProgressBar(context);
        LayoutParams progressLp = new LayoutParams(dp(20), dp(20));
        progressLp.rightMargin = dp(10);
        addView(progressView, progressLp);
        progressView.setVisibility(GONE);

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleText.setTextColor(0xff666666);
        titleText.setText(REFRESH_HEADER_PULLING);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Background color of the header (and of the area it uncovers). */
    public ClassicsHeader setPrimaryColor(int primaryColor) {
        backgroundColor = primaryColor;
        setBackgroundColor(primaryColor);
        if (kernel != null) {
            kernel.requestDrawBackgroundForHeader(primaryColor);
        }
        return this;
    }

    /** Color of the text. */
    public ClassicsHeader setAccentColor(int accentColor) {
        titleText.setTextColor(accentColor);
        return this;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setPrimaryColor(colors[0]);
        }
        if (colors.length > 1) {
            setAccentColor(colors[1]);
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        this.kernel = kernel;
        kernel.requestDrawBackgroundForHeader(backgroundColor);
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onPulling(float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        progressView.setVisibility(VISIBLE);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        progressView.setVisibility(GONE);
        titleText.setText(success ? REFRESH_HEADER_FINISH : REFRESH_HEADER_FAILED);
        return FINISH_DURATION;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState,
                               @NonNull RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                progressView.setVisibility(GONE);
                titleText.setText(REFRESH_HEADER_PULLING);
                break;
            case ReleaseToRefresh:
                titleText.setText(REFRESH_HEADER_RELEASE);
                break;
            case RefreshReleased:
            case Refreshing:
                progressView.setVisibility(VISIBLE);
                titleText.setText(REFRESH_HEADER_REFRESHING);
                break;
            default:
                break;
        }
    }
}
