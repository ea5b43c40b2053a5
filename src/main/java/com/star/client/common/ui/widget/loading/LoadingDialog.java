/*
 * Builds a modal wait dialog and keeps its message in step with whichever content view is current.
 * The constructor strips the title and window background, then installs a code-built panel through
 * the overridden setContentView. Both setMessage and setContentView end in applyMessage, which
 * writes the stored message into the first TextView found, so either call may come first.
 * messageShownIn remembers the view that message went into, so clearing the message hides that
 * view again.
 */
package com.star.client.common.ui.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal "please wait" dialog: a spinner with an optional message on a dark rounded panel.
 * <p>
 * A caller may replace the panel with its own view through setContentView(View); the message is
 * then shown in the first TextView of that view. setMessage may be called before or after.
 */
public class LoadingDialog extends Dialog {

    private CharSequence message;
    private View contentView;
    /**
     * Compared by identity to tell a TextView this dialog filled from one whose text came with the
     * caller's layout.
     */
    private TextView messageShownIn;

    public LoadingDialog(Context context) {
        super(context);
        // Must come before the setContentView call below, because Android rejects window features
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            // Leaves only the rounded panel visible instead of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
        // Runs through the override below, so contentView is set and the still-null message keeps
        // the panel's TextView hidden.
        setContentView(createDefaultView(context));
    }

    /**
     * Text under the spinner; null or empty hides it.
     */
    public void setMessage(CharSequence message) {
        this.message = message;
        applyMessage();
    }

    public CharSequence getMessage() {
        return message;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.contentView = view;
        applyMessage();
    }

    private void applyMessage() {
        TextView messageView = findFirstTextView(contentView);
        if (messageView == null) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            // A layout's own text stays when no message was given.
            if (messageView == messageShownIn || TextUtils.isEmpty(messageView.getText())) {
                messageView.setVisibility(View.GONE);
            }
        } else {
            messageView.setText(message);
            messageShownIn = messageView;
            messageView.setVisibility(View.VISIBLE);
        }
    }

    private static TextView findFirstTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Searches depth first in child order, so a TextView nested in the first child wins
            // over a later direct child; a Button counts because it extends TextView.
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findFirstTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View createDefaultView(Context context) {
        int pad = dp(context, 20);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(pad, pad, pad, pad);
        panel.setMinimumWidth(dp(context, 110));
        GradientDrawable background = new GradientDrawable();
        // ARGB with alpha 0xCC, about 80% opaque black.
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(context, 8));
        panel.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        panel.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        TextView messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        // Stays hidden until applyMessage receives a non-empty message.
        messageView.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(context, 12);
        panel.addView(messageView, lp);
        return panel;
    }

    private static int dp(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 12dp at density 2.625 is 31.5,
        // plus 0.5 gives 32.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
