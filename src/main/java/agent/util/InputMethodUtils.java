/*
 * Hides the soft keyboard for a window, using the input method manager from the context held by
 * ToastUtils.
 */
package agent.util;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtils {

    public static void hideKeyboardFromWindow(Window window){
        if(window == null){
            return;
        }
        Context context = ToastUtils.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing unless the input method is active and the window has a focused view
        // attached to a window token.
        if(imm.isActive()){
            View view = window.getCurrentFocus();
            if(view == null){
                return;
            }
            IBinder iBinder = view.getWindowToken();
            if(iBinder == null){
                return;
            }
            imm.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
