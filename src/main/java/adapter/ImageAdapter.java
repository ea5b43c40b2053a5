/*
 * Shows store photos from a list of image paths, one item each. Each bind downloads the image to a
 * file with Glide and then shows it by file URI, cancelling the holder's previous download first.
 * setImages replaces the list and clear empties it, each followed by a full refresh.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import agent.util.ListUtils;

import com.bumptech.glide.request.transition.Transition;
import com.insthub.cat.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 店铺配图
 */

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> images = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private Rect mOutRect = new Rect();

    public ImageAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(images) ? 0 : images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder holder2 = (ImageViewHolder) holder;
        holder2.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_imageview, parent, false);
        ImageViewHolder holder = new ImageViewHolder(view);
        return holder;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        /**
         * The holder's pending download, kept so a rebind can cancel it.
         */
        com.bumptech.glide.request.target.SimpleTarget<File> target;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_service);
        }

        @SuppressLint("CheckResult")
        public void bind(final int position) {

            // Clearing the old request and image stops a recycled holder from showing the previous
            // row's picture. It also stops a late download from overwriting the new one.
            if (target != null) {
                com.bumptech.glide.Glide.with(context).clear(target);
            }
            imageView.setImageDrawable(null);
            String imagePath = images.get(position);
            // downloadOnly yields the cached file rather than a decoded bitmap, so the image is
            // shown with setImageURI from that file.
            target = com.bumptech.glide.Glide
                    .with(context)
                    .downloadOnly()
                    .load(imagePath)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, Transition<? super File> transition) {
                            Uri uri = Uri.fromFile(resource);
                            imageView.setImageURI(uri);
                        }
                    });


        }
    }

    /**
     * The argument must be non-null since addAll throws on null. Paths are added to the adapter's
     * own list.
     */
    public void setImages(List<String> images) {
        if (!ListUtils.isEmpty(this.images)) {
            this.images.clear();
        }
        this.images.addAll(images);
        notifyDataSetChanged();
    }

    public void clear() {
        images.clear();
        notifyDataSetChanged();
    }

    /**
     * Ids are positions, so they shift when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
