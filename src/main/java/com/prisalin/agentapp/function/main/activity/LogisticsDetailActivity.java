/*
 * Shows a parcel's tracking history that arrives ready-made in the launching Intent, so no request
 * is made here. init reads the LogisticsInfo list and the waybill number, reverses the list in
 * place and takes the status label from its new first entry. initView writes that label and the
 * number into a header whose first three characters are green. onCreate hands the same list to the
 * inner adapter, which draws each entry as a timeline row with row 0 highlighted.
 */
package com.prisalin.agentapp.function.main.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import agent.util.StringUtils;
import agent.util.ToastUtils;

import com.insthub.cat.android.R;
import com.star.client.common.ui.activity.BaseActivity;
import com.star.client.common.ui.adapter.BaseListAdapter;
import com.prisalin.agentapp.function.main.bean.LogisticsInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 物流详情,无需请求接口
 *
 */
public class LogisticsDetailActivity extends BaseActivity {

    /**
     * Parallel arrays matched by position: a code at index i in STATUS_CODES picks
     * STATUS_TEXTS[i]. The fifth text has no code and is the fallback for any other status. Every
     * text is three characters long, the same length as the span coloured in initView.
     */
    private static final String[] STATUS_TEXTS = new String[]{"已揽件", "待派送", "已签收", "已退回", "运输中"};
    private static final String[] STATUS_CODES = new String[]{"GOT", "SENT_SCAN", "SIGNED", "FAILED"};

    private TextView headerValueView;
    private ListView detailListView;


    /**
     * 物流
     */
    private List<LogisticsInfo> logisticsList;
    private LogisticsDetailAdapter adapter;

    /**
     * 运单状态文字，由最新一条物流的状态得出：已揽件：GOT 待派送：SENT_SCAN 已签收：SIGNED 已退回：FAILED，其余为运输中
     */
    private String statusText;

    /**
     * 快递单号
     */
    private String shipId;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_logistics_detail);
        // The extra must hold a non-empty list, because Collections.reverse fails on null and
        // get(0) below fails on an empty list. After the reversal the entry received last sits at
        // index 0, and that entry both sets the status label and becomes the highlighted first
        // row.
        logisticsList = getIntent().getParcelableArrayListExtra("LogisticsDetail");
        Collections.reverse(logisticsList);
        shipId = getIntent().getStringExtra("ship_id");
        // indexOf compares with equals, so a null or unknown status yields -1. For example
        // "SIGNED" gives 2 and the label 已签收, while any unlisted value falls back to index 4, 运输中.
        int index = Arrays.asList(STATUS_CODES).indexOf(logisticsList.get(0).status);
        statusText = index < 0 ? STATUS_TEXTS[4] : STATUS_TEXTS[index];
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarLayout(R.layout.common_top_bar);
        setLeftButton("物流详情");
    }

    @Override
    protected void initView() {
        super.initView();
        TextView headDesTextView = (TextView) findViewById(R.id.tv_header_des);
        headerValueView = (TextView) findViewById(R.id.tv_header_value);
        detailListView = (ListView) findViewById(R.id.lv_detail);
        String text = getResources().getString(R.string.text_logistics_detail_head_value, statusText, StringUtils.emptyIfNull(shipId));
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // The green span covers characters 0 to 3 of the formatted text, and setSpan throws if
        // that text is shorter than three characters.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#61A323")), 0, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        headerValueView.setText(style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // detailListView and logisticsList are used right after super.onCreate, so initView and
        // init must both have assigned them by the time it returns.
        adapter = new LogisticsDetailAdapter(this);
        detailListView.setAdapter(adapter);
        adapter.setData(this.logisticsList);
    }


    public class LogisticsDetailAdapter extends BaseListAdapter<LogisticsInfo> {
        public LogisticsDetailAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_logistics_detail;
        }

        @Override
        protected View bindView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
            TextView topline = (TextView) convertView.findViewById(R.id.tv_line);
            TextView detailValue = (TextView) convertView.findViewById(R.id.tv_detail);
            ImageView dot = (ImageView) convertView.findViewById(R.id.iv_dot);
            // Row 0 gets the blue dot and blue text, and its upper connector line is hidden.
            // INVISIBLE still reserves the line's space in the row layout.
            boolean isFirst = position == 0;
            LogisticsInfo info = (LogisticsInfo) getItem(position);
            dot.setImageResource(isFirst ? R.drawable.circle_logistics_blue : R.drawable.circle_logistics_gray);
            topline.setVisibility(isFirst ? View.INVISIBLE : View.VISIBLE);
            // The phone suffix is appended only when station_phone is non-blank. For address A,
            // remark R and phone P, the first format argument becomes "[A]R,联系电话:P".
            String tel = StringUtils.isBlank(info.station_phone) ? "" : ",联系电话:" + info.station_phone;
            String detail = getResources().getString(R.string.text_logistics_detail_item, "[" + info.address + "]" + info.remark + tel, info.time);
            SpannableString ss = new SpannableString(detail);
            // 末尾的时间部分使用较小字号
            ss.setSpan(new AbsoluteSizeSpan(ToastUtils.spToPx(13)), detail.length() - 19, detail.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            detailValue.setText(ss);
            detailValue.setTextColor(getResources().getColor(isFirst ? R.color.text_blue : R.color.text_gray));
            return convertView;
        }
    }
}
