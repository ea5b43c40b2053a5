/*
 * Shows a complaint's processing steps as a vertical timeline. processList stays null until
 * updateData fills it, so getItemCount reports 0 before then. Each row styles itself from its
 * position: the first step is blue with a blue dot, the rest are gray, and the connector lines are
 * hidden above the first row and below the last. Each step's processTime is split into a date and
 * a time, which go into separate views.
 */
package com.prisalin.agentapp.function.complaints.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import agent.util.ListUtils;

import com.insthub.cat.android.R;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsDetailRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：进度适配器
 */

public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Null before the first updateData call; after that it is reused and refilled in place.
     */
    private List<ComplaintsDetailRes.Response.DataBean.ProcessListBean> processList;

    public ScheduleAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;

    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(processList) ? 0 : processList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ScheduleViewHolder)holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScheduleViewHolder(inflater.inflate(R.layout.item_complaints_schedule, parent, false));
    }

    /**
     * Creates the list when it is null or empty; otherwise it clears the list before copying pList
     * in. pList must not be null, because addAll reads it.
     */
    public void updateData(List<ComplaintsDetailRes.Response.DataBean.ProcessListBean> pList) {
        if (ListUtils.isEmpty(processList)) {
            processList = new ArrayList<>();
        } else {
            processList.clear();
        }
        processList.addAll(pList);
        notifyDataSetChanged();
    }

    class ScheduleViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private TextView dateView;

        private View lineTopView;

        private View lineBottomView;

        private ImageView dotView;

        private TextView contentView;


        public ScheduleViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            dateView = itemView.findViewById(R.id.tv_date);
            lineTopView = itemView.findViewById(R.id.view_line_top);
            lineBottomView = itemView.findViewById(R.id.view_line_bottom);
            dotView = itemView.findViewById(R.id.iv_dot);
            contentView = itemView.findViewById(R.id.tv_schedule_content);
        }

        public void bind(int position) {

            if (ListUtils.isEmpty(processList)) {
                return;
            }

            // With three steps, row 0 hides the top line, row 2 hides the bottom line, and row 1
            // shows both. A single step hides both lines, so no line runs past either end of the
            // timeline.
            lineTopView.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            lineBottomView.setVisibility(position == processList.size() - 1 ? View.INVISIBLE : View.VISIBLE);

            // 第一条内容不同样式
            if (position == 0) {
                timeView.setTextColor(ContextCompat.getColor(context, R.color.bg_blue_2057f1));
                dateView.setTextColor(ContextCompat.getColor(context, R.color.bg_blue_2057f1));
                dotView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shape_cicle_blue));
                contentView.setTextColor(ContextCompat.getColor(context, R.color.bg_blue_2057f1));
            } else {
                // Both branches set every color and the dot, so a recycled row never keeps the
                // first row's blue style.
                timeView.setTextColor(ContextCompat.getColor(context, R.color.text_gray_b4b1ae));
                dateView.setTextColor(ContextCompat.getColor(context, R.color.text_gray_b4b1ae));
                dotView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shape_cicle_gray));
                contentView.setTextColor(ContextCompat.getColor(context, R.color.text_gray_b4b1ae));
            }

            ComplaintsDetailRes.Response.DataBean.ProcessListBean processListBean = processList.get(position);
            String time = processListBean.getProcessTime();
            // 日期与时间以空格分隔
            String[] timeInfo = time.split(" ");
            // A value with exactly one space, such as "<date> <time>", puts the part before the
            // space in dateView and the part after it in timeView, each padded with a space on
            // both sides. Any other shape sets neither view.
            if (timeInfo.length == 2) {
                timeView.setText(" " + timeInfo[1] + " ");
                dateView.setText(" " + timeInfo[0] + " ");
            }


            contentView.setText(processListBean.getProcessContent());
        }

    }
}
