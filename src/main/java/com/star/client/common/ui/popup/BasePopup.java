package com.star.client.common.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Full-screen popup over the current activity: the subclass gives the page view (usually a dimmed
 * background "click_to_dismiss" and a panel "popup_anima"), the panel slides in when shown, and a
 * tap on the dismiss view closes it.
 * <p>
 * The page view is made in the constructor, so a subclass may bind views from its own constructor
 * or setters right after super(). Hooks come in two spellings, each optional:
 * onCreatePopupView / createView (page view), getClickToDismissView / getDismissView,
 * initShowAnimation / getShowAnimation / getEnterAnimation, and getAnimaView (animated panel).
 */
public abstract class BasePopup {

    private final Context context;
    private final PopupWindow popupWindow;
    private final View popupView;

    public BasePopup(Context context) {
        this.context = context;
        View view = onCreatePopupView();
        if (view == null) {
            view = createView();
        }
        if (view == null) {
            view = new FrameLayout(context);
        }
        this.popupView = view;

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(false);

        View dismissView = getClickToDismissView();
        if (dismissView == null) {
            dismissView = getDismissView();
        }
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    // Hooks

    /** The page view; made once, in the constructor. */
    public View onCreatePopupView() {
        return null;
    }

    /** Same as onCreatePopupView. */
    public View createView() {
        return null;
    }

    /** The panel that runs the show animation; null for none. */
    public View getAnimaView() {
        return null;
    }

    /** A tap on this view closes the popup. */
    public View getClickToDismissView() {
        return null;
    }

    /** Same as getClickToDismissView. */
    public View getDismissView() {
        return null;
    }

    /** Animation of the panel when shown; null for none. */
    protected Animation initShowAnimation() {
        return null;
    }

    protected Animation getShowAnimation() {
        return null;
    }

    protected Animation getEnterAnimation() {
        return null;
    }

    // Use

    public Context getContext() {
        return context;
    }

    /**
     * Shows the popup over the activity's window. Does nothing without a live activity.
     */
    public void show() {
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing() || popupWindow.isShowing()) {
            return;
        }
        View anchor = activity.getWindow().getDecorView();
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

        View animaView = getAnimaView();
        Animation animation = initShowAnimation();
        if (animation == null) {
            animation = getShowAnimation();
        }
        if (animation == null) {
            animation = getEnterAnimation();
        }
        if (animaView != null && animation != null) {
            animaView.clearAnimation();
            animaView.startAnimation(animation);
        }
    }

    /** Same as show(). */
    public void showPopup() {
        show();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * A vertical slide from fromY to toY pixels (e.g. 500 to 0: up into place) over durationMillis.
     */
    protected Animation createAnimation(int fromY, int toY, int durationMillis) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(durationMillis);
        return animation;
    }

    /** Same as createAnimation. */
    protected Animation createTranslateAnimation(int fromY, int toY, int durationMillis) {
        return createAnimation(fromY, toY, durationMillis);
    }

    private static Activity findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }
}
