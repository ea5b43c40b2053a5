/*
 * Stand-in for fanrunqi's SwipeLayoutLibrary (cn.fanrunqi.swipelayoutlibrary.SwipeLayout), which no
 * registry serves. A list row whose front view (the last child) slides left to uncover the view
 * before it (e.g. a delete button) at the right edge. Released past half of that view (or flung
 * left), the row opens; otherwise it closes. The library keeps the rows of a list in a static
 * registry so that only one is open at a time: addSwipeView(row) when a row is bound,
 * removeSwipeView(row) when its item is gone (the row is closed and forgotten).
 */
package cn.fanrunqi.swipelayoutlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    private static final List<SwipeLayout> ROWS = new ArrayList<>();

    private final ViewDragHelper dragHelper;
    private boolean open;

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == front() && menu() != null;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return menuWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(getPaddingLeft() - menuWidth(), Math.min(left, getPaddingLeft()));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return getPaddingTop();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                int offset = getPaddingLeft() - releasedChild.getLeft();
                if (xvel < -dragHelper.getMinVelocity() || (xvel <= dragHelper.getMinVelocity() && offset > menuWidth() / 2)) {
                    openRow();
                } else {
                    closeRow();
                }
            }
        });
    }

    /** A row of the list: from now on, opening another row closes this one. */
    public static void addSwipeView(SwipeLayout row) {
        if (row != null && !ROWS.contains(row)) {
            ROWS.add(row);
        }
    }

    /** The row's item is gone: the row closes and leaves the registry. */
    public static void removeSwipeView(SwipeLayout row) {
        if (row != null) {
            ROWS.remove(row);
            row.closeRow();
        }
    }

    private View front() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View menu() {
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 2);
    }

    private int menuWidth() {
        View menu = menu();
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    /** Slides the front view left over the menu's width; other registered rows close. */
    public void openRow() {
        for (SwipeLayout other : new ArrayList<>(ROWS)) {
            if (other != this) {
                other.closeRow();
            }
        }
        moveFront(getPaddingLeft() - menuWidth());
        open = true;
    }

    public void closeRow() {
        moveFront(getPaddingLeft());
        open = false;
    }

    private void moveFront(int left) {
        View front = front();
        if (front != null && front.getLeft() != left) {
            front.offsetLeftAndRight(left - front.getLeft());
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View menu = menu();
        View front = front();
        int pl = getPaddingLeft();
        int pt = getPaddingTop();
        int width = right - left - pl - getPaddingRight();
        if (menu != null) {
            menu.layout(pl + width - menu.getMeasuredWidth(), pt, pl + width, pt + menu.getMeasuredHeight());
        }
        if (front != null) {
            int offset = open ? -menuWidth() : 0;
            front.layout(pl + offset, pt, pl + offset + front.getMeasuredWidth(), pt + front.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = dragHelper.shouldInterceptTouchEvent(ev);
        if (intercept && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dragHelper.processTouchEvent(ev);
        return true;
    }
}
