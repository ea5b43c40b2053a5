/*
 * Shows image URLs as thumbnails in a RecyclerView, loading each with Glide, and opens a tapped
 * image in a dialog. Both loads skip Glide's memory and disk caches, so every bind and every tap
 * fetches the image again. The caller replaces the URL list through setImages or empties it
 * through clear.
 */
package app.ask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import agent.util.ListUtils;
import agent.util.StringUtils;

import com.bumptech.glide.Glide;
import com.insthub.cat.android.R;
import com.star.client.common.ui.view.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<String> images = new ArrayList<>();
	private Context context;
	private LayoutInflater inflater;

	public ImageListAdapter(Context context) {
		this.context = context;
		// The inflater is built from the same context that Glide and the dialog later use.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
		return ListUtils.isEmpty(images) ? 0 : images.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((ImageViewHolder)holder).bind(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_base_image, parent, false);
		return new ImageViewHolder(view);
	}

	public void setImages(List<String> datas) {
		// datas must be non-null; its entries are copied into images, replacing any previous ones.
		if(!ListUtils.isEmpty(images)) {
			images.clear();
		}
		images.addAll(datas);
		notifyDataSetChanged();
	}

	public void clear() {
		images.clear();
		notifyDataSetChanged();
	}

	class ImageViewHolder extends RecyclerView.ViewHolder {
		private ImageView imageView;

		public ImageViewHolder(View itemView) {
			super(itemView);
			imageView = itemView.findViewById(R.id.iv_img);
		}

		public void bind(final int position) {
			final String imageUrl = images.get(position);

			// Blank URLs hide the image view and skip loading, but the row keeps its position in
			// the list.
			if(StringUtils.isBlank(imageUrl)) {
				imageView.setVisibility(View.GONE);
			}else {
				imageView.setVisibility(View.VISIBLE);
				// The default icon shows while the image loads and also replaces it if the load
				// fails.
				Glide.with(context)
						.load(imageUrl)
						.placeholder(R.drawable.icon_default)
						.error(R.drawable.icon_default)
						.skipMemoryCache(true)
						.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
						.into(imageView);

				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each tap builds a new dialog holding a fresh ImageView, so nothing is
						// shared between taps or with the thumbnail.
						final MaterialDialog dialog = new MaterialDialog(context);
						ImageView image = new ImageView(context);
						Glide.with(context)
								.load(imageUrl)
								.placeholder(R.drawable.icon_default)
								.skipMemoryCache(true)
								.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
								.into(image);
						// The dialog can be closed with back or by touching outside it.
						dialog.setCancelable(true);
						dialog.setCanceledOnTouchOutside(true);
						dialog.setContentView(image);
						dialog.show();
					}
				});

			}
		}
	}
}
