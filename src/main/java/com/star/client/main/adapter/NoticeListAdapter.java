/*
 * Backs a RecyclerView list of notices taken from a notice-list response. The caller replaces the
 * shared notices list with setNotices or empties it with clearNotices, and each of these forces a
 * full redraw. onCreateViewHolder inflates one row, and onBindViewHolder hands the position to
 * that row's holder, which reads the same list directly. Item ids are the positions themselves, so
 * ids shift whenever the list is replaced.
 */
package com.star.client.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import agent.util.ListUtils;

import com.insthub.cat.android.R;
import com.star.client.main.net.GetNoticeListResp;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Starts empty and is only cleared and refilled, never reassigned, so the inner holder class
     * always reads the same instance.
     */
    private List<GetNoticeListResp.DataBean.ListBean> notices = new ArrayList<>();

    public NoticeListAdapter(Context context, LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.layout_item_notice, parent, false);
        return new NoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NoticeViewHolder viewHolder = ((NoticeViewHolder) holder);
        viewHolder.bind(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(this.notices) ? 0 : this.notices.size();
    }

    public void setNotices(List<GetNoticeListResp.DataBean.ListBean> list) {
        // Old entries are dropped before the new ones are added, so the list holds only the new
        // batch; for example, 3 old plus 2 new leaves 2 items, not 5.
        if (!ListUtils.isEmpty(this.notices)) this.notices.clear();
        this.notices.addAll(list);
        this.notifyDataSetChanged();
    }

    public void clearNotices() {
        this.notices.clear();
        this.notifyDataSetChanged();
    }

    class NoticeViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private TextView msgView;

        public NoticeViewHolder(@NonNull View itemView) {
            super(itemView);
            this.timeView = itemView.findViewById(R.id.tv_time);
            this.msgView = itemView.findViewById(R.id.tv_msg);
        }

        public void bind(final int position) {
            // Reads the outer adapter's list at bind time, so the row shows whatever setNotices
            // last stored; a null entry returns early and leaves the recycled row's previous text
            // in place.
            GetNoticeListResp.DataBean.ListBean info = notices.get(position);
            if (info == null) return;
            this.timeView.setText(info.getOver_time());
            // The message embeds the item's phone value between fixed text, while the time view
            // shows over_time unchanged.
            this.msgView.setText("您的订单已经被" + info.getPhone() + "接单啦！请耐心等待");

        }
    }
}
