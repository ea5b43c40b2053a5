package agent.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Takes views out of the layout they are in, so they can be added elsewhere or released. Null
 * views are ignored.
 */
public class ViewRemover {

    private ViewRemover() {
    }

    /** Removes view from its parent, if it has one. */
    public static void remove(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /** Removes child from parent when it is one of parent's children. */
    public static void remove(ViewGroup parent, View child) {
        if (parent == null || child == null || child.getParent() != parent) {
            return;
        }
        parent.removeView(child);
    }
}
