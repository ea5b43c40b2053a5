/*
 * Shows picked images as thumbnails and, while fewer than maxCount are picked, adds an empty
 * ImageItem at the end that acts as an add button. setImages rebuilds the list and decides whether
 * that placeholder is present; getSelectedImages returns the list without it. Taps go through the
 * holder: the placeholder forwards to the item click listener, and a real image opens a preview
 * dialog. A real image's close icon reports its path, with the adapter's request code, to the
 * delete listener.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import agent.util.ToastUtils;

import com.bumptech.glide.RequestBuilder;
import com.insthub.cat.android.R;
import com.lzy.imagepicker.bean.ImageItem;
import com.star.client.common.ui.view.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class PickedImageAdapter extends RecyclerView.Adapter<PickedImageAdapter.PickedImageHolder> {

    /**
     * Selects the row layout: 0 gives list_item_image, any other value list_item_image2. The
     * four-argument constructor leaves it at 0.
     */
    private int viewType;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds the picked images plus the trailing placeholder when hasAddButton is true.
     */
    private List<ImageItem> images;
    private int maxCount;

    private OnDeleteImageListener deleteListener = null;
    private OnItemClickListener itemClickListener;
    /**
     * Returned unchanged with each delete, so a screen using several of these adapters can tell
     * which one reported it.
     */
    private int requestCode;
    // true when an empty trailing item serves as the "add" button
    private boolean hasAddButton;


    @Override
    public int getItemCount() {
        // Includes the placeholder. Three images with a limit of 5 give 4 rows.
        return images.size();
    }

    public void setOnDeleteImagListener(OnDeleteImageListener listener) {
        this.deleteListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Copies the given list, then adds a placeholder only below the limit. With maxCount 5: 3
     * images give 4 rows with a placeholder, and 5 images give 5 rows without one.
     */
    public void setImages(List<ImageItem> images) {
        this.images = new ArrayList<>(images);
        if (getItemCount() > maxCount) {
            // Above the limit, every image is still kept and shown. There is no placeholder, and a
            // toast is shown.
            ToastUtils.show("最多添加5张图片");
            hasAddButton = false;
            notifyDataSetChanged();
            return;
        }
        if (getItemCount() < maxCount) {
            this.images.add(new ImageItem());
            hasAddButton = true;
        }else {
            hasAddButton = false;
        }
        notifyDataSetChanged();
    }

    public List<ImageItem> getSelectedImages() {
        // With a placeholder, returns a new list without the last entry, so 4 rows give 3 images.
        // Without one, returns the adapter's list itself.
        return hasAddButton ? new ArrayList<>(images.subList(0, images.size() - 1)) : images;
    }

    /**
     * maxCount is set before setImages runs, because setImages compares the image count with it.
     */
    public PickedImageAdapter(int requestCode, Context mContext, List<ImageItem> images, int maxCount) {
        this.requestCode = requestCode;
        this.context = mContext;
        this.maxCount = maxCount;
        inflater = LayoutInflater.from(context);
        setImages(images);
    }

    public PickedImageAdapter(int requestCode, Context mContext, List<ImageItem> images, int maxCount,int viewType) {
        this.requestCode = requestCode;
        this.context = mContext;
        this.maxCount = maxCount;
        inflater = LayoutInflater.from(context);
        this.viewType = viewType;
        setImages(images);
    }

    @Override
    public PickedImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout comes from the field set in the constructor, not from the viewType parameter.
        if(this.viewType==0){
            return new PickedImageHolder(inflater.inflate(R.layout.list_item_image, parent, false));
        }else {
            return new PickedImageHolder(inflater.inflate(R.layout.list_item_image2, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(PickedImageHolder holder, int position) {
        holder.bind(position);
    }

    public class PickedImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Stays -1 for the placeholder row, so onClick can tell it apart from a real image.
         */
        private int position;
        private ImageView imageView;
        private ImageView closeButton;

        public PickedImageHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_img);
            closeButton = (ImageView) view.findViewById(R.id.iv_close);
        }

        public void bind(int position) {
            itemView.setOnClickListener(this);
            final ImageItem item = PickedImageAdapter.this.images.get(position);
            // Only the last row, and only when hasAddButton is set, is treated as the add button.
            // It shows the add drawable with the close icon hidden.
            if (hasAddButton && position == getItemCount() - 1) {
                this.imageView.setImageResource(R.drawable.selector_image_add);
                this.closeButton.setVisibility(View.GONE);
                this.position = -1;
            } else {
                // Real images load through the ImagePicker's configured image loader. The cast
                // requires the adapter's context to be an Activity.
                com.lzy.imagepicker.ImagePicker.getInstance().getImageLoader().displayImage((Activity) context, item.path, this.imageView, 0, 0);
                this.position = position;
                closeButton.setVisibility(View.VISIBLE);
            }
            // The close icon only reports the path. Removing the image and calling setImages again
            // is up to the listener.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (deleteListener != null) {
                        deleteListener.onDeleteImage(requestCode, item.path);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Without an item click listener, taps do nothing, not even the preview.
            if (PickedImageAdapter.this.itemClickListener != null) {
                if (position == -1) {
                    // The placeholder passes -1 as the position to the listener.
                    itemClickListener.onItemClick(v, position);
                } else {
                    showImagePreview(PickedImageAdapter.this.images.get(position).path);
                }
            }
        }

        private void showImagePreview(String url) {
            final MaterialDialog dialog = new MaterialDialog(context);
            final ImageView view = new ImageView(context);
            // The preview skips both Glide's memory cache and its disk cache, so the image is
            // loaded again each time it opens.
            RequestBuilder<?> bj = com.bumptech.glide.Glide.with(context)
                    .load(url)
                    .placeholder(R.drawable.icon_default)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
            bj.into(view);

            // The preview closes on back or on a touch outside it.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(view);
            dialog.show();
        }
    }

    public interface OnDeleteImageListener {
        public void onDeleteImage(int requestCode, String path);
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
