/*
 * Shows a list of RanListBean entries, one item_ran_info row each, with the first image, the
 * content, the store name and the image count. Tapping a row opens the entry through
 * IntentNavigator. setList copies the entries into the adapter's own list and refreshes
 * everything, and clear empties it.
 */
package com.star.client.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import agent.util.ListUtils;

import com.bumptech.glide.Glide;
import com.insthub.cat.android.R;
import com.star.client.mine.net.GetRanInfoResp;
import com.star.client.utils.IntentNavigator;

import java.util.ArrayList;
import java.util.List;

public class RanInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GetRanInfoResp.DataBean.RanListBean> list;

    private Context context;
    private LayoutInflater inflater;

    public RanInfoAdapter(Context context, LayoutInflater inflater) {
        list = new ArrayList<>();
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes whenever rows shift.
        return i;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(list) ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RanInfoViewHolder holder = (RanInfoViewHolder) viewHolder;
        holder.bind(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_ran_info, viewGroup, false);
        return new RanInfoViewHolder(view);
    }

    /**
     * Copies the elements in, so later changes to the caller's list do not reach the adapter until
     * setList is called again.
     */
    public void setList(List<GetRanInfoResp.DataBean.RanListBean> list) {
        if (!ListUtils.isEmpty(this.list)) {
            this.list.clear();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    class RanInfoViewHolder extends RecyclerView.ViewHolder {

        //找资料条目的父控件
        private LinearLayout layout;
        private ImageView imageView;
        private TextView contentText;

        private TextView nameText;
        private TextView countText;

        public RanInfoViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.ll_info);
            imageView = itemView.findViewById(R.id.iv_service);
            countText = itemView.findViewById(R.id.tv_count);
            nameText = itemView.findViewById(R.id.tv_name);
            contentText = itemView.findViewById(R.id.tv_content);
        }

        public void bind(int i) {
            GetRanInfoResp.DataBean.RanListBean ranInfo = list.get(i);

            // Uses the first image when the entry has any images, and null otherwise.
            String url = ListUtils.isEmpty(ranInfo.getImageList()) ? null : ranInfo.getImageList().get(0);
            Glide.with(context).load(url).into(imageView);

            contentText.setText(ranInfo.getContent());
            nameText.setText(ranInfo.getStore_name());
            // Appending "" turns the count into a String, so TextView.setText does not treat the
            // int as a string resource id.
            countText.setText(ranInfo.getImageCount() + "");


            // The lambda captures this row's entry, so a recycled holder opens the entry it was
            // most recently bound to.
            layout.setOnClickListener(v -> IntentNavigator.openCollectRanInfo(context,ranInfo));

        }
    }
}
