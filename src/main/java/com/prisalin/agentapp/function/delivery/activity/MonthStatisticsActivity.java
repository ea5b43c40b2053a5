/*
 * Shows the monthly parcel and SMS counts for one year and month. init fills the shared year and
 * month strings from today's date. initView binds the views, writes the month labels and sets up a
 * month picker on the date text. onCreate sends the query, and monthStatisticsTask writes the
 * returned counts into the views. Picking a month in the dialog overwrites year and month and
 * queries again, so those two fields are read by both the request and the labels, and must be set
 * before initData runs.
 */
package com.prisalin.agentapp.function.delivery.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.net.http.HttpTask;
import com.star.client.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.function.delivery.net.MonthStatisticsReq;
import com.prisalin.agentapp.function.delivery.net.MonthStatisticsRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 月件统计
 */
public class MonthStatisticsActivity extends BaseActivity {

    private TextView textDate;
    /**
     * Four-digit year string; month holds 1 to 12 with no leading zero. Both are written by init
     * and by dateSetListener, and read by initData and the labels.
     */
    private String year;
    private String month;
    private TextView textMonth;
    private TextView textOrderTotal;
    private TextView textOrderTake;
    private TextView textOrderSend;
    private TextView textOrderOver;
    private TextView textSmsSendCount;
    private TextView textSmsSuccessCount;

    /**
     * 月件统计
     */
    private HttpTask monthStatisticsTask = new HttpTask<MonthStatisticsReq, MonthStatisticsRes>(this) {
        // Checks in this order: missing body, a false result flag, then missing data. Each failure
        // shows a toast and returns, leaving every view at its previous value.
        @Override
        public void onTrueMsg(MonthStatisticsReq req, MonthStatisticsRes res) {
            MonthStatisticsRes.Response responseBody = res.getBody();
            if (responseBody == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if(!responseBody.isResult()){
                String message = responseBody.getMessage();
                ToastUtils.showToast(StringUtils.isBlank(message) ? "接口异常" : message);
                return;
            }
            MonthStatisticsRes.Response.DataBean data = responseBody.getData();
            if(data == null){
                ToastUtils.showToast("暂无数据");
                return;
            }
            // The labels are rewritten only after a successful response. After a failed query for
            // a newly picked month, the labels still show the old month even though year and month
            // already hold the new one.
            textDate.setText(getString(R.string.text_month_data, year, month));
            textMonth.setText(getString(R.string.text_statistics_month_num, month));
            // Each count is shown as plain text through String.valueOf, with no formatting.
            textOrderTotal.setText(String.valueOf(data.getTotal()));
            textOrderTake.setText(String.valueOf(data.getSelf()));
            textOrderSend.setText(String.valueOf(data.getSend()));
            textOrderOver.setText(String.valueOf(data.getSigned()));
            textSmsSendCount.setText(String.valueOf(data.getSmsTotal()));
            textSmsSuccessCount.setText(String.valueOf(data.getSmsSuccess()));

        }

        @Override
        public boolean isShowLoading() {
            return false;
        }
    };

    private void initData() {
        DeliveryNetManager.queryMonthStatisticsRequest(monthStatisticsTask, year, month);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_month_statistics);
        Date date = new Date();
        // The "yyyy-MM" pattern gives seven characters: four year digits, a dash and two month
        // digits. So substring(0, 4) is the year and substring(5) is the month, for example "03"
        // or "11".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        String dateStr = sdf.format(date);
        year = dateStr.substring(0, 4);
        month = dateStr.substring(5);
        // A leading zero is dropped, so "03" becomes "3" while "11" is kept. This matches the
        // unpadded month + 1 text that dateSetListener produces, so both paths send the same form.
        if (StringUtils.allNonEmptyAndEqual(month.substring(0, 1), "0")) {
            month = month.substring(1);
        }

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton(getResources().getString(R.string.text_pop_month));
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        super.initView();
        textDate = (TextView) findViewById(R.id.tv_date);

        //月份统计
        textMonth = (TextView) findViewById(R.id.tv_month);

        //订单总量
        textOrderTotal = (TextView) findViewById(R.id.tv_order_total);

        //自提单量
        textOrderTake = (TextView) findViewById(R.id.tv_order_take);

        //派送单量
        textOrderSend = (TextView) findViewById(R.id.tv_order_send);

        //签收单量
        textOrderOver = (TextView) findViewById(R.id.tv_order_over);

        //发送短信量数
        textSmsSendCount = (TextView) findViewById(R.id.tv_sms_send_count);

        //发送成功量
        textSmsSuccessCount = (TextView) findViewById(R.id.tv_sms_success_count);

        // Shows the current year and month right away, before any response arrives.
        textDate.setText(getString(R.string.text_month_data, year, month));
        textMonth.setText(getString(R.string.text_statistics_month_num, month));
        // 点击右侧图标时弹出年月选择框
        textDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable. Without one, a touch
                // on the date text never opens the picker.
                Drawable drawable = textDate.getCompoundDrawables()[2];
                if (drawable == null)
                    return false;

                // Acts only when the finger lifts, so one tap opens one dialog and not one per
                // move event.
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;

                // Hit-tests the drawable's strip at the right edge. For example, with width 300,
                // right padding 20 and an icon 40 wide, only x greater than 240 opens the picker.
                if (event.getX() > textDate.getWidth() - textDate.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    // The picker always starts on today's date, not on the month currently shown.
                    Calendar calendar = Calendar.getInstance(Locale.CHINA);
                    DatePickerDialog dialog = new MonPickerDialog(MonthStatisticsActivity.this,
                            DatePickerDialog.THEME_HOLO_LIGHT,
                            dateSetListener,
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH));

                    // The upper limit is now. The calendar is moved back a year only after its
                    // fields were passed to the dialog, so the dialog's start date stays today
                    // while the lower limit becomes the same day one year earlier.
                    long maxTime = new Date().getTime();
                    calendar.add(Calendar.YEAR, -1);
                    long minTime = calendar.getTimeInMillis();
                    DatePicker datePicker = dialog.getDatePicker();
                    datePicker.setMaxDate(maxTime);
                    datePicker.setMinDate(minTime);
                    // The dialog's view tree is searched for its DatePicker so the day column can
                    // be hidden.
                    ViewGroup decorView = (ViewGroup) dialog.getWindow().getDecorView();
                    DatePicker reallyDatePicker = findDatePicker(decorView);
                    if (reallyDatePicker != null) {
                        // 隐藏日选择列
                        ViewGroup datePickerParent = (ViewGroup) reallyDatePicker.getChildAt(0);
                        // Goes two levels into the found picker and hides its third child, which
                        // the comment above names as the day column. The casts and index 2 depend
                        // on the child order of the holo spinner layout used by this theme.
                        ViewGroup datePickerParent1 = (ViewGroup) datePickerParent.getChildAt(0);
                        datePickerParent1.getChildAt(2).setVisibility(View.GONE);
                    }
                    dialog.show();
                }

