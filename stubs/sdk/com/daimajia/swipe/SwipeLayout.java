/*
 * Stand-in for daimajia AndroidSwipeLayout (com.daimajia.swipe.SwipeLayout,
 * com.daimajia.swipelayout:library 1.2.0). The served AAR is pre-AndroidX: it needs
 * android.support.v4.widget.ViewDragHelper and cannot load here (NoClassDefFoundError). This is a
 * working swipe row on androidx's ViewDragHelper with the calls the app makes: the last child is
 * the surface, the child before it the bottom view (e.g. a delete button) that the surface uncovers
 * when dragged sideways. The bottom view is on the right unless its layout_gravity is left/start.
 * Released past half of the bottom view (or flung), the row opens; otherwise it closes. With
 * click-to-close, a tap on the surface of an open row closes it. open()/close() slide the surface
 * with a 200 ms animator (open(false)/close(false) move it at once).
 *
 * Test hooks (real members): open(), close(), getOpenStatus().
 */
package com.daimajia.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out a swipe row and moves its surface either by ViewDragHelper drags or by a 200 ms
 * ValueAnimator. As the surface's offset passes closed, middle and open, the listeners are told of
 * each status change. Unlike the library, which offers four drag edges, a bottom view per edge and
 * several show modes, this stub drags only sideways and takes just the child before the surface as
 * the bottom view. That bottom view stays fixed while the surface slides over it.
 */
public class SwipeLayout extends FrameLayout {

    public enum Status {
        Middle, Open, Close
    }

    /**
     * Only Left and Right exist here, while the library's DragEdge also has Top and Bottom.
     */
    public enum DragEdge {
        Left, Right
    }

