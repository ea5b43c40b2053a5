/*
 * Builds a bottom action sheet in code: a white list of centred option rows above a separate
 * cancel row, inside a transparent full-width window pinned to the bottom of the screen. The
 * dialog itself listens for row taps; it dismisses first, then forwards the tap unchanged to the
 * caller's listener. The cancel row and a tap outside only dismiss.
 */
package com.star.client.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom action sheet: one row per option and a "取消" row below. Tapping an option closes the
 * sheet and reports the option's position (0 for the first) to the listener.
 */
public class SelectDialog extends Dialog implements AdapterView.OnItemClickListener {

    /** Same shape as AdapterView.OnItemClickListener. */
    public interface OnItemSelectListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private final OnItemSelectListener listener;
    /**
     * Never null: a null list from the caller becomes an empty list, so the sheet then shows only
     * the cancel row.
     */
    private final List<String> items;

    /**
     * @param theme dialog style, e.g. R.style.transparentFrameWindowStyle
     */
    public SelectDialog(Activity activity, int theme, OnItemSelectListener listener, List<String> items) {
        super(activity, theme);
        this.listener = listener;
        this.items = items == null ? new ArrayList<String>() : items;
        // Window features have to be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(createView(activity));

        Window window = getWindow();
        if (window != null) {
            // With a transparent background, the root's padding shows as gaps at the sides and
            // below the sheet.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    private View createView(Activity activity) {
        // 10dp in pixels; at density 2.0 that is 20 px, used for the side and bottom padding and
        // the gap above the cancel row.
        int margin = dp(activity, 10);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin, 0, margin, margin);

        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 rows are TextViews, so the cast holds; gravity and colour are
                // set again on each call because rows are recycled.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                view.setTextColor(0xFF262626);
                return view;
            }
        });
        listView.setOnItemClickListener(this);
        root.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(0xFF666666);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setBackgroundColor(Color.WHITE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 48));
        cancelParams.topMargin = margin;
        root.addView(cancel, cancelParams);
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissed before the listener runs, so a listener that opens another screen or dialog
        // does so after the sheet is closed.
        dismiss();
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }
    }

    private static int dp(Activity activity, float dp) {
        // Adding 0.5 before the cast rounds instead of cutting off: 10dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.0, so 28 px.
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