                // Returns false so the touch is not consumed and the TextView keeps its normal
                // touch handling.
                return false;
            }
        });

    }

    /**
     * Depth-first search that returns the first DatePicker in child order, descending into nested
     * ViewGroups. It returns null for a null group or when no DatePicker exists.
     */
    private DatePicker findDatePicker(ViewGroup viewGroup) {
        if (viewGroup != null) {
            for (int i = 0, len = viewGroup.getChildCount(); i < len; i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null) {
                        return result;
                    }
                }
            }
            return null;
        }
        return null;
    }


    /**
     * The picker's month is zero-based, so 1 is added (0 gives "1"), and the day is ignored.
     * initData then queries the new month, and the labels change only when that query succeeds.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            MonthStatisticsActivity.this.year = String.valueOf(year);
            MonthStatisticsActivity.this.month = String.valueOf(month + 1);
            initData();
        }
    };

    /**
     * Date dialog whose title shows only year and month, as in "年" and "月" text with monthOfYear +
     * 1. onDateChanged rewrites the title on every spin, so it tracks the picker.
     */
    public class MonPickerDialog extends DatePickerDialog {

        @SuppressLint("NewApi")
        public MonPickerDialog(Context context, int themeResId, OnDateSetListener listener, int year,
                               int monthOfYear, int dayOfMonth) {
            super(context, themeResId, listener, year, monthOfYear, dayOfMonth);
            setTitle(year + "年" + (monthOfYear + 1) + "月");

        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
            setTitle(year + "年" + (month + 1) + "月");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first query goes out here, after the base onCreate, using year and month from init.
        initData();
    }
}
