/*
 * Lets the user pick either one bill month or a start and end day from wheel pickers, and hands
 * the choice back to the calling activity as result extras. Both year wheels run from baseYear to
 * the current year. Change listeners rebuild the month and day wheels so that the base year offers
 * only November and December, the current year stops at the current month, and other months get 28
 * to 31 days. Wheel changes rewrite the label for the active target through updateDateText: the
 * month label in month mode, or the start or end label picked by startSelected in day mode. The
 * done button reads those labels back and checks that a day range is in order and spans at most
 * three months. It then sets RESULT_OK with "type" and "date" extras and finishes.
 */
package com.prisalin.agentapp.function.mine.activity.bill.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import agent.util.ToastUtils;
import agent.util.StringUtils;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.view.wheelview.OnWheelChangedListener;
import com.star.client.common.ui.view.wheelview.WheelView;
import com.star.client.common.ui.view.wheelview.adapters.NumericWheelAdapter;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Handles its own clicks: the mode toggle, the start and end tabs and the done button all arrive
 * in onClick.
 */
public class SelectDateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Earliest selectable year; year wheel index 0 maps to it, so the selected year is baseYear
     * plus the wheel index, and within this year month index 0 means November.
     */
    private static int baseYear = 2018;//基础年

    private TextView changeModeView;
    private LinearLayout monthLayout;
    private TextView monthText;
    private LinearLayout dayLayout;
    private TextView startDayText;
    private TextView endDayText;
    private View startLine;
    private View endLine;

    private WheelView monthYearWheel;
    private WheelView monthWheel;

    private WheelView dayYearWheel;
    private WheelView dayMonthWheel;
    private WheelView dayWheel;

    /**
     * Today's date, read once in initData; currentMonth is Calendar's zero-based month, so January
     * is 0 and each displayed month adds 1.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;

    /**
     * True while the month picker is shown; it decides which wheels updateDateText reads and which
     * extras the done button sends.
     */
    private boolean monthMode = true;
    /**
     * In day mode, whether wheel changes write to the start label (true) or the end label (false).
     */
    private boolean startSelected = true;

    /**
     * Month numbers as strings, matched with contains against String.valueOf of a one-based month;
     * February is in neither list and falls through to the leap-year check.
     */
    private String longMonths[] = {"1", "3", "5", "7", "8", "10", "12"};
    private String shortMonths[] = {"4", "6", "9", "11"};
    /**
     * Built from the arrays in initData, so they stay null when initData returns early on a
     * rejected system date.
     */
    List<String> longMonthList = null;
    List<String> shortMonthList = null;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activiy_select_bill_date);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setTitleAndRight("选择时间");
        // The right text acts as the done button; its taps are routed to onClick.
        setRightText("完成");
        rightText.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        changeModeView = (TextView) findViewById(R.id.tv_change_mode);
        monthLayout = findViewById(R.id.ll_bill_month);
        monthText = (TextView) findViewById(R.id.tv_bill_month);
        dayLayout = findViewById(R.id.ll_bill_day);
        startDayText = (TextView) findViewById(R.id.tv_day_start);
        endDayText = (TextView) findViewById(R.id.tv_day_end);
        endDayText = (TextView) findViewById(R.id.tv_day_end);
        startLine = findViewById(R.id.start_line);
        endLine = findViewById(R.id.end_line);
        monthYearWheel = findViewById(R.id.wv_m_year);
        monthWheel = findViewById(R.id.wv_m_month);
        dayYearWheel = findViewById(R.id.wv_d_year);
        dayMonthWheel = findViewById(R.id.wv_d_month);
        dayWheel = findViewById(R.id.wv_d_day);
        // initData uses every wheel and label looked up above, so it runs last.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Calendar c = Calendar.getInstance();
        currentYear = c.get(Calendar.YEAR);
        currentMonth = c.get(Calendar.MONTH);
        currentDay = c.get(Calendar.DAY_OF_MONTH);
        if (currentYear < baseYear) {
            ToastUtils.show("系统时间有误，请重新设置");
            return;
        }
        // currentMonth < 10 covers January to October, because Calendar months are zero-based;
        // such dates, or years before baseYear, skip the rest of the setup.
        if (currentYear == baseYear && currentMonth < 10) {
            ToastUtils.show("系统时间有误，请重新设置");
            return;
        }
        longMonthList = Arrays.asList(longMonths);
        shortMonthList = Arrays.asList(shortMonths);
        // Both year wheels list baseYear to currentYear inclusive and start on the current year,
        // e.g. in 2020 the items are 2018, 2019, 2020 and index 2 is selected.
        monthYearWheel.setViewAdapter(new NumericWheelAdapter(this, baseYear, currentYear));
        monthYearWheel.setCurrentItem(currentYear - baseYear);
        dayYearWheel.setViewAdapter(new NumericWheelAdapter(this, baseYear, currentYear));
        dayYearWheel.setCurrentItem(currentYear - baseYear);
        // In the base year the month wheel starts at 11; (currentMonth + 1) % 11 turns November
        // (currentMonth 10) into index 0 and December (11) into index 1.
        if (currentYear == baseYear) {
            monthWheel.setViewAdapter(new NumericWheelAdapter(this, 11, currentMonth + 1));
            dayMonthWheel.setViewAdapter(new NumericWheelAdapter(this, 11, currentMonth + 1));
            monthWheel.setCurrentItem((currentMonth + 1) % 11);
            dayMonthWheel.setCurrentItem((currentMonth + 1) % 11);
        } else {
            // Other years list January up to the current month, so index currentMonth is the
            // current month.
            monthWheel.setViewAdapter(new NumericWheelAdapter(this, 1, currentMonth + 1));
            dayMonthWheel.setViewAdapter(new NumericWheelAdapter(this, 1, currentMonth + 1));
            monthWheel.setCurrentItem(currentMonth);
            dayMonthWheel.setCurrentItem(currentMonth);
        }
        // The day wheel starts as 1 up to today's day with today selected, which matches the
        // current month chosen above.
        dayWheel.setViewAdapter(new NumericWheelAdapter(this, 1, currentDay));
        dayWheel.setCurrentItem(currentDay - 1);

        // Listeners are attached only after the initial items are set, so the setup above cannot
        // run the rebuild logic in them.
        monthYearWheel.addChangingListener(monthYearListener);
        monthWheel.addChangingListener(monthListener);
        dayYearWheel.addChangingListener(dayYearListener);
        dayMonthWheel.addChangingListener(dayMonthListener);
        dayWheel.addChangingListener(dayListener);

        changeModeView.setText("按月选择");
        changeModeView.setOnClickListener(this);

        startDayText.setOnClickListener(this);
        endDayText.setOnClickListener(this);
        // The end label starts as a placeholder; the done button compares against that text to
        // tell that no end date has been chosen.
        endDayText.setText("结束日期");

        // Labels carry no zero padding, e.g. 2020-3 and 2020-3-7; the done button later splits
        // them on '-'.
        monthText.setText(currentYear + "-" + (currentMonth + 1));
        startDayText.setText(currentYear + "-" + (currentMonth + 1) + "-" + (currentDay));

        // Highlights the start tab, since startSelected starts true.
        updateTabColors();
    }

    /**
     * 按月选择，年监听
     */
    OnWheelChangedListener monthYearListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {

            // Index 0 is baseYear (November and December only), the last index is the current year
            // (up to the current month), and every other year gets all twelve months.
            if (newValue == 0) {
                monthWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 11, 12));
            } else if (newValue == currentYear - baseYear) {
                monthWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, currentMonth + 1));
            } else {
                monthWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 12));
            }
            updateDateText();
            // After the new range is set the month wheel goes back to its first item, since the
            // old index may not exist in the new range, e.g. index 5 when only 11 and 12 remain.
            monthWheel.setCurrentItem(0);
        }

        @Override
        public void onScrollingFinished(WheelView wheel, int scrollingState) {

        }
    };

    /**
     * 按月选择，月监听
     */
    OnWheelChangedListener monthListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Month changes only need the label refreshed; the month range depends on the year
            // alone.
            updateDateText();
        }

        @Override
        public void onScrollingFinished(WheelView wheel, int scrollingState) {
        }
    };

    /**
     * 按日期选择，年监听
     */
    OnWheelChangedListener dayYearListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Same month ranges as in month mode.
            if (newValue == 0) {
                dayMonthWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 11, 12));
            } else if (newValue == currentYear - baseYear) {
                dayMonthWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, currentMonth + 1));
            } else {
                dayMonthWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 12));
            }

            // For the current year, the reset below selects January, which is capped at today's
            // day when today is in January.
            if (newValue == currentYear - baseYear) {
                if (currentMonth == 0) {
                    dayWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, currentDay));
                } else {
                    dayWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 31));
                }
            } else {
                // For baseYear the day count comes from the month index before the reset below:
                // index 0 is November with 30 days, otherwise December with 31.
                if (newValue == 0) {
                    if (dayMonthWheel.getCurrentItem() == 0) {
                        dayWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 30));
                    } else {
                        dayWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 31));
                    }
                } else {
                    // Other years size the day wheel for the month still selected, reading
                    // getCurrentItem() + 1 as its number, e.g. index 1 in 2020 is February with 29
                    // days.
                    final int selectedYear = baseYear + newValue;
                    if (longMonthList.contains(String.valueOf(dayMonthWheel.getCurrentItem() + 1))) {
                        dayWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 31));
                    } else if (shortMonthList.contains(String.valueOf(dayMonthWheel.getCurrentItem() + 1))) {
                        dayWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 30));
                    } else {
                        // Leap year when divisible by 4 but not by 100, or by 400; 2020 gives 29
                        // days, 2019 gives 28.
                        if (((selectedYear % 4 == 0) && (selectedYear % 100 != 0)) || (selectedYear % 400 == 0)) {
                            dayWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 29));
                        } else {
                            dayWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 28));
                        }
                    }
                }
            }
            // Month and day go back to their first items and the active label is refreshed.
            dayMonthWheel.setCurrentItem(0);
            dayWheel.setCurrentItem(0);
            updateDateText();
        }

        @Override
        public void onScrollingFinished(WheelView wheel, int scrollingState) {
        }
    };

    /**
     * 按日期选择，月监听
     */
    OnWheelChangedListener dayMonthListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (dayYearWheel.getCurrentItem() == 0 && dayMonthWheel.getCurrentItem() == 10) {
                dayWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, currentDay));
                return;
            } else {
                // newValue is the month index; in baseYear index 0 is November, so adding 10 to
                // newValue + 1 gives 11 or 12.
                int month = newValue + 1;
                if (dayYearWheel.getCurrentItem() == 0) {
                    month += 10;
                }
                // Today's month in the current year is capped at today's day.
                if (dayYearWheel.getCurrentItem() == currentYear - baseYear && month == currentMonth + 1) {
                    dayWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, currentDay));
                } else if (longMonthList.contains(String.valueOf(month))) {
                    dayWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 31));
                } else if (shortMonthList.contains(String.valueOf(month))) {
                    dayWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 30));
                } else {
                    // Same leap-year rule as above, applied to the selected year baseYear + year
                    // index.
                    if ((((dayYearWheel.getCurrentItem() + baseYear) % 4 == 0) && ((dayYearWheel.getCurrentItem() + baseYear) % 100 != 0)) || ((dayYearWheel.getCurrentItem() + baseYear) % 400 == 0)) {
                        dayWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 29));
                    } else {
                        dayWheel.setViewAdapter(new NumericWheelAdapter(SelectDateActivity.this, 1, 28));
                    }
                }
            }
            // The day resets to 1 so that it lies inside the new day range.
            dayWheel.setCurrentItem(0);
            updateDateText();
        }

        @Override
        public void onScrollingFinished(WheelView wheel, int scrollingState) {
        }
    };

    /**
     * 按日期选择，日监听
     */
    OnWheelChangedListener dayListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // A day change only alters the label.
            updateDateText();
        }

        @Override
        public void onScrollingFinished(WheelView wheel, int scrollingState) {
        }
    };

    /**
     * 更新选择日期
     */
    private void updateDateText() {
        // Turns wheel indexes back into numbers: year is baseYear + index, month is index + 11 in
        // baseYear and index + 1 otherwise, day is index + 1; indexes 2, 2, 4 give 2020-3-5.
        if (monthMode) {
            int y = monthYearWheel.getCurrentItem();
            int m = monthWheel.getCurrentItem();
            if (y == 0) {
                monthText.setText((y + baseYear) + "-" + (m + 11));
            } else {
                monthText.setText((y + baseYear) + "-" + (m + 1));
            }
        } else {
            int y = dayYearWheel.getCurrentItem();
            int m = dayMonthWheel.getCurrentItem();
            int d = dayWheel.getCurrentItem();
            if (y == 0) {
                m = m + 11;
            } else {
                m = m + 1;
            }
            // Only the active tab's label is overwritten, so the other endpoint keeps its last
            // value.
            if (startSelected) {
                startDayText.setText((y + baseYear) + "-" + (m) + "-" + (d + 1));
            } else {
                endDayText.setText((y + baseYear) + "-" + (m) + "-" + (d + 1));
            }
        }
    }

    /**
     * 更新Tab的颜色
     */
    private void updateTabColors() {
        // The active tab gets text_blue2 for its text and underline, the other tab text_gray_8.
        if (startSelected) {
            startDayText.setTextColor(ContextCompat.getColor(this, R.color.text_blue2));
            startLine.setBackgroundColor(ContextCompat.getColor(this, R.color.text_blue2));

            endDayText.setTextColor(ContextCompat.getColor(this, R.color.text_gray_8));
            endLine.setBackgroundColor(ContextCompat.getColor(this, R.color.text_gray_8));
        } else {
            startDayText.setTextColor(ContextCompat.getColor(this, R.color.text_gray_8));
            startLine.setBackgroundColor(ContextCompat.getColor(this, R.color.text_gray_8));

            endDayText.setTextColor(ContextCompat.getColor(this, R.color.text_blue2));
            endLine.setBackgroundColor(ContextCompat.getColor(this, R.color.text_blue2));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_change_mode://更改日期模式
                // Only the visible layout and the mode label change; wheel positions and labels
                // are kept, so each mode resumes where it was left.
                monthMode = !monthMode;
                dayLayout.setVisibility(monthMode ? View.GONE : View.VISIBLE);
                monthLayout.setVisibility(monthMode ? View.VISIBLE : View.GONE);
                changeModeView.setText(monthMode ? "按月选择" : "按日选择");
                break;
            case R.id.tv_day_start:
                // Tapping a tab only selects the target; its label changes on the next wheel
                // change.
                startSelected = true;
                updateTabColors();
                break;
            case R.id.tv_day_end:
                startSelected = false;
                updateTabColors();
                break;
            case R.id.tv_right://选择完成
                intent = new Intent();
                // Month mode returns type "month" and the month label, e.g. "2020-3".
                if (monthMode) {
                    String mString = monthText.getText().toString().trim();
                    intent.putExtra("type", "month");
                    intent.putExtra("date", mString);
                } else {
                    /* 如果未选择结束时间，提示*/
                    if (StringUtils.allNonEmptyAndEqual("结束日期", endDayText.getText().toString())) {
                        ToastUtils.show("请选择结束日期");
                        return;
                    }
                    String startDay = startDayText.getText().toString();
                    String endDay = endDayText.getText().toString();
                    // Splitting "2020-3-5" on '-' gives the year, month and day strings at indexes
                    // 0, 1 and 2.
                    String[] start = startDay.split("-");
                    String[] end = endDay.split("-");

                    /* 判断结束时间*/
                    if (Long.valueOf(end[0]) < Long.valueOf(start[0])) {
                        ToastUtils.show("结束日期不得小于开始日期");
                        return;
                    }

                    // == on two boxed Long values compares references, and years from 2018 on lie
                    // outside the range Long.valueOf is guaranteed to cache, so equal years also
                    // go through the string test with allNonEmptyAndEqual.
                    if ((Long.valueOf(end[0]) == Long.valueOf(start[0])) || StringUtils.allNonEmptyAndEqual(end[0], start[0])) {
                        if (Integer.valueOf(end[1]) < Integer.valueOf(start[1])) {
                            ToastUtils.show("结束日期不得小于开始日期");
                            return;
                        }
                        // In the same year a month gap above 3 is refused, and a gap of exactly 3
                        // passes only when the end day is not later than the start day, e.g. 3-10
                        // to 6-10 passes, 3-10 to 6-11 fails.
                        if (Integer.valueOf(end[1]) - Integer.valueOf(start[1]) > 3) {
                            ToastUtils.show("只支持查询三个月跨度的记录");
                            return;
                        }
                        if ((Integer.valueOf(end[1]) - Integer.valueOf(start[1]) == 3) && (Integer.valueOf(end[2]) > Integer.valueOf(start[2]))) {
                            ToastUtils.show("只支持查询三个月跨度的记录");
                            return;
                        }
                        // Months and days lie in -128 to 127, where Integer.valueOf returns cached
                        // objects, so == here matches equal values.
                        if ((Integer.valueOf(end[1]) == Integer.valueOf(start[1])) && (Integer.valueOf(end[2]) < Integer.valueOf(start[2]))) {
                            ToastUtils.show("结束日期不得小于开始日期");
                            return;
                        }
                    }
                    // Across years only adjacent years are allowed, and the span is end month + 12
                    // - start month: 2019-11-15 to 2020-2-15 gives 3 and passes, while 2020-2-16
                    // is refused.
                    if (Long.valueOf(end[0]) > Long.valueOf(start[0])) {
                        if (Long.valueOf(end[0]) - Long.valueOf(start[0]) > 1) {
                            ToastUtils.show("只支持查询三个月跨度的记录");
                            return;
                        } else {
                            if ((Integer.valueOf(end[1]) + 12 - Integer.valueOf(start[1])) > 3) {
                                ToastUtils.show("只支持查询三个月跨度的记录");
                                return;
                            }
                            if ((Integer.valueOf(end[1]) + 12 - Integer.valueOf(start[1])) == 3) {
                                if (Integer.valueOf(end[2]) > Integer.valueOf(start[2])) {
                                    ToastUtils.show("只支持查询三个月跨度的记录");
                                    return;
                                }
                            }
                        }
                    }
                    // Day mode returns type "day" and "start,end", e.g. "2020-1-5,2020-3-1".
                    intent.putExtra("type", "day");
                    intent.putExtra("date", startDay + "," + endDay);
                }
                // Hands the intent back as the result and closes the screen.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
