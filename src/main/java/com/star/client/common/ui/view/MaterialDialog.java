/*
 * Builds a confirm dialog entirely in code. The constructor lays out a white rounded card holding
 * a title, a message, a custom-view container and a button bar, each hidden until a setter gives
 * it content. The setters switch each part's visibility from that content, and setupButton reveals
 * a button together with the bar. show() sizes the window to 85% of the screen width after showing
 * it; showWithInput adds keyboard settings before showing and then focuses the first EditText
 * found in the custom view.
 */
package com.star.client.common.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Card-style confirm dialog: a title, a message or a custom view, and up to two text buttons
 * (negative on the left, positive on the right).
 * <p>
 * Buttons do not close the dialog on their own: each click listener gets the button view and
 * calls dismiss() itself. A button appears once its text or listener is set; a blank text falls
 * back to "确定" / "取消".
 */
public class MaterialDialog {

    /**
     * Text colour of the positive button, until setPositiveButtonBackground replaces it with white
     * text on a filled background.
     */
    private static final int DEFAULT_POSITIVE_COLOR = 0xFFFF5000;

    private final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout customContainer;
    private final LinearLayout buttonBar;
    private final TextView negativeButton;
    private final TextView positiveButton;
    /**
     * Kept so showWithInput can search it for an EditText; null when no custom view is set.
     */
    private View customView;

    public MaterialDialog(Context context) {
        this.context = context;
        this.dialog = new Dialog(context);
        // Must come before setContentView; the title is drawn by titleView inside the card instead
        // of by the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int pad = dp(24);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        // Bottom padding is smaller because the button bar already adds a 16 dp top margin and its
        // buttons have their own padding.
        card.setPadding(pad, pad, pad, dp(12));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        card.setBackground(background);

        titleView = new TextView(context);
        titleView.setTextColor(0xFF262626);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setVisibility(View.GONE);
        // The title gets no top margin and later parts get 12 or 16 dp; a GONE part takes no
        // space, margin included.
        card.addView(titleView, matchWrap(0));

        messageView = new TextView(context);
        messageView.setTextColor(0xFF666666);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setLineSpacing(dp(2), 1f);
        messageView.setVisibility(View.GONE);
        card.addView(messageView, matchWrap(dp(12)));

        customContainer = new FrameLayout(context);
        customContainer.setVisibility(View.GONE);
        card.addView(customContainer, matchWrap(dp(12)));

        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        // Buttons sit at the right end, negative first so it appears left of positive, with an 8
        // dp gap between them.
        buttonBar.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        buttonBar.setVisibility(View.GONE);
        negativeButton = createButton(0xFF666666);
        positiveButton = createButton(DEFAULT_POSITIVE_COLOR);
        LinearLayout.LayoutParams negativeParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        negativeParams.rightMargin = dp(8);
        buttonBar.addView(negativeButton, negativeParams);
        buttonBar.addView(positiveButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        card.addView(buttonBar, matchWrap(dp(16)));

        dialog.setContentView(card);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the card's rounded corners show instead of the
            // default dialog background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // A null or empty title hides the view so it takes no space.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    /**
     * Body text; an empty message hides it.
     */
    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(int resId) {
        setMessage(context.getString(resId));
    }

    /**
     * Puts a custom view in the body, below the message, replacing an earlier one.
     */
    public void setContentView(View view) {
        // The old view is removed first, so passing null just clears the body.
        customContainer.removeAllViews();
        customView = view;
        if (view == null) {
            customContainer.setVisibility(View.GONE);
            return;
        }
        // A view can have only one parent, so it is detached from any earlier parent before being
        // added.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        customContainer.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        customContainer.setVisibility(View.VISIBLE);
    }

    /** Same as setContentView(View). */
    public void setView(View view) {
        setContentView(view);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        // A null or empty text falls back to the default label; a null listener still shows the
        // button, but tapping it does nothing.
        setupButton(positiveButton, TextUtils.isEmpty(text) ? "确定" : text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setupButton(negativeButton, TextUtils.isEmpty(text) ? "取消" : text, listener);
    }

    /**
     * Gives the positive button a filled background of the given colour (an ARGB value, e.g.
     * Color.parseColor("#FF5000")) with white text.
     */
    public void setPositiveButtonBackground(int color) {
        // Each call makes a new drawable with 4 dp corners, smaller than the card's 8 dp.
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(dp(4));
        positiveButton.setBackground(background);
        positiveButton.setTextColor(Color.WHITE);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    /** Called when the user cancels with Back or a touch outside. */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
        // The window is sized after show(): 85% of a 1080 px wide screen gives 918 px, and the
        // height follows the card.
        Window window = dialog.getWindow();
        if (window != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            window.setLayout((int) (metrics.widthPixels * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Shows the dialog and opens the keyboard on the first EditText of the custom view.
     */
    public void showWithInput() {
        Window window = dialog.getWindow();
        if (window != null) {
            // Clearing ALT_FOCUSABLE_IM lets the dialog window use the keyboard, and
            // ALWAYS_VISIBLE asks for it to open; both are set before show() so they apply when
            // the window first appears.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        show();
        // Without a custom view, or with no EditText in it, no field is focused, though the
        // keyboard mode is still set.
        EditText editText = findEditText(customView);
        if (editText != null) {
            editText.requestFocus();
        }
    }

    public void dismiss() {
        // Dismisses only while showing, so a second call does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void setupButton(TextView button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
        // Showing either button also shows the bar; the other button stays GONE until it is set.
        buttonBar.setVisibility(View.VISIBLE);
    }

    private TextView createButton(int textColor) {
        TextView button = new TextView(context);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setGravity(Gravity.CENTER);
        button.setMinWidth(dp(64));
        button.setPadding(dp(12), dp(8), dp(12), dp(8));
        button.setVisibility(View.GONE);
        return button;
    }

    /**
     * Depth-first in child order, so the first EditText in layout order wins; a null view gives
     * null.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private LinearLayout.LayoutParams matchWrap(int topMargin) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = topMargin;
        return lp;
    }

    private int dp(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 1 dp at density 2.625 is 2.625
        // + 0.5 = 3.125, which becomes 3.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