    /** Swipe callbacks, in the library's order. */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private boolean clickToClose = false;
    private Status lastStatus = Status.Close;
    private boolean userDragging;
    private float downX;
    private float downY;
    private boolean tapCandidate;
    private ValueAnimator animator;

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == getSurfaceView() && getBottomView() != null;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return dragDistance();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                int distance = dragDistance();
                if (getDragEdge() == DragEdge.Right) {
                    return Math.max(getPaddingLeft() - distance, Math.min(left, getPaddingLeft()));
                }
                return Math.max(getPaddingLeft(), Math.min(left, getPaddingLeft() + distance));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return getPaddingTop();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                userDragging = state == ViewDragHelper.STATE_DRAGGING;
                if (userDragging && animator != null) {
                    animator.cancel();
                    animator = null;
                }
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                dispatchSwipeEvent(left - getPaddingLeft(), top - getPaddingTop(), dx);
                invalidate();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                for (SwipeListener l : new ArrayList<>(listeners)) {
                    l.onHandRelease(SwipeLayout.this, xvel, yvel);
                }
                int distance = dragDistance();
                int offset = Math.abs(releasedChild.getLeft() - getPaddingLeft());
                float minVel = dragHelper.getMinVelocity();
                boolean open;
                if (getDragEdge() == DragEdge.Right) {
                    open = xvel < -minVel || (xvel <= minVel && offset > distance / 2);
                } else {
                    open = xvel > minVel || (xvel >= -minVel && offset > distance / 2);
                }
                if (open) {
                    open();
                } else {
                    close();
                }
            }
        });
    }

    // Views

    /** The view that moves: the last child. */
    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** The view uncovered by the swipe: the child before the surface. */
    public View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 2);
    }

    public DragEdge getDragEdge() {
        View bottom = getBottomView();
        if (bottom != null && bottom.getLayoutParams() instanceof LayoutParams) {
            int gravity = Gravity.getAbsoluteGravity(((LayoutParams) bottom.getLayoutParams()).gravity,
                    getLayoutDirection());
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                return DragEdge.Left;
            }
        }
        return DragEdge.Right;
    }

    private int dragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View surface = getSurfaceView();
        View bottomView = getBottomView();
        int pl = getPaddingLeft();
        int pt = getPaddingTop();
        int width = right - left - pl - getPaddingRight();
        if (bottomView != null) {
            int bw = bottomView.getMeasuredWidth();
            int bh = bottomView.getMeasuredHeight();
            if (getDragEdge() == DragEdge.Right) {
                bottomView.layout(pl + width - bw, pt, pl + width, pt + bh);
            } else {
                bottomView.layout(pl, pt, pl + bw, pt + bh);
            }
        }
        for (int i = 0; i < getChildCount() - 2; i++) {
            View other = getChildAt(i);
            other.layout(pl, pt, pl + other.getMeasuredWidth(), pt + other.getMeasuredHeight());
        }
        if (surface != null) {
            // Keep where the surface is (open, closed or sliding) across layout passes.
            int offset = surface.getWidth() > 0 ? surface.getLeft() - pl : 0;
            if (surface.getWidth() == 0 && lastStatus == Status.Open) {
                offset = getDragEdge() == DragEdge.Right ? -dragDistance() : dragDistance();
            }
            int distance = dragDistance();
            offset = getDragEdge() == DragEdge.Right
                    ? Math.max(-distance, Math.min(offset, 0)) : Math.max(0, Math.min(offset, distance));
            surface.layout(pl + offset, pt, pl + offset + surface.getMeasuredWidth(),
                    pt + surface.getMeasuredHeight());
        }
    }

    // Open / close

    public void open() {
        open(true);
    }

    public void open(boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null || getBottomView() == null) {
            return;
        }
        int target = getPaddingLeft() + (getDragEdge() == DragEdge.Right ? -dragDistance() : dragDistance());
        moveSurface(surface, target, smooth);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        moveSurface(surface, getPaddingLeft(), smooth);
    }

    private void moveSurface(final View surface, int targetLeft, boolean smooth) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        int dx = targetLeft - surface.getLeft();
        if (dx == 0) {
            dispatchSwipeEvent(surface.getLeft() - getPaddingLeft(), 0, 0);
            return;
        }
        if (!smooth) {
            offsetSurface(surface, dx);
            return;
        }
        // Slides with an animator (time-based), so it also runs where nothing is drawn.
        final ValueAnimator a = ValueAnimator.ofInt(surface.getLeft(), targetLeft);
        a.setDuration(200);
        a.addUpdateListener(animation -> {
            int left = (Integer) animation.getAnimatedValue();
            offsetSurface(surface, left - surface.getLeft());
        });
        animator = a;
        a.start();
    }

    private void offsetSurface(View surface, int dx) {
        if (dx != 0) {
            surface.offsetLeftAndRight(dx);
        }
        dispatchSwipeEvent(surface.getLeft() - getPaddingLeft(), 0, dx);
        invalidate();
    }

    public Status getOpenStatus() {
        View surface = getSurfaceView();
        if (surface == null) {
            return Status.Close;
        }
        int offset = Math.abs(surface.getLeft() - getPaddingLeft());
        if (offset == 0) {
            return Status.Close;
        }
        if (offset >= dragDistance()) {
            return Status.Open;
        }
        return Status.Middle;
    }

    /** Whether the user's finger is dragging this row right now (used by the adapters). */
    public boolean isUserDragging() {
        return userDragging;
    }

    private void dispatchSwipeEvent(int leftOffset, int topOffset, int dx) {
        Status status = getOpenStatus();
        List<SwipeListener> copy = new ArrayList<>(listeners);
        if (status == Status.Middle && lastStatus == Status.Close) {
            for (SwipeListener l : copy) {
                l.onStartOpen(this);
            }
        } else if (status == Status.Middle && lastStatus == Status.Open) {
            for (SwipeListener l : copy) {
                l.onStartClose(this);
            }
        }
        for (SwipeListener l : copy) {
            l.onUpdate(this, leftOffset, topOffset);
        }
        if (status == Status.Open && lastStatus != Status.Open) {
            if (lastStatus == Status.Close) {
                for (SwipeListener l : copy) {
                    l.onStartOpen(this);
                }
            }
            for (SwipeListener l : copy) {
                l.onOpen(this);
            }
        } else if (status == Status.Close && lastStatus != Status.Close) {
            if (lastStatus == Status.Open) {
                for (SwipeListener l : copy) {
                    l.onStartClose(this);
                }
            }
            for (SwipeListener l : copy) {
                l.onClose(this);
            }
        }
        lastStatus = status;
    }

    // Settings

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    // Touch

    private boolean onSurface(MotionEvent ev) {
        View surface = getSurfaceView();
        return surface != null && ev.getX() >= surface.getLeft() && ev.getX() < surface.getRight()
                && ev.getY() >= surface.getTop() && ev.getY() < surface.getBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            tapCandidate = clickToClose && getOpenStatus() == Status.Open && onSurface(ev);
            dragHelper.shouldInterceptTouchEvent(ev);
            // An open row takes the taps on its surface (click-to-close).
            return tapCandidate;
        }
        boolean intercept = dragHelper.shouldInterceptTouchEvent(ev);
        if (intercept && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            tapCandidate = clickToClose && getOpenStatus() == Status.Open && onSurface(ev);
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                tapCandidate = false;
            }
        }
        dragHelper.processTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP && tapCandidate) {
            tapCandidate = false;
            close();
        }
        return true;
    }
}
