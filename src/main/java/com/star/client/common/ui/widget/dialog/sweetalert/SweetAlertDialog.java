/*
 * Builds an alert dialog entirely in code. The constructor only stores the type, and onCreate lays
 * out a rounded card with a round mark, a content line and two weighted buttons. refresh copies
 * the stored text and the cancel flag into those views. Setters work before or after show: refresh
 * returns early until onCreate has made the views, and onCreate calls it once at its end.
 */
package com.star.client.common.ui.widget.dialog.sweetalert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Alert dialog with a coloured mark for its kind (NORMAL/ERROR/SUCCESS/WARNING_TYPE), a content text and a confirm button;
 * the cancel button shows only after showCancelButton(true). Buttons close nothing on their own
 * when a listener is set: the listener gets the dialog and dismisses it. Without a listener a
 * button just dismisses the dialog.
 */
public class SweetAlertDialog extends Dialog {

    /**
     * Any other value is drawn like NORMAL_TYPE, since markColor and markText fall to their
     * default branch.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    /** A tap on a button of the dialog. */
    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    /**
     * Read only in onCreate, so the mark's colour and symbol are fixed once the dialog is created.
     */
    private final int alertType;
    /**
     * Null or empty hides the content line in refresh.
     */
    private String contentText;
    private static final String CONFIRM_TEXT = "确定";
    private static final String CANCEL_TEXT = "取消";
    /**
     * Starts false, so only the confirm button shows until showCancelButton(true).
     */
    private boolean showCancel;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;

    /**
     * These views are null until onCreate runs; refresh takes a null contentView as the sign that
     * none exist yet.
     */
    private TextView markView;
    private TextView contentView;
    private TextView confirmButton;
    private TextView cancelButton;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        this.alertType = alertType;
        // The back key cancels the dialog; a touch outside the card does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public SweetAlertDialog setContentText(String text) {
        contentText = text;
        // Before the dialog is created refresh does nothing, and onCreate applies the text later.
        refresh();
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        showCancel = show;
        refresh();
        return this;
    }

    /**
     * The listener is read at tap time, so it may be set after show.
     */
    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar so only the card shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int pad = dp(20);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(dp(8));
        root.setBackground(card);

        markView = new TextView(context);
        markView.setGravity(Gravity.CENTER);
        markView.setTextColor(Color.WHITE);
        markView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(markColor(alertType));
        markView.setBackground(circle);
        markView.setText(markText(alertType));
        // A 56dp square with an oval background, so the mark shows as a circle.
        root.addView(markView, new LinearLayout.LayoutParams(dp(56), dp(56)));

        contentView = text(context, 15, "#797979");
        // Full width with a 12dp gap above the mark.
        root.addView(contentView, wrap(dp(12)));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        cancelButton = button(context, "#D0D0D0");
        confirmButton = button(context, "#FF5000");
        // Both buttons have width 0 and weight 1, so they share the row equally; when cancel is
        // GONE, confirm takes the whole row.
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0, dp(40), 1);
        cancelParams.rightMargin = dp(6);
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(0, dp(40), 1);
        confirmParams.leftMargin = dp(6);
        // Cancel is added first, so it sits to the left of confirm.
        buttons.addView(cancelButton, cancelParams);
        buttons.addView(confirmButton, confirmParams);
        root.addView(buttons, wrap(dp(20)));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener the dialog stays open unless the listener dismisses it.
                if (confirmListener != null) {
                    confirmListener.onClick(SweetAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(SweetAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });

        // The content is 280dp wide, e.g. 840px at density 3.
        setContentView(root, new ViewGroup.LayoutParams(dp(280), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Applies any text or cancel setting made before the dialog was shown.
        refresh();
    }

    private void refresh() {
        if (contentView == null) {
            return;
        }
        contentView.setText(contentText);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the line instead of
        // leaving a blank gap.
        contentView.setVisibility(TextUtils.isEmpty(contentText) ? View.GONE : View.VISIBLE);
        confirmButton.setText(CONFIRM_TEXT);
        cancelButton.setText(CANCEL_TEXT);
        // Re-evaluated on each refresh, so showCancelButton(false) after show hides the button
        // again.
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    /**
     * Types with no case of their own, NORMAL_TYPE included, take the default colour.
     */
    private static int markColor(int type) {
        switch (type) {
            case ERROR_TYPE:
                return Color.parseColor("#F27474");
            case SUCCESS_TYPE:
                return Color.parseColor("#A5DC86");
            case WARNING_TYPE:
                return Color.parseColor("#F8BB86");
            default:
                return Color.parseColor("#C9DAE1");
        }
    }

    /**
     * Chooses the symbol by the same cases as markColor, so colour and symbol always match.
     */
    private static String markText(int type) {
        switch (type) {
            case ERROR_TYPE:
                return "×";
            case SUCCESS_TYPE:
                return "✓";
            case WARNING_TYPE:
                return "!";
            default:
                return "i";
        }
    }

    /**
     * Centred text at the given sp size and colour; used for the content line.
     */
    private TextView text(Context context, int sp, String color) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor(color));
        return view;
    }

    /**
     * Shared button look: white 15sp text on a rounded background of the given colour.
     */
    private TextView button(Context context, String color) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor(color));
        shape.setCornerRadius(dp(4));
        view.setBackground(shape);
        return view;
    }

    /**
     * Full-width, wrap-height params for rows of the vertical root, with only the top margin set.
     */
    private static LinearLayout.LayoutParams wrap(int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        return params;
    }

    /**
     * Same rounding as dp elsewhere: dp(20) at density 1.5 is 30 + 0.5, which gives 30.
     */
    private int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
