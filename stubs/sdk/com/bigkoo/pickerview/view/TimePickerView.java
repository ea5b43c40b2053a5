/*
 * Stand-in for Android-PickerView's date picker (com.bigkoo.pickerview.view.TimePickerView,
 * com.contrarywind:Android-PickerView). That library is not served by the registries this build
 * uses, so this is a small working picker with the calls the app makes: show() opens a dialog with
 * the platform DatePicker, starting at today; "确定" calls the select callback with the picked day
 * (at 00:00) and closes, "取消" only closes. The real library shows wheel columns in a bottom sheet;
 * the app only reads the picked date.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final Context context;
    private final OnTimeSelectListener listener;
    private AlertDialog dialog;
    private DatePicker datePicker;

    public TimePickerView(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        if (dialog == null) {
            datePicker = new DatePicker(context);
            dialog = new AlertDialog.Builder(context)
                    .setView(datePicker)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            select();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();
        }
        dialog.show();
    }

    private void select() {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        if (listener != null) {
            listener.onTimeSelect(day.getTime(), datePicker);
        }
    }
}
