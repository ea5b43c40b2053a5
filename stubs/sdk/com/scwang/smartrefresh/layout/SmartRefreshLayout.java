/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout,
 * com.scwang.smartrefresh:SmartRefreshLayout 1.1.0). 1.x is not served by any Maven registry, and
 * the served 2.x lives under another package (com.scwang.smart.refresh.layout) with other names.
 * This is a working pull-to-refresh layout with the 1.x calls the app makes:
 *  - it shows its content child full size; a header (ClassicsHeader unless one is set or given
 *    as a RefreshHeader child) sits above the content and a small footer below it;
 *  - pulling the content down (when it cannot scroll further up) and releasing past the header's
 *    height starts a refresh: state Refreshing and OnRefreshListener.onRefresh(this);
 *  - pulling up at the bottom, when load-more is enabled (setEnableLoadMore, or setting a
 *    load-more listener), starts a load: state Loading and OnLoadMoreListener.onLoadMore(this);
 *  - finishRefresh() / finishLoadMore() end those states: RefreshFinish / LoadFinish while the
 *    header or footer shows its finish text, then None once it has slid away;
 *  - pure scroll mode, or a FalsifyHeader, gives the elastic over-scroll without any refresh.
 * In layout files, one child is the content; with two children the first is the header; with
 * three, header, content and footer.
 *
 * Test hook (a real 1.x member): autoLoadMore() starts a load at once (the listener is called
 * before it returns). The finish delay and slide-back run on the main looper (idle Robolectric's
 * main looper to see them end).
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.header.FalsifyHeader;
import com.scwang.smartrefresh.layout.impl.RefreshHeaderWrapper;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final int REBOUND_DURATION = 300;
    private static final int LOAD_FINISH_DURATION = 300;

    private RefreshHeader header;
    private View content;
    private View footer;
    private TextView defaultFooter;

    private int headerHeight;
    private int footerHeight;
    private int initializedHeaderHeight = -1;
    private float spinner;

    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean pureScrollMode = false;
    /** Content may be dragged past its ends (elastic) even where nothing refreshes or loads. */
    private boolean overScrollDrag = false;

    private final int touchSlop;
    private float downX;
    private float downY;
    private float dragStartY;
    private boolean dragging;
    private boolean pullingDown;

    private ValueAnimator animator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int headerBackgroundColor;
    private final Paint backgroundPaint = new Paint();

    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public RefreshKernel requestDrawBackgroundForHeader(int backgroundColor) {
            headerBackgroundColor = backgroundColor;
            backgroundPaint.setColor(backgroundColor);
            invalidate();
            return this;
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
        setWillNotDraw(false);
    }

    // Children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        View headerChild = null;
        View contentChild = null;
        View footerChild = null;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && headerChild == null) {
                headerChild = child;
            }
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == headerChild) {
                continue;
            }
            if (headerChild == null && count >= 2 && i == 0) {
                headerChild = child;
            } else if (contentChild == null) {
                contentChild = child;
            } else if (footerChild == null) {
                footerChild = child;
            }
        }
        content = contentChild;
        footer = footerChild;
        if (headerChild != null) {
            header = headerChild instanceof RefreshHeader
                    ? (RefreshHeader) headerChild : new RefreshHeaderWrapper(headerChild);
        }
        if (footer != null) {
            enableLoadMore = enableLoadMore || !manualLoadMore;
        }
        ensureHeaderAndFooter();
    }

    private void ensureHeaderAndFooter() {
        if (content == null) {
            // Built in code: the content is the first child that is neither header nor footer.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if ((header == null || child != header.getView()) && child != footer) {
                    content = child;
                    break;
                }
            }
        }
        if (header == null) {
            // With no header given, this stub adds a ClassicsHeader, whereas the real 1.x layout
            // falls back to a BezierRadarHeader unless a default header creator was set.
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        if (footer == null && defaultFooter == null) {
            // With no footer given, this stub adds a plain TextView that setState relabels. The
            // real 1.x layout adds a BallPulseFooter, a RefreshFooter, unless a default footer
            // creator was set.
            defaultFooter = new TextView(getContext());
            defaultFooter.setGravity(Gravity.CENTER);
            defaultFooter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            defaultFooter.setTextColor(0xff666666);
            defaultFooter.setMinHeight(dp(50));
            defaultFooter.setText("上拉加载更多");
            addView(defaultFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            footer = defaultFooter;
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureHeaderAndFooter();
    }

    // Measure / layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureHeaderAndFooter();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());

        int contentWidth = 0;
        int contentHeight = 0;
        if (content != null && content.getVisibility() != GONE) {
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            int mw = lp != null && lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(),
                    lp == null ? LayoutParams.MATCH_PARENT : lp.width);
            int mh = lp != null && lp.height >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                    lp == null ? LayoutParams.MATCH_PARENT : lp.height);
            content.measure(mw, mh);
            contentWidth = content.getMeasuredWidth();
            contentHeight = content.getMeasuredHeight();
        }

        int sideSpec = MeasureSpec.makeMeasureSpec(innerWidth > 0 ? innerWidth : contentWidth, MeasureSpec.EXACTLY);
        if (header != null) {
            View view = header.getView();
            view.measure(sideSpec, sideHeightSpec(view));
            headerHeight = Math.max(view.getMeasuredHeight(), view.getMinimumHeight());
            if (headerHeight <= 0) {
                headerHeight = dp(60);
            }
            if (headerHeight != initializedHeaderHeight) {
                initializedHeaderHeight = headerHeight;
                header.onInitialized(kernel, headerHeight, (int) (headerHeight * MAX_DRAG_RATE));
            }
        }
        if (footer != null) {
            footer.measure(sideSpec, sideHeightSpec(footer));
            footerHeight = Math.max(footer.getMeasuredHeight(), footer.getMinimumHeight());
            if (footerHeight <= 0) {
                footerHeight = dp(50);
            }
        }

        int measuredWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? width : resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int measuredHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? height : resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        if (innerHeight == 0 && measuredHeight == 0) {
            measuredHeight = contentHeight + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private static int sideHeightSpec(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            return MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (content != null && content.getVisibility() != GONE) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (header != null) {
            View view = header.getView();
            view.layout(left, top - headerHeight, left + view.getMeasuredWidth(), top);
        }
        if (footer != null) {
            int bottom = getMeasuredHeight() - getPaddingBottom();
            footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footerHeight);
        }
        applySpinner();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (headerBackgroundColor != 0 && spinner > 0) {
            canvas.drawRect(0, getPaddingTop(), getWidth(), getPaddingTop() + spinner, backgroundPaint);
        }
        super.dispatchDraw(canvas);
    }

    private void applySpinner() {
        if (content != null) {
            content.setTranslationY(spinner);
        }
        if (header != null) {
            header.getView().setTranslationY(Math.max(0, spinner));
        }
        if (footer != null) {
            footer.setTranslationY(Math.min(0, spinner));
        }
        invalidate();
    }

    private void moveSpinner(float value) {
        spinner = value;
        applySpinner();
        if (header != null && spinner >= 0 && headerHeight > 0) {
            int max = (int) (headerHeight * MAX_DRAG_RATE);
            if (dragging) {
                header.onPulling(spinner / headerHeight, (int) spinner, headerHeight, max);
            } else {
                header.onReleasing(spinner / headerHeight, (int) spinner, headerHeight, max);
            }
        }
    }

    private void animateSpinner(float target, final Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        if (spinner == target) {
            animator = null;
            if (end != null) {
                end.run();
            }
            return;
        }
        final ValueAnimator a = ValueAnimator.ofFloat(spinner, target);
        a.setDuration(REBOUND_DURATION);
        a.setInterpolator(new DecelerateInterpolator());
        a.addUpdateListener(animation -> moveSpinner((Float) animation.getAnimatedValue()));
        a.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == a) {
                    animator = null;
                }
                if (!canceled && end != null) {
                    end.run();
                }
            }
        });
        animator = a;
        a.start();
    }

    // State

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
        if (footer == defaultFooter && defaultFooter != null) {
            switch (newState) {
                case PullUpToLoad:
                case None:
                    defaultFooter.setText("上拉加载更多");
                    break;
                case ReleaseToLoad:
                    defaultFooter.setText("释放立即加载");
                    break;
                case LoadReleased:
                case Loading:
                    defaultFooter.setText("正在加载...");
                    break;
                case LoadFinish:
                    defaultFooter.setText("加载完成");
                    break;
                default:
                    break;
            }
        }
    }

    private boolean canRefresh() {
        return enableRefresh && !pureScrollMode && !(header instanceof FalsifyHeader);
    }

    private boolean canLoadMore() {
        return enableLoadMore && !pureScrollMode;
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        if (header != null) {
            header.onStartAnimator(this, headerHeight, (int) (headerHeight * MAX_DRAG_RATE));
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            handler.postDelayed(this::finishRefresh, 3000);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else {
            handler.postDelayed(this::finishLoadMore, 2000);
        }
    }

    /**
     * This stub sets the states and calls the load-more listener synchronously, while the pull-up
     * animation merely starts. The real 1.x autoLoadMore calls the listener only when its pull-up
     * animation ends.
     */
    public boolean autoLoadMore() {
        if (state != RefreshState.None || !canLoadMore()) {
            return false;
        }
        ensureHeaderAndFooter();
        setState(RefreshState.PullUpToLoad);
        setState(RefreshState.ReleaseToLoad);
        setState(RefreshState.LoadReleased);
        animateSpinner(-footerHeight, null);
        startLoadMore();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state != RefreshState.Refreshing && state != RefreshState.RefreshReleased) {
            return this;
        }
        setState(RefreshState.RefreshFinish);
        int delay = header != null ? header.onFinish(this, true) : 0;
        handler.postDelayed(() -> {
            if (state == RefreshState.RefreshFinish) {
                animateSpinner(0, () -> setState(RefreshState.None));
            }
        }, Math.max(0, delay));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state != RefreshState.Loading && state != RefreshState.LoadReleased) {
            return this;
        }
        setState(RefreshState.LoadFinish);
        handler.postDelayed(() -> {
            if (state == RefreshState.LoadFinish) {
                animateSpinner(0, () -> setState(RefreshState.None));
            }
        }, LOAD_FINISH_DURATION);
        return this;
    }

    // Settings

    public RefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = newHeader;
        initializedHeaderHeight = -1;
        if (newHeader != null) {
            View view = newHeader.getView();
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, 0, lp);
        }
        requestLayout();
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        // As in 1.1: a load-more listener turns loading on, unless it was set by hand.
        this.enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    /** Whether pulling up loads more. Off until enabled or a load-more listener is set. */
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        this.manualLoadMore = true;
        this.enableLoadMore = enabled;
        return this;
    }

    /** Pure scroll mode: the content can be over-scrolled elastically, but never refreshes or loads. */
    public RefreshLayout setEnablePureScrollMode(boolean enabled) {
        this.pureScrollMode = enabled;
        return this;
    }

    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        this.overScrollDrag = enabled;
        return this;
    }

    // Touch

    private boolean canChildScroll(View view, int direction, float x, float y) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canChildScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean idleForDrag() {
        return state == RefreshState.None || state == RefreshState.PullDownToRefresh
                || state == RefreshState.PullUpToLoad || state == RefreshState.ReleaseToRefresh
                || state == RefreshState.ReleaseToLoad || state == RefreshState.PullDownCanceled
                || state == RefreshState.PullUpCanceled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null || !isEnabled() || !idleForDrag()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                maybeStartDrag(ev);
                break;
            default:
                break;
        }
        return dragging;
    }

    /** Starts dragging once the finger has moved vertically past the slop where the content cannot scroll. */
    private void maybeStartDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        float cx = downX - content.getLeft();
        float cy = downY - content.getTop();
        boolean elastic = pureScrollMode || overScrollDrag || header instanceof FalsifyHeader;
        if (dy > 0 && (canRefresh() || elastic) && !canChildScroll(content, -1, cx, cy)) {
            startDrag(ev.getY(), true);
        } else if (dy < 0 && (canLoadMore() || pureScrollMode || overScrollDrag) && !canChildScroll(content, 1, cx, cy)) {
            startDrag(ev.getY(), false);
        }
    }

    private void startDrag(float y, boolean down) {
        dragging = true;
        pullingDown = down;
        dragStartY = y - spinner / DRAG_RATE;
        if (animator != null) {
            animator.cancel();
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // No child took the touch: watch it here so a drag can still start.
            if (content == null || !isEnabled() || !idleForDrag()) {
                return super.onTouchEvent(ev);
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                return true;
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                maybeStartDrag(ev);
            }
            if (!dragging) {
                return true;
            }
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                float offset = (ev.getY() - dragStartY) * DRAG_RATE;
                if (pullingDown) {
                    offset = Math.max(0, Math.min(offset, headerHeight * MAX_DRAG_RATE));
                    moveSpinner(offset);
                    if (canRefresh()) {
                        setState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    }
                } else {
                    offset = Math.min(0, Math.max(offset, -footerHeight * MAX_DRAG_RATE));
                    moveSpinner(offset);
                    if (canLoadMore()) {
                        setState(-offset >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                release(ev.getActionMasked() == MotionEvent.ACTION_CANCEL);
                return true;
            default:
                return true;
        }
    }

    private void release(boolean canceled) {
        if (!canceled && state == RefreshState.ReleaseToRefresh) {
            setState(RefreshState.RefreshReleased);
            if (header != null) {
                header.onReleased(this, headerHeight, (int) (headerHeight * MAX_DRAG_RATE));
            }
            animateSpinner(headerHeight, null);
            startRefresh();
        } else if (!canceled && state == RefreshState.ReleaseToLoad) {
            setState(RefreshState.LoadReleased);
            animateSpinner(-footerHeight, null);
            startLoadMore();
        } else {
            if (state == RefreshState.PullDownToRefresh || state == RefreshState.ReleaseToRefresh) {
                setState(RefreshState.PullDownCanceled);
            } else if (state == RefreshState.PullUpToLoad || state == RefreshState.ReleaseToLoad) {
                setState(RefreshState.PullUpCanceled);
            }
            animateSpinner(0, () -> setState(RefreshState.None));
        }
    }

    // Layout params

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /** Child layout params: a background color for a wrapped header and its spinner style. */
    public static class LayoutParams extends MarginLayoutParams {
        public int backgroundColor = 0;
        public SpinnerStyle spinnerStyle = null;

        /**
         * Unlike the real 1.x LayoutParams, this constructor reads neither
         * layout_srlBackgroundColor nor layout_srlSpinnerStyle from the XML attributes. Both
         * fields therefore keep their defaults, and nothing else in this stub reads them.
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(@NonNull ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
