/*
 * Builds a small dropdown of text items in a PopupWindow on each show, choosing the items from the
 * stored mode. Both modes have a reminder-settings item opening one of two activities; door mode
 * adds an item that opens the edit screen with a new UserInfoBean of type add_visit. Each item
 * dismisses the popup before starting its activity, and isShowing and dismiss act on the popup
 * from the latest show.
 */
package lib.agent.app.function.userlist.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisalin.agentapp.function.mine.activity.setting.SpecialCustomActivity;
import com.prisalin.agentapp.function.mine.activity.setting.VoicePhoneActivity;
import com.prisalin.agentapp.function.userlist.activity.EditUserActivity;
import com.prisalin.agentapp.function.userlist.bean.UserInfoBean;

/**
 * 客户列表"更多"菜单
 * <p>
 * Drops down from the top right of the customer list. Its items follow the tab shown
 * ({@link #setReminderMode}): "提醒设置" opens the reminder switch of that kind of customer
 * (first-time: the first-reminder voice call, VoicePhoneActivity; door-to-door: the door
 * reminder, SpecialCustomActivity); on the door-to-door tab "新增上门客户" also adds a customer.
 */
public class UserListMoreMenu {

    public static final String MODE_FIRST = "firstReminderMode";
    public static final String MODE_DOOR = "doorReminderMode";

    private final Activity activity;
    private String reminderMode = MODE_FIRST;
    private PopupWindow popup;

    public UserListMoreMenu(Activity activity) {
        this.activity = activity;
    }

    /** "firstReminderMode" (first-time customers) or "doorReminderMode" (door-to-door ones). */
    public void setReminderMode(String reminderMode) {
        // Any value other than MODE_DOOR, including null, falls back to MODE_FIRST, so the field
        // is never null.
        this.reminderMode = MODE_DOOR.equals(reminderMode) ? MODE_DOOR : MODE_FIRST;
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        // Does nothing before the first show, when no popup exists yet.
        if (popup != null) {
            popup.dismiss();
        }
    }

    public void show() {
        // Items are rebuilt on every show, so a mode change takes effect the next time the menu
        // opens; a menu already open keeps its items.
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(item("提醒设置", v -> {
            dismiss();
            Class<?> page = MODE_DOOR.equals(reminderMode) ? SpecialCustomActivity.class : VoicePhoneActivity.class;
            activity.startActivity(new Intent(activity, page));
        }));
        if (MODE_DOOR.equals(reminderMode)) {
            content.addView(item("新增上门客户", v -> {
                dismiss();
                UserInfoBean info = new UserInfoBean();
                info.setType("add_visit");
                Intent intent = new Intent(activity, EditUserActivity.class);
                intent.putExtra("info", info);
                activity.startActivity(intent);
            }));
        }
        // Focusable (last argument) with outside touch enabled, so a tap outside or Back closes
        // it.
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        // A background drawable lets outside touches dismiss the popup on older platform versions;
        // transparent leaves the white content as the visible box.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View anchor = activity.getWindow().getDecorView();
        // Placed at the window's top end corner, 8dp in from the side and 72dp down from the top.
        popup.showAtLocation(anchor, Gravity.TOP | Gravity.END, dp(8), dp(72));
    }

    private TextView item(String text, View.OnClickListener listener) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(Color.parseColor("#333333"));
        view.setPadding(dp(20), dp(12), dp(20), dp(12));
        view.setOnClickListener(listener);
        return view;
    }

    private int dp(int value) {
        // Converts dp to whole pixels, e.g. 12dp at density 3.0 gives 36 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics()));
    }
}
