/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, com.contrarywind:Android-PickerView),
 * which no registry this build uses serves (see TimePickerView). The callback the picker calls with
 * the picked date.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    /** date: the picked day (at 00:00); v: the view that confirmed the pick. */
    void onTimeSelect(Date date, View v);
}
