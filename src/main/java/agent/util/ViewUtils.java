package agent.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Small helpers for views.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Shows the drawable at the right of the text (e.g. a drop-down arrow), keeping the view's
     * other compound drawables.
     */
    public static void setRightDrawable(Context context, TextView view, int drawableId) {
        if (context == null || view == null) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] current = view.getCompoundDrawables();
        view.setCompoundDrawables(current[0], current[1], drawable, current[3]);
    }
}
