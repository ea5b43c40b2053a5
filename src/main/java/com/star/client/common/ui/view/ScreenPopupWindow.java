/*
 * Shows a full-width popup with two horizontal lists, one of company names and one of the last
 * seven days, each headed by an extra "全部" entry at position 0. Both lists share one adapter
 * class, and its mode decides how labels are shown and which index field a click updates. A click
 * on a new item stores the position, maps it back to a raw name and date, and reports all four
 * values to the listener. It then rebinds the list so only the new choice is highlighted. select()
 * lets the caller restore an earlier choice after construction.
 */
package com.star.client.common.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import agent.util.DateUtils;

import com.star.client.common.ui.listener.ScreenSelectListener;
import com.insthub.cat.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 筛选选项的弹出窗口
 */
public class ScreenPopupWindow extends PopupWindow {

    private Context context;
    private LayoutInflater inflater;
    private ScreenAdapter companyAdapter;
    private ScreenAdapter dateAdapter;

    private ArrayList<String> companyList;
    private ArrayList<String> dateList;

    private String[] expressNames; // 所有快递公司名称
    private int companyIndex = -1; // 选中的快递公司索引，从1开始,-1表示无选中或全部
    private int dateIndex = -1; // 选中日期索引。从1开始，-1表示无选中或全部

    private ScreenSelectListener selectListener;
    /**
     * Scratch value shared by both adapters: bind() copies companyIndex or dateIndex into it just
     * before comparing it with the bound position.
     */
    private int selectedIndex; //弹出窗口选中索引

    public ScreenPopupWindow(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        initView();
    }

    public void setOnScreenListener(ScreenSelectListener listener) {
        this.selectListener = listener;
    }

    private void loadData() {
        // Raw names handed to the listener are kept without the "全部" entry, so list position p
        // matches expressNames[p - 1].
        expressNames = context.getResources().getStringArray(R.array.express);

        //快递公司名称集合
        List<String> tmpCompanyNames = Arrays.asList(context.getResources().getStringArray(com.insthub.cat.android.R.array.express_name));
        companyList = new ArrayList<>(tmpCompanyNames);
        // Position 0 becomes "全部", shifting every company by one; an index of -1 or 0 is then
        // reported with an empty company string.
        companyList.add(0, "全部");

        //最近一周日期
        List tmpDates = Arrays.asList(DateUtils.getRecentDays(7));
        dateList = new ArrayList<>(tmpDates);
        // dateList keeps "全部" at 0, so dateIndex is used on it directly; position 0 still yields
        // an empty date because the click code requires dateIndex > 0.
        dateList.add(0, "全部");
    }

    private void initView() {
        View view = inflater.inflate(R.layout.pop_screen, null);
        RecyclerView rvCompany = (RecyclerView) view.findViewById(R.id.rv_company);
        RecyclerView rvDate = (RecyclerView) view.findViewById(R.id.rv_date);

        setContentView(view);
        //可以获取焦点
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.float_transparent)));
        setAnimationStyle(R.style.CommonPopAnimation);

        // Data must be loaded before setupLists, because the adapters are built around companyList
        // and dateList.
        loadData();
        setupLists(rvCompany, rvDate);
    }

    private void setupLists(RecyclerView rvCompany, RecyclerView rvDate) {
        rvCompany.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvDate.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvCompany.setItemAnimator(new DefaultItemAnimator());
        rvDate.setItemAnimator(new DefaultItemAnimator());

        // Each adapter holds the list object itself, and its mode fixes which index field it reads
        // and writes.
        if (companyAdapter == null) companyAdapter = new ScreenAdapter(companyList, 0); //选择快递公司
        if (dateAdapter == null) dateAdapter = new ScreenAdapter(dateList, 1); //选择日期

        rvCompany.setAdapter(companyAdapter);
        rvDate.setAdapter(dateAdapter);
    }

    /**
     * Restores an earlier choice; for example, select(3, -1) highlights company position 3 and the
     * "全部" date. setMode re-applies the same modes only to trigger notifyDataSetChanged, so rows
     * rebind with the new indices.
     */
    public void select(int companyIndex, int dateIndex) {
        this.companyIndex = companyIndex;
        this.dateIndex = dateIndex;

        companyAdapter.setMode(0);
        dateAdapter.setMode(1);
    }

    private class ScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        // 模式说明：0快递公司模式; 1日期模式
        private int mode;

        private List<String> items = null;

        public ScreenAdapter(List<String> items, int mode) {
            this.items = items;
            this.mode = mode;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ScreenViewHolder viewHolder = (ScreenViewHolder) holder;
            viewHolder.bind(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = inflater.inflate(R.layout.item_pop_screen, parent, false);
            ScreenViewHolder holder = new ScreenViewHolder(inflate);
            return holder;
        }

        class ScreenViewHolder extends RecyclerView.ViewHolder {
            private TextView label;

            public ScreenViewHolder(View itemView) {
                super(itemView);
                label = (TextView) itemView.findViewById(R.id.tv_screen);
            }

            public void bind(final int position) {
                // Mode 0 reads and writes companyIndex; any other mode, including 1, is treated as
                // the date list.
                boolean isCompany = mode == 0;

                String item = items.get(position);
                if (isCompany) {
                    selectedIndex = companyIndex;
                    label.setText(item);
                } else {
                    selectedIndex = dateIndex;
                    //日期较长时只显示第5个字符之后的部分
                    if (item.length() > 5) {
                        // For example, a 10-character date string shows only its last 5
                        // characters.
                        label.setText(item.substring(5));
                    } else {
                        label.setText(item);
                    }
                }
                //设置默认选中项
                if (position == 0 && selectedIndex == -1) { //选中项为全部
                    label.setSelected(true);
                } else if (position == selectedIndex) {
                    label.setSelected(true);
                } else {
                    label.setSelected(false);
                }
                final boolean companyFlag = isCompany;
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (companyFlag) { //点击响应的是快递公司
                            // Clicking the item that is already chosen sends no callback.
                            if (companyIndex == position) { //点击公司索引与选中索引一致，不作处理
                                return;
                            }
                        } else { //点击日期索引与选中索引一致，不作处理
                            if (dateIndex == position) {
                                return;
                            }
                        }
                        // Without a listener the click is ignored completely, so neither the
                        // highlight nor the stored index changes.
                        if (selectListener == null) { //未设置监听，不作处理
                            return;
                        }
                        //根据当前位置给予选中表示
                        label.setSelected(true);
                        if (companyFlag) {
                            companyIndex = position;
                        } else {
                            dateIndex = position;
                        }

                        String company = "";
                        // Maps list position to the raw name: position 2 gives expressNames[1],
                        // while 0 or -1 give an empty string.
                        if (companyIndex >= 1 && companyIndex <= expressNames.length) {
                            company = expressNames[companyIndex - 1];
                        }
                        String date = "";
                        if (dateIndex > 0 && dateIndex < dateList.size()) {
                            date = dateList.get(dateIndex);
                        }
                        // Both indices are reported together, so a date click also passes the
                        // current company choice, and a company click passes the current date.
                        selectListener.onScreenSelected(companyIndex, company, dateIndex, date);
                        notifyDataSetChanged();
                    }
                });
            }
        }


        /**
         * Changing mode rebinds every row, which also re-reads the current indices.
         */
        public void setMode(int mode) {
            this.mode = mode;
            notifyDataSetChanged();
        }
    }
}
