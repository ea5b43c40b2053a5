/*
 * Shows and hides the soft keyboard through the system InputMethodManager, reached either through
 * a view or through an activity's window. The delayed variant posts showKeyboard onto the view's
 * message queue. The view-plus-activity overload uses the view when it is attached to a window and
 * falls back to the activity's decor view otherwise.
 */
package agent.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘管理工具类，封装对键盘的常用操作
 *
 */
public class KeyboardUtils {

    /**
     * 显示键盘
     * @param view
     */
    public static void showKeyboard(View view) {
        // view must not be null here, since only showKeyboardDelayed and hideKeyboard(View) check
        // for null; SHOW_IMPLICIT asks for the keyboard without forcing it.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 延迟显示键盘，单位毫秒
     *  @param view
     * @param delayMillis
     */
    public static void showKeyboardDelayed(final View view, long delayMillis) {
        if (view == null) {
            return;
        }
        // The request runs on the view's UI thread after delayMillis have passed.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(view);
            }
        }, delayMillis);
    }

    /**
     * 隐藏键盘
     * @param activity
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            // The decor view's token covers the whole window, so this works whichever view has
            // focus.
            imm.hideSoftInputFromWindow(
                    activity.getWindow().getDecorView().getWindowToken(), 0
            );
        }
    }

    /**
     * Same as hideKeyboard(Activity).
     */
    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    /**
     * 隐藏某个输入框的键盘
     * @param view the view whose window holds the keyboard; null is ignored
     */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard opened for view, or, without a view, the activity's keyboard.
     */
    public static void hideKeyboard(View view, Activity activity) {
        // A view without a window token is not attached, so the activity path is used instead.
        if (view != null && view.getWindowToken() != null) {
            hideKeyboard(view);
        } else if (activity != null) {
            hideKeyboard(activity);
        }
    }
}
