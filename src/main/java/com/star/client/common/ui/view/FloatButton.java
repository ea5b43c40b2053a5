/*
 * Lets a button be dragged by touch and still be tapped. On ACTION_DOWN, onTouchEvent records the
 * finger's raw screen position and the button's translation; on ACTION_MOVE it switches to
 * dragging once the finger has moved beyond the touch slop, then moves the button by changing its
 * translation, which moveTo keeps inside the parent. On ACTION_UP, a touch that never became a
 * drag is delivered as a click.
 */
package com.star.client.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 可拖动的悬浮按钮
 * <p>
 * The user can drag the button around inside its parent; a touch that did not move further than
 * the touch slop is a click and goes to the listener given to {@link #setMoveOnClickListener}
 * (a drag is never a click).
 */
public class FloatButton extends AppCompatButton {

    private final int touchSlop;
    private OnClickListener moveClickListener;
    private float downRawX;
    private float downRawY;
    private float startTranslationX;
    private float startTranslationY;
    private boolean dragging;

    public FloatButton(Context context) {
        this(context, null);
    }

    public FloatButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public FloatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The listener of taps (not drags). */
    public void setMoveOnClickListener(OnClickListener listener) {
        this.moveClickListener = listener;
        setOnClickListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Moving works through translation, not layout position, so each move sets
                // translation to this start value plus the finger's offset from the down point.
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                dragging = false;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Distance is measured from the down point: with a slop of 8 px, a move of (6, 6)
                // is 8.49 px and starts a drag.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    // Drops the pressed look as soon as the touch becomes a drag.
                    setPressed(false);
                }
                if (dragging) {
                    moveTo(startTranslationX + dx, startTranslationY + dy);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (!dragging && isEnabled()) {
                    // With a listener given to setMoveOnClickListener it is called directly;
                    // otherwise performClick runs whatever ordinary click listener is set.
                    if (moveClickListener != null) {
                        moveClickListener.onClick(this);
                    } else {
                        performClick();
                    }
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the button, kept inside its parent. */
    private void moveTo(float translationX, float translationY) {
        View parent = getParent() instanceof ViewGroup ? (View) getParent() : null;
        // Before the parent is laid out (width 0), no bounds are applied.
        if (parent != null && parent.getWidth() > 0) {
            // Translation runs from -left (button at the parent's left edge) to parentWidth -
            // right (at its right edge); for a parent 1000 wide and a button spanning 800 to 900,
            // X stays within -800 to 100.
            translationX = clamp(translationX, -getLeft(), parent.getWidth() - getRight());
            translationY = clamp(translationY, -getTop(), parent.getHeight() - getBottom());
        }
        setTranslationX(translationX);
        setTranslationY(translationY);
    }

    private static float clamp(float value, float min, float max) {
        // When the button is larger than the parent, min exceeds max and the value passes through
        // unclamped.
        return min > max ? value : Math.max(min, Math.min(max, value));
    }
}
