/*
 * Renders merchant reviews, one per row. Each row shows the reviewer's avatar, name, a read-only
 * star rating, time, optional text and a grid of attached photos. setEvaluates replaces the list
 * and clear empties it, and both are followed by a full refresh. Each bind builds a fresh
 * ImageListAdapter for that row's photos and attaches it to the row's nested RecyclerView.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import agent.util.ListUtils;

import app.ask.adapter.ImageListAdapter;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.insthub.cat.android.R;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.star.client.home.net.GetEvaluateListResp;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家评论
 */

public class EvaluateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reassigned on every bind, so it only refers to the photo adapter of the most recently bound
     * row.
     */
    private ImageListAdapter imageAdapter;
    private List<GetEvaluateListResp.DataBean.ListBean> evaluates = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public EvaluateAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(evaluates) ? 0 : evaluates.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EvaluateViewHolder holder2 = (EvaluateViewHolder) holder;
        holder2.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_item_evaluate, parent, false);
        EvaluateViewHolder holder = new EvaluateViewHolder(view);
        return holder;
    }

    class EvaluateViewHolder extends RecyclerView.ViewHolder {

        private ImageView headImage;
        private TextView nameView;
        private SimpleRatingBar ratingBar;
        private TextView timeView;
        private TextView contentView;
        private RecyclerView imagesView;

        public EvaluateViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.iv_head_image);
            nameView = itemView.findViewById(R.id.tv_name);
            ratingBar = itemView.findViewById(R.id.rating_bar);
            timeView = itemView.findViewById(R.id.tv_time);
            contentView = itemView.findViewById(R.id.tv_evaluate_content);
            imagesView = itemView.findViewById(R.id.rv_imgs);
        }

        public void bind(final int position) {

            final GetEvaluateListResp.DataBean.ListBean listBean = evaluates.get(position);
            if (listBean == null) {
                return;
            }

            // Memory and disk caching are both turned off for the avatar, so Glide fetches it
            // again each time a row is bound.
            com.bumptech.glide.Glide
                    .with(context)
                    .load(listBean.getHead_image())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .into(headImage);

            nameView.setText(listBean.getUser_name());
            // Indicator mode keeps the bar display-only, so users cannot change the score.
            ratingBar.setIndicator(true);
            ratingBar.setRating((float) listBean.getScore());
            timeView.setText(listBean.getCreate_time());
            // Empty text hides the view with GONE so it takes no space. Otherwise the view is made
            // visible again, which matters because a recycled row may have been hidden.
            if (StringUtil.isEmpty(listBean.getEvaluate_content())) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(listBean.getEvaluate_content());

            }

            LayoutInflater inflater = LayoutInflater.from(context);
            imageAdapter = new ImageListAdapter(context);

            // A new photo adapter per bind keeps one row's images from leaking into another
            // recycled row.
            imageAdapter.setImages(listBean.getImage());
            // Photos are laid out five per row. Nested scrolling is off so the inner grid does not
            // scroll separately from the outer list.
            imagesView.setLayoutManager(new GridLayoutManager(context, 5));
            imagesView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            imagesView.setNestedScrollingEnabled(false);
            imagesView.setAdapter(imageAdapter);
        }
    }


    /**
     * Ids equal positions, so an item's id changes whenever the list is replaced.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clear() {
        evaluates.clear();
        notifyDataSetChanged();
    }

    /**
     * The argument must be non-null because addAll throws on null. The items are added to the
     * adapter's own list.
     */
    public void setEvaluates(List<GetEvaluateListResp.DataBean.ListBean> evaluates) {
        if (!ListUtils.isEmpty(this.evaluates)) {
            this.evaluates.clear();
        }
        this.evaluates.addAll(evaluates);
        notifyDataSetChanged();
    }

}
